/*
 * Asks the system media scanner to index one file: the constructor connects, the connected
 * callback scans the stored path with no MIME type, and completion disconnects.
 */
package app.media.scan

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import java.io.File

class MediaScanner(context: Context, file: File) :
    MediaScannerConnection.MediaScannerConnectionClient {
    private val path: String
    private val connection: MediaScannerConnection?

    override fun onMediaScannerConnected() {
        connection?.scanFile(path, null)
    }

    override fun onScanCompleted(
        path: String,
        uri: Uri?,
    ) {
        connection?.disconnect()
    }

    init {
        // Set before connect so the path is ready when the callback fires.
        path = file.absolutePath
        connection = MediaScannerConnection(context, this)
        connection.connect()
    }
}
