package com.elvalia.dialogslib.basic

/**
 * What the dialog's layout shows, from a config that may be null; a missing text is empty, and a
 * button without a text is hidden.
 */
class BasicActionDialogViewState(config: BasicActionDialogConfig?) {
    val title = config?.title.orEmpty()
    val message = config?.message.orEmpty()
    val positiveButtonText = config?.positiveButtonText.orEmpty()
    val negativeButtonText = config?.negativeButtonText.orEmpty()
}
