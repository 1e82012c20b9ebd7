// Stand-in for the Google Maps SDK's initializer: loads no renderer, answers on the main looper.
package maps

import android.content.Context
import android.os.Handler
import android.os.Looper

object RendererLoader {
  fun interface Callback {
    fun onRendererLoaded(renderer: Int)
  }

  /** [renderer]: 1 latest, 2 legacy, 0 the default (latest). */
  fun initialize(context: Context, renderer: Int, callback: Callback) {
    Handler(Looper.getMainLooper()).post { callback.onRendererLoaded(if (renderer == 2) 2 else 1) }
  }
}
