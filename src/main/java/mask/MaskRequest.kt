/*
 * Pairs a mask item view state with optional double-exposure request data.
 */
package mask

import com.elvalia.doubleexposurelib.ui.DoubleExposureRequestData
import maskitem.MaskItemViewState

class MaskRequest(
    val maskItemViewState: MaskItemViewState,
    val requestData: DoubleExposureRequestData?
)
