// Stand-in for the Google Maps SDK's initializer: loads no renderer, answers on the main looper.
package maps

import android.content.Context
import android.os.Handler
import android.os.Looper

object RendererLoader {
  /** Hears which renderer was loaded: 1 latest, 2 legacy. */
  fun interface Callback {
    fun onRendererLoaded(renderer: Int)
  }

  /** [renderer] is 1 latest, 2 legacy or 0 the default, latest. */
  fun initialize(context: Context, renderer: Int, callback: Callback) {
    val loaded = if (renderer == 2) 2 else 1
    Handler(Looper.getMainLooper()).post { callback.onRendererLoaded(loaded) }
  }
}
