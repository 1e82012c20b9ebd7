// Stand-in for androidx's ContextCompat permission check; hands on to the framework.
package contextcompat

import android.content.Context

object ContextPermissions {
  fun checkSelfPermission(context: Context, permission: String): Int = context.checkSelfPermission(permission)
}
