/*
 * Holds one current parking as plain immutable values, the type CyraToStore converts to and from
 * provider rows, so a changed parking needs copy().
 */
package app.parking.shortterm

/**
 * id holds the server_id column, not the provider's _id, and serves as the store key;
 * parkingZoneId maps to space_id.
 */
data class CyraToDbo(
    val id: Long,
    val purchaseId: String,
    val parkingZoneId: Long,
    val feeZoneId: Long,
    val carId: Long,
    val paymentAccountId: String,
    val startTime: Long,
    val endTime: Long,
    val parkedTime: Int,
    val maxTimeoutInMinutes: Int,
    val isFinished: Boolean,
    val cost: Double,
    val fee: Double,
    val vat: Double,
    val currencyCode: String,
    val currencySymbol: String,
    val comment: String,
    val message: String,
    val manualModificationConfiguration: String,
    val discountedAmount: Double,
    val reservedTo: Long,
    val totalCost: Double,
)
