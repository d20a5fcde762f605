/*
 * Tints the indeterminate drawable via DrawableTint; does nothing when the bar has none.
 */
package app.ui.imageutils

import android.widget.ProgressBar
import androidx.annotation.ColorInt
import drawable.DrawableTint

fun ProgressBar.tintIndeterminate(@ColorInt color: Int) {
    this.indeterminateDrawable?.let {
        DrawableTint.tint(it, color)
    }
}
