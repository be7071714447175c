/*
 * Converts long-term parking data between three shapes: stored rows joined into the SylaTro model,
 * server DTOs into the model, and server DTOs into stored rows. The stored path can carry a charge
 * session, while the DTO path always sets it to null. Nullable DTO strings become empty strings in
 * both DTO mappings.
 */
package app.sylatro

import app.priravan.PriraVanDbo
import app.longterm.model.SylaTroId
import app.longterm.model.SylaTro
import app.longterm.SylaTroDbo
import app.parkingzone.ParkingZoneDbo
import app.payment.storage.PaymentAccountDbo
import app.user.PurchaseId
import evcharging2.EvChargeMappers
import app.parkingzone2.cachedToZoneDetails
import repo.vehicle.toVehicle
import se.drareto.client.android.network.dto.SylaTroDto
import vehicle.storage.VehicleDbo
import paymentaccount.toPaymentAccount
import app.parkingzone2.toZoneDetails
import paymentaccount.dtoToPaymentAccount
import repo.vehicle.toVehicleFromDto

fun toSylaTro(
    sylaTroDbo: SylaTroDbo,
    vehicleDbo: VehicleDbo,
    paymentAccountDbo: PaymentAccountDbo?,
    parkingZoneDbo: ParkingZoneDbo,
    chargeSessionDbo: PriraVanDbo?
): SylaTro {
    // The charge session is built only when both the session row and the payment account are
    // present; if either is null, chargeSession is null.
    val chargeSession = chargeSessionDbo?.let { dbo ->
        paymentAccountDbo?.let { accountDbo ->
            EvChargeMappers.sessionFromDbo(dbo, parkingZoneDbo, accountDbo)
        }
    }
    // Argument order must match the SylaTro constructor, since these are passed by
    // position.
    return SylaTro(
        SylaTroId(sylaTroDbo.serverId),
        PurchaseId(sylaTroDbo.purchaseId),
        vehicleDbo.toVehicle(),
        paymentAccountDbo?.toPaymentAccount(),
        cachedToZoneDetails(parkingZoneDbo),
        sylaTroDbo.timeoutTime,
        sylaTroDbo.notificationTime,
        sylaTroDbo.subscription,
        sylaTroDbo.ticketName,
        sylaTroDbo.comment,
        sylaTroDbo.message,
        chargeSession
    )
}

/**
 * Built from the server response alone, so priraVan is null, and a missing purchaseId, ticketName,
 * comment or message becomes an empty string.
 */
fun SylaTroDto.toSylaTro() =
    SylaTro(
        id = SylaTroId(id),
        purchaseId = PurchaseId(purchaseId.orEmpty()),
        vehicle = car.toVehicleFromDto(),
        paymentAccount = dtoToPaymentAccount(paymentAccount),
        parkingZone = toZoneDetails(parkingZone),
        endTime = timeoutTime,
        notificationTime = notificationTime,
        subscription = subscription,
        ticketName = ticketName.orEmpty(),
        comment = comment.orEmpty(),
        message = message.orEmpty(),
        priraVan = null
    )

/**
 * Flattens the zone into name, address and city-name columns. A DTO whose parkingZone has no
 * feeZone stores feeZoneId = 0L. databaseId defaults to null unless the caller passes an existing
 * row id.
 */
fun SylaTroDto.toSylaTroDbo(databaseId: Long? = null): SylaTroDbo =
    SylaTroDbo(
        databaseId = databaseId,
        purchaseId = purchaseId.orEmpty(),
        serverId = id,
        timeoutTime = timeoutTime,
        notificationTime = notificationTime,
        parkingZoneId = parkingZone.id,
        parkingZoneName = parkingZone.name,
        parkingZoneAddress = parkingZone.address.orEmpty(),
        parkingZoneCity = parkingZone.city?.name.orEmpty(),
        feeZoneId = parkingZone.feeZone?.id ?: 0L,
        carId = car.id,
        paymentAccountId = paymentAccount.paymentAccountId,
        subscription = subscription,
        comment = comment.orEmpty(),
        message = message.orEmpty(),
        ticketName = ticketName.orEmpty()
    )
