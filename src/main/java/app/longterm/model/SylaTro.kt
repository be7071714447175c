/*
 * Holds one serializable long-term parking record that ties a purchase, vehicle and parking zone
 * to an end time and a notification time, with optional payment account and PriraVan, a
 * subscription flag and three free-text fields.
 */
package app.longterm.model

import app.payment.ext.PaymentAccount
import evcharging.PriraVan
import kotlinx.serialization.Serializable
import parkingzone.ParkingZone
import app.user.PurchaseId
import vehicle.Vehicle

@Serializable
data class SylaTro(
    val id: SylaTroId,
    val purchaseId: PurchaseId,
    val vehicle: Vehicle,
    val paymentAccount: PaymentAccount?,
    val parkingZone: ParkingZone,
    val endTime: Long,
    val notificationTime: Long,
    val subscription: Boolean,
    val ticketName: String,
    val comment: String,
    val message: String,
    val priraVan: PriraVan?,
) {
    /**
     * Empty companion lets extensions be called as SylaTro.name().
     */
    companion object
}
