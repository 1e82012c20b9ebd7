/*
 * Turns any throwable into the three-item error reply list: code, message, details.
 */
package errors

import android.util.Log

object PigeonErrors {
  fun wrap(e: Throwable): ArrayList<Any?> =
    if (e is FlutterError) {
      arrayListOf(e.code, e.message, e.details)
    } else {
      // Any other throwable gives its toString, its simple class name, then its cause and stack
      // trace in one string.
      arrayListOf(e.toString(), e.javaClass.simpleName, "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}")
    }
}
