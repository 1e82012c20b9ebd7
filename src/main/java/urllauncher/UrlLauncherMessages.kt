/*
 * Error replies on the URL launcher channel reuse the PigeonErrors list shape.
 */
package urllauncher

import errors.PigeonErrors

object UrlLauncherMessages {
  fun wrapError(e: Throwable): ArrayList<Any?> = PigeonErrors.wrap(e)
}
