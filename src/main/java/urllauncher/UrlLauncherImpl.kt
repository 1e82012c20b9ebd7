/*
 * Keeps the context the URL launcher queries packages with.
 */
package urllauncher

import android.content.Context

class UrlLauncherImpl(val context: Context)
