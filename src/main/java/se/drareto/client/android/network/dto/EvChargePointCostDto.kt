/*
 * Serializable charge point cost: an amount and currency, priced per the unit string.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class EvChargePointCostDto(
    val unit: String,
    val amount: Double,
    val currency: CurrencyDto,
) {
    /**
     * unit is a plain String, so decoding doesn't restrict it to these values.
     */
    companion object {
        const val UNIT_NONE = "NONE"
        const val UNIT_PER_MINUTE = "PER_MINUTE"
        const val UNIT_PER_ENERGY_CONSUMPTION_UNIT = "PER_ENERGY_CONSUMPTION_UNIT"
    }
}
