/*
 * Error replies on the path provider channel reuse the PigeonErrors list shape.
 */
package pathprovider

import errors.PigeonErrors

object PathProviderMessages {
  fun wrapError(e: Throwable): ArrayList<Any?> = PigeonErrors.wrap(e)
}
