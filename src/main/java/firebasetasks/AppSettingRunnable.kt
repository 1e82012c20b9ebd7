/*
 * Runnable that, for kind 1, sets a named Firebase app's data collection default, then completes
 * the task source with null or with any thrown exception.
 */
package firebasetasks

import com.google.firebase.FirebaseApp
import tasks.TaskSource

class AppSettingRunnable(val appName: String?, val enabled: Boolean?, val source: TaskSource<Any?>, val kind: Int) : Runnable {
  override fun run() {
    try {
      // A null app name or an unknown app throws, which ends in setException.
      if (kind == 1) FirebaseApp.getInstance(appName!!).setDataCollectionDefaultEnabled(enabled)
      source.setResult(null)
    } catch (e: Exception) {
      source.setException(e)
    }
  }
}
