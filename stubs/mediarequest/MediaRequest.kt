// Stand-in for androidx.activity's PickVisualMediaRequest.
package mediarequest

import mediapicker.PickSingleMedia

class MediaRequest {
  var mediaType: PickSingleMedia.ImageOnly? = null
}
