/*
 * Holds one parking zone decoded from JSON by kotlinx.serialization, with nested DTOs for city,
 * fees, guidance, charging and discounts. The companion constants hold string values for entries
 * of its string lists.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.Serializable

/**
 * When the active key is absent, decoding sets active to true; areas stays an undecoded
 * JsonElement, so its shape is not checked here.
 */
@Serializable
data class ParkingZoneDto(
    val id: Long,
    val name: String,
    val address: String?,
    val city: CityDto?,
    val zoneCode: String?,
    val centerLat: Double?,
    val centerLong: Double?,
    val directionsLat: Double?,
    val directionsLong: Double?,
    val active: Boolean = true,
    val guidance: GuidanceDto?,
    val distance: Int?,
    val areas: JsonElement?,
    val feeZone: FeeZoneDto?,
    val feeZoneChoice: FeeZoneChoiceDto?,
    val stickerRequired: Boolean?,
    val prohibitUserInitiatedParkingFor: List<String>?,
    val prohibitUserSetTimeout: Boolean?,
    val displayMessages: List<ParkingZoneDisplayMessageDto>?,
    val capabilities: List<String>?,
    val evCharging: EvChargingDto?,
    val approvedDiscounts: List<ApprovedDiscountDto>?,
    val availableDiscounts: List<AvailableDiscountDto>?,
    val pendingParkingMessage: String?,
    val allowedDriverAccountTypes: List<String>?,
) {
    companion object {

        /**
         * String values matching possible entries of capabilities; Kotlin string equality is exact
         * and case-sensitive.
         */
        const val CAPABILITY_PARKING = "Parking"
        const val CAPABILITY_EV_CHARGING = "EvCharging"

        /**
         * String values matching possible entries of prohibitUserInitiatedParkingFor.
         */
        const val PROHIBIT_USER_INITIATED_SHORT_TERM_PARKING = "ShortTerm"
        const val PROHIBIT_USER_INITIATED_LONG_TERM_PARKING = "LongTerm"

    }
}
