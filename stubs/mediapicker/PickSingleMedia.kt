// Stand-in for androidx.activity's PickVisualMedia contract: the system photo picker.
package mediapicker

import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import mediarequest.MediaRequest

open class PickSingleMedia {
  class ImageOnly {
    val mimeType = "image/*"

    companion object {
      @JvmField val INSTANCE = ImageOnly()
    }
  }

  /**
   * Always ACTION_PICK_IMAGES; androidx falls back where the photo picker is missing.
   */
  open fun createIntent(context: Context, request: MediaRequest): Intent =
    Intent(MediaStore.ACTION_PICK_IMAGES).setType(request.mediaType?.mimeType)
}
