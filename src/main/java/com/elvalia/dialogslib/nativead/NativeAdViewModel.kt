package com.elvalia.dialogslib.nativead

import androidx.lifecycle.ViewModel

/**
 * Holds the activity's native ad dialog, so that its dialogs share one ad.
 */
class NativeAdViewModel : ViewModel() {
    val adDialog: NativeAdDialog? = NativeAdDialog()
}
