/*
 * Shows a bottom-sheet dialog with a negative and a positive button and a native ad area, driven
 * by a parcelable config that newInstance stores in the arguments and onCreate reads back.
 * onCreateView wires the buttons and a show listener, and onViewCreated binds a view state built
 * from the config. Once the activity is created, an activity-scoped NativeAdViewModel is fetched
 * and its adDialog is asked to load an ad into the container, with a loaded listener that calls
 * showNativeAd. When the dialog shows, a state callback and a global layout listener keep the
 * sheet expanded; onPause removes both and dismisses the dialog.
 */
package com.elvalia.dialogslib.nativeadbasic

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elvalia.dialogslib.R
import com.elvalia.dialogslib.basic.BasicActionDialogConfig
import com.elvalia.dialogslib.basic.BasicActionDialogFragmentListener
import com.elvalia.dialogslib.basic.BasicActionDialogHelper
import com.elvalia.dialogslib.basic.BasicActionDialogViewState
import com.elvalia.dialogslib.databinding.DialogNativeAdBasicActionBottomBinding
import com.elvalia.dialogslib.nativead.NativeAdViewModel
import com.elvalia.dialogslib.util.viewbinding.viewBinding

class BasicNativeAdActionBottomDialogFragment : BottomSheetDialogFragment() {

    private var listener: BasicActionDialogFragmentListener? = null
    /**
     * Null when no config was passed; the layout lookups then fall back to the default ad layout,
     * and the dismiss-on-click checks treat it as false.
     */
    private var config: BasicActionDialogConfig? = null

    /**
     * Set only in setupBottomSheet and cleared in onPause; while it is null, expandBottomSheet and
     * the state callback do nothing.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout?>? = null

    private val binding by viewBinding<DialogNativeAdBasicActionBottomBinding>(R.layout.dialog_native_ad_basic_action_bottom)

    /**
     * Assigned in onActivityCreated; loadNativeAd, showNativeAd and onDestroy all read it
     * afterwards.
     */
    private lateinit var nativeAdViewModel: NativeAdViewModel

    fun setListener(basicActionDialogFragmentListener: BasicActionDialogFragmentListener) {
        this.listener = basicActionDialogFragmentListener
    }

    private fun loadNativeAd() {

        // The cast is checked here because loadNativeAd needs an AppCompatActivity; without an
        // adDialog or such an activity, no ad is requested.
        if (nativeAdViewModel.adDialog != null && requireActivity() is AppCompatActivity) {

            // Registered before loading starts so a finished load reaches showNativeAd; onDestroy
            // clears it.
            nativeAdViewModel.adDialog?.setNativeAdLoadedListener {
                showNativeAd(this)
            }

            nativeAdViewModel.adDialog?.loadNativeAd(
                requireActivity() as AppCompatActivity,
                binding.nativeAdContainer,
                config?.let { BasicActionDialogHelper.getNativeAdLayoutId(it) }
                    ?: R.layout.admob_native_ad_app_install_dialog
            )
        }
    }

    private fun showNativeAd(fragment: BasicNativeAdActionBottomDialogFragment) {
        val adDialog = fragment.nativeAdViewModel.adDialog
        if (adDialog != null) {
            adDialog.showNativeAd(
                requireActivity() as AppCompatActivity,
                fragment.binding.nativeAdContainer,
                fragment.config?.let { BasicActionDialogHelper.getNativeAdLayoutId(it) }
                    ?: R.layout.admob_native_ad_app_install_dialog)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With the activity as owner, the same NativeAdViewModel is returned to any fragment of
        // that activity that asks for it, so adDialog can be prepared elsewhere.
        nativeAdViewModel = ViewModelProvider(
            requireActivity(),
            ViewModelProvider.NewInstanceFactory()
        ).get(NativeAdViewModel::class.java)

        loadNativeAd()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DalreliaBottomDialogTheme)

        // The key must match the one written in newInstance.
        config = arguments?.getParcelable("KEY_BUNDLE_BASIC_CONFIG")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding.buttonNegative.setOnClickListener {
            onNegativeButtonClick(it)
        }
        binding.buttonPositive.setOnClickListener {
            onPositiveButtonClick(it)
        }
        // Sheet setup waits until the dialog is shown, when the design_bottom_sheet view can be
        // found.
        dialog?.setOnShowListener {
            setupBottomSheet(it)
        }
        return binding.root
    }

    override fun onDestroy() {
        listener = null
        nativeAdViewModel.adDialog?.setNativeAdLoadedListener(null)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Drops the ad views so they do not stay in the container after the view is gone.
        binding.nativeAdContainer.removeAllViews()
        super.onDestroyView()
    }

    override fun onPause() {
        bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)
        bottomSheetBehavior = null
        binding.layoutContainer.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        // Leaving the screen closes the dialog instead of keeping it across pause.
        dismissAllowingStateLoss()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewState = BasicActionDialogViewState(config)
        binding.executePendingBindings()
    }

    private fun setupBottomSheet(dialogInterface: DialogInterface) {
        val bottomSheetDialog = dialogInterface as BottomSheetDialog
        val bottomSheet =
            bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior?.addBottomSheetCallback(bottomSheetCallback)
        binding.layoutContainer.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    private fun onNegativeButtonClick(v: View) {
        // The dialog is dismissed first, but the listener is notified whether or not the config
        // asks for dismissal.
        if (config?.isDismissOnClick == true) {
            dismissAllowingStateLoss()
        }
        listener?.onNegativeButtonClicked()
    }

    private fun onPositiveButtonClick(v: View) {
        if (config?.isDismissOnClick == true) {
            dismissAllowingStateLoss()
        }
        listener?.onPositiveButtonClicked()
    }

    /**
     * Runs on every layout pass of layoutContainer, for instance after the ad view is added, so
     * the sheet is expanded again to fit the new height.
     */
    private val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener {
            expandBottomSheet()
        }

    // Keeps the sheet fully expanded after layout unless the user is moving it
    private fun expandBottomSheet() {
        // Skipping these states avoids forcing the sheet open while a drag or its settle animation
        // is running.
        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_DRAGGING || bottomSheetBehavior?.state == BottomSheetBehavior.STATE_SETTLING) {
            return
        }
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // With a peek height of 0, a sheet dragged down settles as collapsed, which the callback
        // below turns into hidden.
        bottomSheetBehavior?.peekHeight = 0
    }

    private val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // A collapsed sheet is hidden instead
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }

    companion object {
        fun newInstance(config: BasicActionDialogConfig): BasicNativeAdActionBottomDialogFragment {
            val fragment = BasicNativeAdActionBottomDialogFragment()
            // Cancelability is fixed here from the config, before the fragment is shown.
            fragment.isCancelable = BasicActionDialogHelper.isCancelable(config)
            val bundle = Bundle()
            bundle.putParcelable("KEY_BUNDLE_BASIC_CONFIG", config)
            fragment.arguments = bundle
            return fragment
        }
    }
}
