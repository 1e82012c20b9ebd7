package imagepicker

import android.app.Activity
import android.content.pm.PackageManager
import android.provider.MediaStore

object ImagePickerUtils {
  /** The limit asked for, capped by the system picker's maximum. */
  fun maxItems(options: ImagePickerMessages.GeneralOptions): Int {
    val max = MediaStore.getPickImagesMaxLimit()
    val limit = options.limit ?: return max
    return minOf(limit, max.toLong()).toInt()
  }

  /** Whether the app's manifest requests the camera permission. */
  fun needsCameraPermission(activity: Activity): Boolean =
    activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_PERMISSIONS)
      .requestedPermissions?.contains("android.permission.CAMERA") == true
}
