package com.elvalia.dialogslib.basic

/**
 * Hears the taps on a basic action dialog's buttons.
 */
interface BasicActionDialogFragmentListener {
    fun onPositiveButtonClicked()

    fun onNegativeButtonClicked()
}
