// Stand-in for androidx.browser's CustomTabsClient package lookup.
package browser

import android.content.Context
import android.content.Intent
import android.net.Uri

object TabsPackageFinder {
  fun findPackage(context: Context, packages: List<String>, ignoreDefault: Boolean): String? {
    val manager = context.packageManager
    val browser = manager.resolveActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://")), 0)?.activityInfo?.packageName
    val service = Intent("android.support.customtabs.action.CustomTabsService")
    return (listOfNotNull(browser.takeUnless { ignoreDefault }) + packages).firstOrNull {
      manager.resolveService(service.setPackage(it), 0) != null
    }
  }
}
