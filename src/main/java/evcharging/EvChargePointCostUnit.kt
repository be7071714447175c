/*
 * Lists the units a charge point cost amount can be counted in.
 */
package evcharging

import kotlinx.serialization.SerialName

@SerialName("se.drareto.client.android.domain.evcharging.EvChargePointCostUnit")
enum class EvChargePointCostUnit {
	PerEnergyConsumption,
	PerMinute,
	None,
}
