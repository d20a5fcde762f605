/*
 * Applies one radius to all corners by copying the current shape model, keeping its other
 * settings.
 */
package app.ui.imageutils

import com.google.android.material.imageview.ShapeableImageView

fun ShapeableImageView.setCornerRadius(radius: Float) {
    val shapeAppearanceModel =
        this.shapeAppearanceModel.toBuilder().setAllCornerSizes(radius).build()
    this.shapeAppearanceModel = shapeAppearanceModel
}
