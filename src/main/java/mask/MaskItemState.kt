/*
 * Bundles a double-exposure view state with a count, a selection index and an enabled flag, and
 * reads the selected mask item on each access.
 */
package mask

import com.elvalia.doubleexposurelib.ui.DoubleExposureViewState
import maskitem.MaskItemViewState

class MaskItemState(
    val viewState: DoubleExposureViewState,
    val itemCount: Int,
    val selectedIndex: Int,
    val enabled: Boolean
) {
    val selectedItem: MaskItemViewState
        get() = viewState.maskItemViewStates.elementAt(selectedIndex)
}
