/*
 * Converts parking data between network DTOs and responses, stored database rows and the CyraTo
 * domain model. toParkingDbo flattens a DTO into a row and writes sentinels for missing values,
 * such as -1L for a missing reservedTo, which toParkingModel and toCheckedOutParking turn back
 * into null. Separately shown fees are stored as their own rows keyed by parkingId. All three
 * CyraTo builders read the modification setting through parseManualModification.
 */
package cyrato

import app.cost.CostInformation
import app.cost.FeeToShowSeparately
import app.parking.fee.ParkingFeeDbo
import app.parking.shortterm.CyraToDbo
import app.parkingzone.ParkingZoneDbo
import app.parkingzone2.cachedToZoneDetails
import app.parkingzone2.parkingZoneToCache
import app.parkingzone2.toZoneDetails
import app.payment.storage.PaymentAccountDbo
import app.user.PurchaseId
import evcharging.PriraVan
import app.priravan.PriraVanDbo
import evcharging2.EvChargeMappers
import paymentaccount.dtoToPaymentAccount
import paymentaccount.dtoToStoredPaymentAccount
import paymentaccount.toPaymentAccount
import parkingzone.FeeZoneId
import receipt.ReceiptId
import repo.vehicle.toVehicle
import repo.vehicle.toVehicleFromDto
import se.drareto.client.android.network.dto.FeeToShowSeparatelyDto
import se.drareto.client.android.network.dto.CyraToDto
import se.drareto.client.android.network.response.CostResponse
import shortterm.ParkingRestriction
import shortterm.CyraTo
import shortterm.CyraToCost
import shortterm.CyraToDuration
import shortterm.CyraToId
import currency.Currency
import currency.toCurrency
import vehicle.storage.VehicleDbo

/**
 * A null feesToShowSeparately list becomes an empty list, so CostInformation never holds null
 * fees.
 */
fun CostResponse.toCostDto(): CostInformation {
  return CostInformation(
    currency = currency.toCurrency(),
    cost = cost,
    fee = fee,
    totalCost = totalCost,
    totalCostVat = totalCostVat,
    serviceFee = serviceFee,
    invoiceFee = invoiceFee,
    feesToShowSeparately = feesToShowSeparately?.map { it.toFeeItem() }.orEmpty()
  )
}

/**
 * This and toFeeItem build the same FeeToShowSeparately from a stored row and from a DTO, so
 * cached and fresh fees reach callers as one type.
 */
fun ParkingFeeDbo.toFeeDto() = FeeToShowSeparately(fee = fee, label = label)

fun FeeToShowSeparatelyDto.toFeeItem() = FeeToShowSeparately(fee = fee, label = label)

// Unknown or missing values fall back to Allowed
fun parseManualModification(configuration: String?): ParkingRestriction {
  // Matching is exact and case-sensitive, so "prohibited" in lower case falls to the else branch
  // and yields Allowed.
  return when (configuration) {
    "ALLOWED" -> ParkingRestriction.Allowed
    "PROHIBITED" -> ParkingRestriction.Prohibited
    "EMERGENCY_STOP_ALLOWED" -> ParkingRestriction.EmergencyStopAllowed
    else -> ParkingRestriction.Allowed
  }
}

/**
 * Values the DTO lacks come from the parameters. Nullable DTO fields become sentinels: -1L for a
 * missing fee zone or reservedTo, 0 for maxTimeoutInMinutes, empty strings for symbol, comment and
 * message, and "ALLOWED" for the modification setting. endTime stores the DTO's timeoutTime.
 */
fun CyraToDto.toParkingDbo(
  isFinished: Boolean = false,
  parkedTime: Int = 0,
  discountedAmount: Double = 0.0
) =
  CyraToDbo(
    id = id,
    purchaseId = purchaseId.orEmpty(),
    parkingZoneId = parkingZone.id,
    feeZoneId = parkingZone.feeZone?.id ?: -1L,
    carId = car.id,
    paymentAccountId = paymentAccount.paymentAccountId,
    startTime = checkInTime,
    endTime = timeoutTime,
    parkedTime = parkedTime,
    maxTimeoutInMinutes = parkingZone.feeZone?.maxTimeoutMinutes ?: 0,
    isFinished = isFinished,
    cost = cost,
    fee = fee,
    vat = totalCostVat,
    currencyCode = currency.code,
    currencySymbol = currency.symbol ?: "",
    comment = comment ?: "",
    message = message ?: "",
    manualModificationConfiguration = manualModificationConfiguration ?: "ALLOWED",
    discountedAmount = discountedAmount,
    reservedTo = reservedTo ?: -1L,
    totalCost = totalCost
  )

/**
 * The fee is tied to its parking only through parkingId, and id is always -1 here.
 */
fun FeeToShowSeparatelyDto.toFeeDbo(parkingId: Long) =
  ParkingFeeDbo(
    id = -1,
    parkingId = parkingId,
    fee = fee,
    label = label
  )

/**
 * Merges a stored row with a fresh cost response. The row supplies ids, fee zone, timeout limit,
 * note, message, modification setting and reservedTo. The response supplies times, vehicle,
 * account, zone, cost, fees and discount.
 */
fun toCheckedOutParking(
  parkingDbo: CyraToDbo,
  priraVanDbo: PriraVanDbo?,
  costResponse: CostResponse,
  isFinished: Boolean
): CyraTo? {
  // If any of car, payment account, parking zone or check-out time is missing from the response,
  // the function returns null instead of building a partial model.
  val carDto = costResponse.car ?: return null
  val paymentAccountDto = costResponse.paymentAccount ?: return null
  val parkingZoneDto = costResponse.parkingZone ?: return null
  val checkOutTime = costResponse.checkOutTime ?: return null

  // purchaseId comes from the stored row, while receiptId wraps the response's purchaseId and is
  // null when the response has none.
  return CyraTo(
    id = CyraToId(parkingDbo.id),
    purchaseId = PurchaseId(parkingDbo.purchaseId),
    receiptId = costResponse.purchaseId?.let { ReceiptId(it) },
    duration = CyraToDuration(
      start = costResponse.checkInTime,
      end = checkOutTime
    ),
    vehicle = carDto.toVehicleFromDto(),
    paymentAccount = dtoToPaymentAccount(paymentAccountDto),
    parkingZone = toZoneDetails(parkingZoneDto),
    feeZoneId = FeeZoneId(parkingDbo.feeZoneId),
    maxTimeoutInMinutes = parkingDbo.maxTimeoutInMinutes,
    cost = CyraToCost(
      currency = costResponse.currency.toCurrency(),
      cost = costResponse.cost,
      fee = costResponse.fee,
      vat = costResponse.totalCostVat,
      totalCost = costResponse.totalCost
    ),
    finished = isFinished,
    receiptUrl = parkingDbo.message,
    userParkingNote = parkingDbo.comment,
    manualModificationConfiguration = parseManualModification(parkingDbo.manualModificationConfiguration),
    feesToShowSeparately = costResponse.feesToShowSeparately?.map { it.toFeeItem() }.orEmpty(),
    priraVan = priraVanDbo?.let {
      // The EV session is built only when a charging row exists. The response's zone and account
      // are first converted to their stored forms, the same kinds toParkingModel passes straight
      // from the database.
      EvChargeMappers.sessionFromDbo(
        it,
        parkingZoneToCache(parkingZoneDto),
        dtoToStoredPaymentAccount(paymentAccountDto)
      )
    },
    discountedAmount = costResponse.discountedAmount ?: 0.0,
    reservedTo = if (parkingDbo.reservedTo != -1L) parkingDbo.reservedTo else null
  )
}

/**
 * Builds the model only from database rows, so receiptId is always null and the currency is
 * rebuilt from the stored code and symbol. An EV session needs both a charging row and a payment
 * account row. If either is null, priraVan is null even when charging data exists. A stored
 * reservedTo of -1L becomes null.
 */
fun toParkingModel(
  parkingDbo: CyraToDbo,
  vehicleDbo: VehicleDbo,
  paymentAccountDbo: PaymentAccountDbo?,
  parkingZoneDbo: ParkingZoneDbo,
  parkingFees: List<ParkingFeeDbo>,
  evCharging: PriraVanDbo?
) =
  CyraTo(
    id = CyraToId(parkingDbo.id),
    purchaseId = PurchaseId(parkingDbo.purchaseId),
    receiptId = null,
    duration = CyraToDuration(
      start = parkingDbo.startTime,
      end = parkingDbo.endTime
    ),
    vehicle = vehicleDbo.toVehicle(),
    paymentAccount = paymentAccountDbo?.toPaymentAccount(),
    parkingZone = cachedToZoneDetails(parkingZoneDbo),
    feeZoneId = FeeZoneId(parkingDbo.feeZoneId),
    maxTimeoutInMinutes = parkingDbo.maxTimeoutInMinutes,
    cost = CyraToCost(
      currency = Currency(code = parkingDbo.currencyCode, symbol = parkingDbo.currencySymbol),
      cost = parkingDbo.cost,
      fee = parkingDbo.fee,
      vat = parkingDbo.vat,
      totalCost = parkingDbo.totalCost
    ),
    finished = parkingDbo.isFinished,
    receiptUrl = parkingDbo.message,
    userParkingNote = parkingDbo.comment,
    manualModificationConfiguration = parseManualModification(parkingDbo.manualModificationConfiguration),
    feesToShowSeparately = parkingFees.map { it.toFeeDto() },
    priraVan = if (evCharging != null && paymentAccountDbo != null)
      EvChargeMappers.sessionFromDbo(
        evCharging,
        parkingZoneDbo,
        paymentAccountDbo
      )
    else null,
    discountedAmount = parkingDbo.discountedAmount,
    reservedTo = if (parkingDbo.reservedTo != -1L) parkingDbo.reservedTo else null
  )

/**
 * Builds a live model from a DTO, so finished is always false, discountedAmount is always 0.0 and
 * receiptId is null. When the zone has no fee zone, feeZoneId and maxTimeoutInMinutes stay null
 * here, whereas toParkingDbo stores -1L and 0. reservedTo passes through unchanged as nullable.
 */
fun CyraToDto.toCyraTo(
  evCharging: PriraVan? = null
) =
    CyraTo(
        id = CyraToId(id),
        purchaseId = PurchaseId(purchaseId.orEmpty()),
        receiptId = null,
        duration = CyraToDuration(
                start = checkInTime,
                end = timeoutTime
        ),
        vehicle = car.toVehicleFromDto(),
        paymentAccount = dtoToPaymentAccount(paymentAccount),
        parkingZone = toZoneDetails(parkingZone),
        feeZoneId = parkingZone.feeZone?.id?.let { FeeZoneId(it) },
        maxTimeoutInMinutes = parkingZone.feeZone?.maxTimeoutMinutes,
        cost = CyraToCost(
                currency = currency.toCurrency(),
                cost = cost,
                fee = fee,
                vat = totalCostVat,
                totalCost = totalCost
        ),
        finished = false,
        receiptUrl = message ?: "",
        userParkingNote = comment ?: "",
        manualModificationConfiguration = parseManualModification(manualModificationConfiguration),
        feesToShowSeparately = feesToShowSeparately?.map { it.toFeeItem() }.orEmpty(),
        priraVan = evCharging,
        discountedAmount = 0.0,
        reservedTo = reservedTo
    )
