/*
 * Receives the loaded renderer and answers the one waiting reply with the matching renderer type.
 */
package googlemaps

import android.content.Context
import maps.RendererLoader

class RendererInitializer(val context: Context) : RendererLoader.Callback {
  var initialized = false

  override fun onRendererLoaded(renderer: Int) {
    initialized = true
    // Renderer 2 becomes LEGACY; every other value, 1 for example, becomes LATEST.
    pendingReply?.success(if (renderer == 2) MapsMessages.RendererType.LEGACY else MapsMessages.RendererType.LATEST)
    pendingReply = null
  }

  companion object {
    /**
     * A single slot shared by all instances, so at most one reply waits at a time.
     */
    var pendingReply: InitializerReply? = null
  }
}
