package favorites

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import parkingzone.formatAddress
import zone.ZoneId

/**
 * formattedAddress lives in the body, so equals ignores it, and each construction, including copy,
 * recomputes it.
 */
@Serializable
@SerialName("se.drareto.client.android.domain.favorite.FavoriteParkingZone")
data class FavoriteParkingZone(
    val id: ZoneId,
    val name: String,
    val address: String,
    val cityName: String,
    val zoneCode: String,
) {
    // Serialized only when it differs from the value derived from address and city
    val formattedAddress: String = formatAddress(address, cityName)
}
