package com.elvalia.dialogslib.basic

/**
 * Reads a dialog's behaviour from its config.
 */
object BasicActionDialogHelper {
    fun isCancelable(config: BasicActionDialogConfig) = config.isCancelable

    fun getNativeAdLayoutId(config: BasicActionDialogConfig) = config.nativeAdLayoutId
}
