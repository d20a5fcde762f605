/*
 * Thin AppCompatImageView extensions for setting a drawable resource and tinting the image with
 * one color for every state.
 */
package app.ui.imageutils

import android.content.res.ColorStateList
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ImageViewCompat

fun AppCompatImageView.setImageRes(@DrawableRes resId: Int) {
    setImageResource(resId)
}

fun AppCompatImageView.tintImage(@ColorInt color: Int) {
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
}

fun AppCompatImageView.setImageResIfSet(@DrawableRes resId: Int) {
    // Zero is never a valid resource id; the current image is kept.
    if (resId != 0) {
        setImageResource(resId)
    }
}
