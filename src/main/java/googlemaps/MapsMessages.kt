/*
 * Types for the Maps channel: the renderer choice, a cluster given as its manager id plus marker
 * ids, the callback API's messenger and channel suffix, and a Maps error with the shape of
 * errors.FlutterError.
 */
package googlemaps

import channel.Messenger
import errors.PigeonErrors

object MapsMessages {
  enum class RendererType { LATEST, LEGACY }

  class FlutterError(code: String, message: String?, details: Any?) : errors.FlutterError(code, message, details)

  data class PlatformCluster(val clusterManagerId: String, val markerIds: List<String>)

  class MapsCallbackApi(val messenger: Messenger, val channelSuffix: String)

  class MessagesCodec {
    companion object {
      @JvmField val INSTANCE = MessagesCodec()
    }
  }

  fun wrapError(e: Throwable): ArrayList<Any?> = PigeonErrors.wrap(e)
}
