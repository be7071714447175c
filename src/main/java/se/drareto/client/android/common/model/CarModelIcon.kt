package se.drareto.client.android.common.model

/**
 *  Representing different types of icons for a car.
 *  The filled version is fully filled with a given color, while the outline version has a transparent
 *  fill, so the intended color for a car will bleed through, only tinting the outline.
 *
 *  In case you want to add new variations of icons here, make sure to offer both a cropped and not
 *  cropped variant, so both can be used in the UI.
 */
class CarModelIcon(
    val fillIcon: Int,
    val outlineIcon: Int
)
