/*
 * Single-method callback that receives a location update, which may be null.
 */
package handlers

import android.location.Location

fun interface LocationUpdateHandler {
  fun handleLocation(location: Location?)
}
