// Stand-in for androidx.browser's CustomTabsClient package lookup.
package browser

import android.content.Context
import android.content.Intent
import android.net.Uri

object TabsPackageFinder {
  /** The default http browser (unless [ignoreDefault]), then [packages]: the first that offers custom tabs. */
  fun findPackage(context: Context, packages: List<String>, ignoreDefault: Boolean): String? {
    val packageManager = context.packageManager
    val candidates = ArrayList<String>()
    if (!ignoreDefault) {
      packageManager.resolveActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://")), 0)
        ?.activityInfo?.packageName?.let { candidates.add(it) }
    }
    candidates.addAll(packages)
    val service = Intent("android.support.customtabs.action.CustomTabsService")
    return candidates.firstOrNull { packageManager.resolveService(service.setPackage(it), 0) != null }
  }
}
