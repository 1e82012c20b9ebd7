// Stand-in for androidx's ActivityCompat permission request; hands on to the framework.
package activitycompat

import android.app.Activity

object ActivityPermissions {
  fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) =
    activity.requestPermissions(permissions, requestCode)
}
