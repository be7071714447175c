package app.mapping

import app.platform.ThemeMode
import vehicle.VehicleColor

/**
 * True for white in light mode, and for black, gray or navy in dark mode.
 */
fun VehicleColor.isHardToSeeOn(screenLightMode: ThemeMode): Boolean =
    when (screenLightMode) {
        // Only white is hard to see in light mode; every other color returns false.
        ThemeMode.Light -> this == VehicleColor.White
        ThemeMode.Dark ->
            this == VehicleColor.Black || this == VehicleColor.Gray || this == VehicleColor.Navy
    }
