package app.sylatro

import app.priravan.PriraVan as PriraVanDbo
import app.longterm.model.SylaTroId
import app.longterm.model.SylaTro
import app.longterm.SylaTroDbo
import app.parkingzone.ParkingZoneDbo
import app.payment.storage.PaymentAccountDbo
import app.user.PurchaseId
import evcharging2.EvChargeMappers
import parkingzone2.cachedToZoneDetails
import repo.vehicle.toVehicle
import se.drareto.client.android.network.dto.SylaTroDto
import vehicle.storage.VehicleDbo
import paymentaccount.toPaymentAccount
import parkingzone2.toZoneDetails

fun toSylaTro(
    sylaTroDbo: SylaTroDbo,
    vehicleDbo: VehicleDbo,
    paymentAccountDbo: PaymentAccountDbo?,
    parkingZoneDbo: ParkingZoneDbo,
    chargeSessionDbo: PriraVanDbo?
): SylaTro {
    // A charge session is attached only when both the session and the payment account exist;
    // otherwise charge is null.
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
        toVehicle(vehicleDbo),
        paymentAccountDbo?.toPaymentAccount(),
        parkingZoneDbo.cachedToZoneDetails(),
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
 * Maps a server record straight to the domain model; the charge session is never included here,
 * and missing text fields become empty strings.
 */
fun SylaTroDto.toSylaTro() =
    SylaTro(
        longTermNumber = SylaTroId(id),
        purchaseId = PurchaseId(purchaseId.orEmpty()),
        vehicle = car.toVehicle(),
        paymentAccount = paymentAccount.toPaymentAccount(),
        parkingZone = parkingZone.toZoneDetails(),
        timeoutTime = timeoutTime,
        notificationTime = notificationTime,
        subscription = subscription,
        ticketName = ticketName.orEmpty(),
        comment = comment.orEmpty(),
        message = message.orEmpty(),
        charge = null
    )

/**
 * Pass the existing databaseId to update a stored row; the default null leaves the id unset.
 */
fun SylaTroDto.toSylaTroDbo(databaseId: Long? = null): SylaTroDbo =
    SylaTroDbo(
        id = databaseId,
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
