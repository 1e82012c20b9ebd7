package imagepicker

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import java.io.File

class ImagePickerDelegate(val activity: Activity) {
  /** 1 the rear camera, 2 the front one. */
  var cameraDevice = 1
  val permissionManager: ActivityPermissionManager? = ActivityPermissionManager(activity)
  private var pendingResult: ListResult? = null
  private var cameraFile: File? = null

  /** False while another pick is pending. */
  @Synchronized
  fun setPendingResult(options: ImagePickerMessages.ImageSelectionOptions?, videoOptions: Any?, result: ListResult): Boolean {
    if (pendingResult != null) return false
    pendingResult = result
    return true
  }

  fun launchTakeImageWithCameraIntent() {
    val file = File.createTempFile("image_picker", ".jpg", activity.cacheDir)
    cameraFile = file
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file))
    if (cameraDevice == 2) intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
    activity.startActivityForResult(intent, 2343)
  }

  /** Finishes the pending pick of a gallery (2342, 2346) or camera (2343) launch. */
  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (requestCode != 2342 && requestCode != 2343 && requestCode != 2346) return
    val result = takePendingResult() ?: return
    if (resultCode != Activity.RESULT_OK) return result.success(emptyList())
    try {
      result.success(if (requestCode == 2343) listOf(cameraFile!!.path) else pickedUris(data).map { copyToCache(it) })
    } catch (e: Exception) {
      result.error(e)
    }
  }

  /** Launches the camera once its permission (request 2345) is granted. */
  fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode != 2345) return
    if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
      launchTakeImageWithCameraIntent()
    } else {
      takePendingResult()?.error(ImagePickerMessages.FlutterError("camera_access_denied", "The user did not allow camera access."))
    }
  }

  @Synchronized
  private fun takePendingResult(): ListResult? = pendingResult.also { pendingResult = null }

  private fun pickedUris(data: Intent?): List<Uri> {
    val clip = data?.clipData ?: return listOfNotNull(data?.data)
    return (0 until clip.itemCount).map { clip.getItemAt(it).uri }
  }

  private fun copyToCache(uri: Uri): String {
    val file = File.createTempFile("image_picker", null, activity.cacheDir)
    activity.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
    return file.path
  }

  companion object {
    fun finishWithAlreadyActiveError(result: ListResult) =
      result.error(ImagePickerMessages.FlutterError("already_active", "Image picker is already active"))
  }
}
