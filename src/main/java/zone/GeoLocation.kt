package zone

import app.location2.LatLng
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Where a zone lies: its centre point and its areas as the server's GeoJSON text.
 */
@Serializable
@SerialName("se.drareto.client.android.domain.zone.GeoLocation")
data class GeoLocation(
    val center: LatLng?,
    val areas: String?,
)
