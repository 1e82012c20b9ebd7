/*
 * Keeps a reference to the activity it was built for.
 */
package imagepicker

import android.app.Activity

class ActivityPermissionManager(val activity: Activity)
