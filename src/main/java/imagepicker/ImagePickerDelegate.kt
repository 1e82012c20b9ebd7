/*
 * Runs one image pick at a time for an activity. setPendingResult claims the single slot, then a
 * camera or gallery intent is started, and onActivityResult or onRequestPermissionsResult later
 * answers the held ListResult and frees the slot. A camera capture writes to a temp file in the
 * cache dir and replies with that path. Gallery picks are copied one by one into new cache files.
 * A cancelled pick replies with an empty list.
 */
package imagepicker

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import java.io.File

class ImagePickerDelegate(val activity: Activity) {
  /**
   * 2 adds the front-camera extra when the capture intent is built; any other value adds nothing.
   */
  var cameraDevice = 1
  val permissionManager: ActivityPermissionManager? = ActivityPermissionManager(activity)
  private var pendingResult: ListResult? = null
  private var cameraFile: File? = null

  fun setPendingResult(options: ImagePickerMessages.ImageSelectionOptions?, videoOptions: Any?, result: ListResult): Boolean {
    // While a pick is still open this returns false and keeps the first result.
    if (pendingResult != null) return false
    pendingResult = result
    return true
  }

  fun launchTakeImageWithCameraIntent() {
    // The temp file is created before the intent so the camera app has a file URI to write into.
    val file = File.createTempFile("image_picker", ".jpg", activity.cacheDir)
    cameraFile = file
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file))
    if (cameraDevice == 2) intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
    // onActivityResult treats request code 2343 as a camera capture.
    activity.startActivityForResult(intent, 2343)
  }

  /** Finishes the pending gallery (2342, 2346) or camera (2343) pick. */
  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Request codes that belong to other callers leave the pending result untouched.
    if (requestCode !in listOf(2342, 2343, 2346)) return
    val result = pendingResult ?: return
    // The slot is cleared before answering, so a new pick can start and this result is answered
    // only once.
    pendingResult = null
    try {
      // A result code other than OK gives an empty list. A camera capture gives the temp file
      // path. A gallery pick copies each picked URI into the cache, so two clip items give two new
      // paths.
      result.success(
        if (resultCode != Activity.RESULT_OK) emptyList()
        else if (requestCode == 2343) listOf(cameraFile!!.path)
        else pickedUris(data).map { copyToCache(it) },
      )
    } catch (e: Exception) {
      // A failed copy or a missing camera file ends the pick with the wrapped exception.
      result.error(e)
    }
  }

  fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode != 2345) return
    // When permission is granted, the camera intent starts and the pending result stays open for
    // onActivityResult.
    if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) return launchTakeImageWithCameraIntent()
    // A denial, or an empty grant array, fails the pick and frees the slot.
    pendingResult?.error(ImagePickerMessages.FlutterError("camera_access_denied", "The user did not allow camera access."))
    pendingResult = null
  }

  private fun pickedUris(data: Intent?): List<Uri> {
    // Clip data, which can hold several items, takes priority over the single data URI; with
    // neither, or with a null intent, the list is empty.
    val clip = data?.clipData ?: return listOfNotNull(data?.data)
    return List(clip.itemCount) { clip.getItemAt(it).uri }
  }

  private fun copyToCache(uri: Uri): String {
    val file = File.createTempFile("image_picker", null, activity.cacheDir)
    // Streams the content into the new file; a null stream from the resolver throws, which fails
    // the pick.
    activity.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
    return file.path
  }

  companion object {
    /**
     * For a caller turned away by setPendingResult while another pick is open.
     */
    fun finishWithAlreadyActiveError(result: ListResult) =
      result.error(ImagePickerMessages.FlutterError("already_active", "Image picker is already active"))
  }
}
