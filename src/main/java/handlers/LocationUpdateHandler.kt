package handlers

import android.location.Location

/** Hears each location update; the handler's creator hands it in. */
fun interface LocationUpdateHandler {
  fun handleLocation(location: Location?)
}
