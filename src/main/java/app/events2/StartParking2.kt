/*
 * Describes the start of a parking session as a "start_parking" analytics event. It carries
 * account, zone and timeout details in a map with fixed string keys.
 */
package app.events2

public data class StartParking2(
    private val accountType: String,
    private val zoneName: String,
    private val zoneCode: String,
    private val zoneAddress: String,
    private val zoneCity: String,
    private val timeoutInMinutes: Int
) : AnalyticsEvent(
    "start_parking",
    mapOf(
        "account" to accountType,
        "zone_name" to zoneName,
        "zone_code" to zoneCode,
        "zone_address" to zoneAddress,
        "zone_city" to zoneCity,
        "timeout_in_minutes" to timeoutInMinutes
    )
) {
    /**
     * Overrides the generated text, which would begin "StartParking2(", so it reads "StartParking"
     * while listing the same six fields.
     */
    override fun toString(): String =
        "StartParking(accountType=$accountType, zoneName=$zoneName, zoneCode=$zoneCode, zoneAddress=$zoneAddress, zoneCity=$zoneCity, timeoutInMinutes=$timeoutInMinutes)"
}
