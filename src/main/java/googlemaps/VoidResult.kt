/*
 * Ends a Dart call that no one waits on: success does nothing, and an error is logged with its
 * throwable under the VoidResult tag.
 */
package googlemaps

import android.util.Log

/** The result of a Dart call that nobody waits for: a failure is only logged. */
class VoidResult {
  fun success() {}

  fun error(e: Throwable) {
    Log.e("VoidResult", "Dart call failed", e)
  }
}
