/*
 * Serializable wrapper that gives vehicle ids their own type over a Long.
 */
package vehicle

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.vehicle.VehicleId")
@JvmInline
value class VehicleId(val id: Long)
