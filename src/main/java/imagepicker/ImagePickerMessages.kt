/*
 * Request types for the image picker channel: the source and camera, whether several items and the
 * photo picker are wanted, an optional item limit, and an error without details.
 */
package imagepicker

object ImagePickerMessages {
  enum class SourceType { CAMERA, GALLERY }

  enum class SourceCamera { REAR, FRONT }

  class SourceSpecification(val type: SourceType, val camera: SourceCamera?)

  class ImageSelectionOptions

  class GeneralOptions(val allowMultiple: Boolean, val usePhotoPicker: Boolean, val limit: Long?)

  class FlutterError(code: String, message: String?) : errors.FlutterError(code, message, null)
}
