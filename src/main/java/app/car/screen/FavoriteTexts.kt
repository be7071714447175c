/*
 * Builds the display strings for favorites, parking zones and vehicles, falling back to other
 * fields when a name is empty.
 */
package app.car.screen

import app.util2.isNotNullOrEmpty
import favorites.Favorite
import favorites.FavoriteParkingZone
import parkingzone.ParkingZone
import vehicle.Vehicle

fun getFavoriteTitle(favorite: Favorite): String {
    // An empty favorite name falls back to the zone's own name.
    return favorite.name.ifEmpty { favorite.parkingZone.name }
}

/**
 * A favorite without its own name shows only the zone code; a named one shows code and zone name,
 * as "A1 · Harbour".
 */
fun getFavoriteLabel(favorite: Favorite, parkingZone: FavoriteParkingZone): String {
    return if (favorite.name.isEmpty()) {
        parkingZone.zoneCode
    } else {
        joinLabel(parkingZone.zoneCode, parkingZone.name)
    }
}

/**
 * With no prefix the body alone is used, and a null body then gives an empty string.
 */
private fun joinLabel(prefix: String?, body: String?) =
    (if (prefix.isNotNullOrEmpty()) "$prefix · $body" else body) ?: ""

fun getParkingLabel(parkingZone: ParkingZone?): String {
    return joinLabel(parkingZone?.zoneCode, parkingZone?.name)
}

fun getVehicleLabel(vehicle: Vehicle?): String {
    return when {
        // A personalized vehicle reads as "Work (ABC123)"; otherwise just the license number, or
        // empty for no vehicle.
        vehicle != null && vehicle.personalization.name.isNotEmpty() -> vehicle.personalization.name + " (" + vehicle.licenseNumber + ")"
        else -> vehicle?.licenseNumber ?: ""
    }
}
