/*
 * Serializable record linking a charge point in a zone to a payment account, a time span and a
 * status.
 */
package evcharging

import kotlinx.serialization.Serializable
import app.payment.ext.PaymentAccount

@Serializable
data class PriraVan(
    val id: PriraVanId,
    val zone: EvChargingZone,
    val chargePoint: EvChargePoint,
    val duration: PriraVanDuration,
    val paymentAccount: PaymentAccount,
    val status: PriraVanStatus,
)
