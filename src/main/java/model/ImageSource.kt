package model

/** Where the coin photo comes from. */
enum class ImageSource {
    CAMERA,
    GALLERY,
}
