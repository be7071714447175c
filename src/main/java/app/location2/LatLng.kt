/*
 * Latitude and longitude pair whose serialized type name is fixed by @SerialName, not by its
 * package.
 */
package app.location2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.location.LatLng")
data class LatLng(
    val lat: Double,
    val lng: Double,
)
