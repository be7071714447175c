/*
 * Serializable fee rule holding a currency, day-type and rule-type strings, a start/end time
 * window, and amounts either per hour or per time unit with a cap on units.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

/**
 * Only reactiveSubscriptionPossible has a default, so under default decoding its key may be
 * missing (giving false), while every other key must appear, nullable ones even if just as null.
 */
@Serializable
data class FeeDto(
    val id: Long,
    val currency: CurrencyDto,
    val typeOfRule: String?,
    val typeOfDay: String?,
    val description: String?,
    val startTime: Int?,
    val endTime: Int?,
    val amountPerHour: Double?,
    val name: String?,
    val amountPerTimeUnit: Double?,
    val timeUnitMinutes: Int?,
    val maxTimeUnits: Int?,
    val reactiveSubscriptionPossible: Boolean = false
) {
    /**
     * Plain string constants; decoding never checks typeOfDay or typeOfRule against them, so any
     * string is accepted.
     */
    companion object {
        const val TYPE_OF_DAY_ALL_DAYS = "ALL_DAYS"
        const val TYPE_OF_DAY_WEEK_DAY = "WEEK_DAY"
        const val TYPE_OF_DAY_HOLIDAY = "HOLIDAY"
        const val TYPE_OF_DAY_MON_FRI = "MON_FRI"
        const val TYPE_OF_DAY_BEFORE_HOLIDAY = "DAY_BEFORE_HOLIDAY"

        const val TYPE_OF_RULE_NORMAL = "NORMAL"
        const val TYPE_OF_RULE_CUSTOM = "CUSTOM"
        const val TYPE_OF_RULE_LONG_TERM = "LONG_TERM"
    }
}
