package vehiclelist

/**
 * Each vehicle icon has an "overlay" that maps out some shading on top of the base color.
 *
 * [secondaryResId] contains the shading that is overlaid on top of the vehicle icon. (IconResource consists of two parts)
 *
 * First part is the color of the vehicle -> [resId]
 *
 * Second part is the shading (secondary) of the vehicle -> [secondaryResId]
 */
class IconResource(
    val resId: Int,
    val secondaryResId: Int
)
