/*
 * Builds an ACTION_GET_CONTENT Intent for picking images, videos or both, then optionally pins it
 * to one app's package. createIntent applies the media-type extension first and the package step
 * second. Each media-type extension sets a broad type, the action, a narrower EXTRA_MIME_TYPES
 * list and the multiple-selection flag.
 */
package app.gallery.intent

import android.content.Intent
import com.elvalia.gallerylib.data.common.model.GalleryMediaType
import com.elvalia.gallerylib.ui.common.data.GallerySelectionApp
import com.elvalia.gallerylib.ui.common.data.GallerySelectionType

fun createIntent(
    mediaType: GalleryMediaType,
    selectionType: GallerySelectionType,
    selectionApp: GallerySelectionApp,
) = Intent().apply {
    when (mediaType) {
        GalleryMediaType.IMAGE -> applyImageExtras(selectionType)
        GalleryMediaType.VIDEO -> applyVideoExtras(selectionType)
        GalleryMediaType.ALL -> applyMixedMedia(selectionType)
        else -> Unit
    }
    applyAppPackage(selectionApp)
}

fun Intent.applyMixedMedia(selectionType: GallerySelectionType) {
    val imageVideoTypes: Array<String> =
        arrayOf("image/jpeg", "image/png", "image/webp", "video/mp4")

    type = "image/*, video/*"
    action = Intent.ACTION_GET_CONTENT
    putExtra(Intent.EXTRA_MIME_TYPES, imageVideoTypes)
    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionType.isMultipleSelection())
}

fun Intent.applyAppPackage(selectionApp: GallerySelectionApp) {
    when (selectionApp) {
        GallerySelectionApp.GooglePhotosApp -> {
            // Limits resolution to activities in this one package.
            setPackage("com.google.android.apps.photos")
        }
        GallerySelectionApp.NativeApp -> Unit
        else -> Unit
    }
}

fun Intent.applyImageExtras(selectionType: GallerySelectionType) {
    val imageTypes: Array<String> = arrayOf("image/jpeg", "image/png", "image/webp")

    type = "image/*"
    action = Intent.ACTION_GET_CONTENT
    putExtra(Intent.EXTRA_MIME_TYPES, imageTypes)
    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionType.isMultipleSelection())
}

fun Intent.applyVideoExtras(selectionType: GallerySelectionType) {
    val videoTypes: Array<String> = arrayOf("video/mp4")

    type = "video/*"
    action = Intent.ACTION_GET_CONTENT
    putExtra(Intent.EXTRA_MIME_TYPES, videoTypes)
    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionType.isMultipleSelection())
}
