/*
 * A named city with an optional centre point, serializable under a fixed serial name.
 */
package parkingzone

import app.location2.LatLng
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.parkingzone.City")
data class City(
    val name: String,
    val center: LatLng?,
)
