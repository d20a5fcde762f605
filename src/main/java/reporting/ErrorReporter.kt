package reporting

import android.util.Log

/**
 * The app's reporter for exceptions that are caught and survived: each one is logged.
 */
object ErrorReporter {
    fun report(throwable: Throwable) {
        Log.e("ErrorReporter", throwable.toString(), throwable)
    }
}
