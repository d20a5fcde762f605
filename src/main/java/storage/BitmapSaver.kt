/*
 * Writes bitmaps as JPEG files in a Croppy folder under the app cache directory and reports saves
 * of cropped images through an RxJava Observable. saveAsObservable hands off to subscribeSave,
 * which checks the bitmap, calls saveBitmap and turns the outcome into Resource loading, success
 * or error items. saveBitmap can first empty the folder through clearCache.
 */
package storage

import android.content.Context
import android.graphics.Bitmap
import crop.CroppedData
import crop.CroppedResult
import resource.Resource
import java.io.File
import java.io.FileOutputStream
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import util.FileUtils

/**
 * Bitmap saver to storage.
 */
class BitmapSaver(
    context: Context
) {

    /**
     * Only the application context is kept, and it supplies cacheDir for every path built here.
     */
    private val appContext: Context = context.applicationContext

    fun clearCache() {
        try {
            // Any exception while deleting is swallowed, so a save that asks for clearing still
            // goes ahead.
            FileUtils.delete(File("${appContext.cacheDir}/Croppy/"))
        } catch (ignored: Exception) {
        }
    }

    /**
     * Saves bitmap on a pre defined path and returns file path.
     */
    fun saveBitmap(bitmap: Bitmap, doClear: Boolean): String {
        val saveBitmapTimestamp = System.currentTimeMillis().toString()
        val savePath = "${appContext.cacheDir}/Croppy/$saveBitmapTimestamp.jpg"

        if (doClear) {
            clearCache()
        }

        // Recreates the Croppy folder, which clearCache may have just deleted; without it the
        // FileOutputStream below could not be opened.
        File(savePath).parentFile?.mkdirs()

        val out = FileOutputStream(savePath)
        // Compresses to JPEG at quality 90, so any transparency in the bitmap is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
        out.flush()
        out.close()

        return savePath
    }

    /**
     * Save passed CroppedData to storage and result passed Observable.
     */
    fun saveAsObservable(croppedData: CroppedData, doClear: Boolean = false) = Observable.create<Resource<CroppedResult>> {
        // The save runs again for each subscriber, on the thread that subscribes.
        subscribeSave(croppedData, this@BitmapSaver, doClear, it)
    }

    companion object {

        /**
         * Emits the save progress and result to the given emitter. Runs on the subscribing thread.
         */
        fun subscribeSave(
            croppedData: CroppedData,
            bitmapSaver: BitmapSaver,
            doClear: Boolean,
            emitter: ObservableEmitter<Resource<CroppedResult>>
        ) {
            // Each path shown here emits loading first, then one success or error item, then
            // onComplete. Failures arrive as Resource error values rather than through onError, so
            // subscribers must check the status of each item.
            emitter.onNext(Resource.loading(null))

            val bitmap = croppedData.bitmap

            if (bitmap == null) {
                emitter.onNext(Resource.error(null, IllegalArgumentException("Can not save bitmap. Bitmap is null.")))
                emitter.onComplete()
                return
            }

            if (bitmap.isRecycled) {
                emitter.onNext(Resource.error(null, IllegalArgumentException("Can not save bitmap. Bitmap is recycled.")))
                emitter.onComplete()
                return
            }

            try {
                val savedPath = bitmapSaver.saveBitmap(bitmap, doClear)

                emitter.onNext(
                        Resource.success(
                                CroppedResult(
                                        originalBitmap = bitmap,
                                        orientation = croppedData.rotation,
                                        cropRect = croppedData.cropRect,
                                        savedPath = savedPath
                                )
                        )
                )
                emitter.onComplete()
            } catch (exception: Exception) {
                emitter.onNext(Resource.error(null, IllegalArgumentException("Error occurred while saving bitmap to file.." + exception.message.orEmpty())))
                emitter.onComplete()
            }
        }
    }
}
