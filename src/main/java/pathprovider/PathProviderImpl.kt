/*
 * Keeps the context that directory paths are read from.
 */
package pathprovider

import android.content.Context

class PathProviderImpl(val context: Context)
