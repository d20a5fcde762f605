/*
 * Stand-in for the native ad service's ad dialog (ads are not rebuilt here): the ad "loads" at
 * once, and showing it puts the given ad layout, as a placeholder, into the container.
 */
package com.elvalia.dialogslib.nativead

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity

class NativeAdDialog {
    private var loadedListener: (() -> Unit)? = null

    fun setNativeAdLoadedListener(listener: (() -> Unit)?) {
        loadedListener = listener
    }

    fun loadNativeAd(activity: AppCompatActivity, container: ViewGroup, layoutId: Int) {
        loadedListener?.invoke()
    }

    fun showNativeAd(activity: AppCompatActivity, container: ViewGroup, layoutId: Int) {
        container.removeAllViews()
        LayoutInflater.from(activity).inflate(layoutId, container, true)
    }
}
