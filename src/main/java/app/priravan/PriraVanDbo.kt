/*
 * Holds one charge-session row as mapped by PriraVanDao. endTime and parkingId are null whenever
 * the stored value is 0 or less.
 */
package app.priravan

data class PriraVanDbo(
    val id: Long,
    val zoneId: Long,
    val chargePointId: Long,
    val chargePointName: String,
    val chargePointDescription: String,
    val chargePointChargingEffect: Double?,
    val chargePointCostUnit: String?,
    val chargePointCostAmount: Double?,
    val chargePointCostCurrencyCode: String?,
    val chargePointCostCurrencySymbol: String?,
    val startTime: Long,
    val endTime: Long?,
    val paymentAccountId: String,
    val status: String,
    val parkingId: Long?
)
