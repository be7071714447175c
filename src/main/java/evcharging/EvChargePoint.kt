/*
 * Serializable charge point record with an id, name and description, plus an optional cost and
 * charging effect.
 */
package evcharging

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.evcharging.EvChargePoint")
data class EvChargePoint (
	val id: EvChargePointId,
	val name: String,
	val description: String,
	val cost: EvChargePointCost?,
	val chargingEffect: Double?,
) {
	/**
	 * Computed on each read: description "A" and name "B" give "A - B".
	 */
	val displayName: String get() = "$description - $name"
}
