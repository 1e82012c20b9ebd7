/*
 * Picker helpers: the item cap for a multi-pick, and whether the app's manifest asks for CAMERA.
 */
package imagepicker

import android.app.Activity
import android.content.pm.PackageManager
import android.provider.MediaStore

object ImagePickerUtils {
  fun maxItems(options: ImagePickerMessages.GeneralOptions): Int =
    minOf(options.limit ?: Long.MAX_VALUE, MediaStore.getPickImagesMaxLimit().toLong()).toInt()

  fun needsCameraPermission(activity: Activity): Boolean =
    activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_PERMISSIONS)
      .requestedPermissions?.contains("android.permission.CAMERA") == true
}
