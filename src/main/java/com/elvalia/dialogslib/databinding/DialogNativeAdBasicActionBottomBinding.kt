/*
 * Wraps an inflated dialog_native_ad_basic_action_bottom view: bind looks up its six child views
 * once, and after a caller sets viewState, executePendingBindings copies the four texts into the
 * title, message and button views, hiding each view whose text is empty.
 */
package com.elvalia.dialogslib.databinding

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.elvalia.dialogslib.R
import com.elvalia.dialogslib.basic.BasicActionDialogViewState

/**
 * The views of layout dialog_native_ad_basic_action_bottom; executePendingBindings puts the view
 * state into them.
 */
class DialogNativeAdBasicActionBottomBinding private constructor(val root: View) {
    /**
     * Each lookup ends in !!, so a layout without any of these ids throws as soon as bind is
     * called.
     */
    val layoutContainer: LinearLayout = root.findViewById(R.id.layout_container)!!
    val nativeAdContainer: FrameLayout = root.findViewById(R.id.native_ad_container)!!
    val textTitle: TextView = root.findViewById(R.id.text_title)!!
    val textMessage: TextView = root.findViewById(R.id.text_message)!!
    val buttonNegative: Button = root.findViewById(R.id.button_negative)!!
    val buttonPositive: Button = root.findViewById(R.id.button_positive)!!

    var viewState: BasicActionDialogViewState? = null

    fun executePendingBindings() {
        // With no view state set, the call leaves the views untouched.
        val state = viewState ?: return
        show(textTitle, state.title)
        show(textMessage, state.message)
        show(buttonPositive, state.positiveButtonText)
        show(buttonNegative, state.negativeButtonText)
    }

    private fun show(view: TextView, text: String) {
        view.text = text
        // GONE rather than INVISIBLE frees the space; e.g. a config without a negative button text
        // gives an empty string, so that button disappears.
        view.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        /**
         * The static bind(View) is the method that the viewBinding property finds by reflection
         * and invokes with a null receiver.
         */
        @JvmStatic
        fun bind(root: View) = DialogNativeAdBasicActionBottomBinding(root)
    }
}
