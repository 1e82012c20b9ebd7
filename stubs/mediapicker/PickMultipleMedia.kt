// Stand-in for androidx.activity's PickMultipleVisualMedia contract.
package mediapicker

import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import mediarequest.MediaRequest

/**
 * No check that limit is above 1, which androidx requires.
 */
class PickMultipleMedia(val limit: Int) : PickSingleMedia() {
  override fun createIntent(context: Context, request: MediaRequest): Intent =
    super.createIntent(context, request).putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, limit)
}
