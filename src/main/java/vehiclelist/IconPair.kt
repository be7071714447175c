package vehiclelist

/**
 * Each vehicle icon has an "overlay" that maps out some shading on top of the base color.
 *
 * [paddedIcon] contains the base color and its shading overlay, arranged in a padded layout.
 *
 * [croppedIcon] contains the base color and its shading overlay, arranged in a cropped layout.
 */
class IconPair(
    val paddedIcon: IconResource,
    val croppedIcon: IconResource
)
