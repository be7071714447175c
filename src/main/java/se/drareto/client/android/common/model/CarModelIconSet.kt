package se.drareto.client.android.common.model

/**
 * A set of icons for a car, containing both full and outline variants, but also padded and cropped variants.
 */
class CarModelIconSet(
    val paddedIcon: CarModelIcon,
    val croppedIcon: CarModelIcon
)
