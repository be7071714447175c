package cyrato

import app.cost.CostInformation
import app.cost.FeeToShowSeparately
import currency.Currency
import app.currency.CurrencyFactory
import app.parking.fee.ParkingFeeDbo
import app.parking.storage.ParkingDbo
import app.parkingzone.ParkingZoneDbo
import app.parkingzone2.cachedToZoneDetails
import app.parkingzone2.parkingZoneToCache
import app.parkingzone2.toZoneDetails
import app.payment.storage.PaymentAccountDbo
import app.user.PurchaseId
import evcharging.PriraVan
import evcharging.storage.EvChargeSessionDbo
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
import vehicle.storage.VehicleDbo

/**
 * A missing list of separately shown fees becomes an empty list, never null.
 */
fun CostResponse.toCostDto(): CostInformation {
  return CostInformation(
    currency = CurrencyFactory.create(currency),
    cost = cost,
    fee = fee,
    trueCost = totalCost,
    vat = totalCostVat,
    serviceFee = serviceFee,
    invoiceFee = invoiceFee,
    fees = feesToShowSeparately?.map { it.toFeeItem() }.orEmpty()
  )
}

fun ParkingFeeDbo.toFeeDto() = FeeToShowSeparately(fee = fee, label = label)

fun FeeToShowSeparatelyDto.toFeeItem() = FeeToShowSeparately(fee = fee, label = label)

// Unknown or missing values fall back to Allowed
fun parseManualModification(configuration: String?): ParkingRestriction {
  return when (configuration) {
    "ALLOWED" -> ParkingRestriction.Allowed
    "PROHIBITED" -> ParkingRestriction.Prohibited
    "EMERGENCY_STOP_ALLOWED" -> ParkingRestriction.EmergencyStopAllowed
    else -> ParkingRestriction.Allowed
  }
}

/**
 * Flattens the DTO for storage, replacing nulls with sentinels: -1L for a missing fee zone or
 * reservation, 0 for max timeout, empty strings for text and "ALLOWED" for the restriction.
 */
fun CyraToDto.toParkingDbo(
  isFinished: Boolean = false,
  parkedTime: Int = 0,
  discountedAmount: Double = 0.0
) =
  ParkingDbo(
    id = id,
    purchaseId = purchaseId.orEmpty(),
    parkingZoneId = parkingZone.id,
    parkingZoneFeezoneId = parkingZone.feeZone?.id ?: -1L,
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
    userParkingNote = comment ?: "",
    receiptUrl = message ?: "",
    manualModificationConfiguration = manualModificationConfiguration ?: "ALLOWED",
    discountedTotalCost = discountedAmount,
    reservedTo = reservedTo ?: -1L,
    totalCost = totalCost
  )

/**
 * id -1 marks a fee row not yet stored; parkingId ties it to its parking.
 */
fun FeeToShowSeparatelyDto.toFeeDbo(parkingId: Long) =
  ParkingFeeDbo(
    id = -1,
    parkingId = parkingId,
    fee = fee,
    label = label
  )

/**
 * Combines the stored parking with a fresh cost response; identity, notes and fee-zone limits come
 * from the row, while times, cost, vehicle, account and zone come from the response.
 */
fun toCheckedOutParking(
  parkingDbo: ParkingDbo,
  priraVanDbo: EvChargeSessionDbo?,
  costResponse: CostResponse,
  isFinished: Boolean
): CyraTo? {
  val carDto = costResponse.car ?: return null
  val paymentAccountDto = costResponse.paymentAccount ?: return null
  val parkingZoneDto = costResponse.parkingZone ?: return null
  // All four response fields are required for a checked-out parking; if any is absent the whole
  // mapping yields null instead of a partial model.
  val checkOutTime = costResponse.checkOutTime ?: return null

  return CyraTo(
    id = CyraToId(parkingDbo.id),
    purchaseId = PurchaseId(parkingDbo.purchaseId),
    receiptId = costResponse.purchaseId?.let { ReceiptId(it) },
    cyraToDuration = CyraToDuration(
      entryTime = costResponse.checkInTime,
      reportedCheckOutTime = checkOutTime
    ),
    vehicleInfo = carDto.toVehicleFromDto(),
    paymentAccount = dtoToPaymentAccount(paymentAccountDto),
    parkingZone = parkingZoneDto.toZoneDetails(),
    feeZoneId = FeeZoneId(parkingDbo.parkingZoneFeezoneId),
    maxTimeoutMinutes = parkingDbo.maxTimeoutInMinutes,
    parkingCost = CyraToCost(
      currency = CurrencyFactory.create(costResponse.currency),
      cost = costResponse.cost,
      fee = costResponse.fee,
      vat = costResponse.totalCostVat,
      trueCost = costResponse.totalCost
    ),
    isFinished = isFinished,
    receiptUrl = parkingDbo.receiptUrl,
    userParkingNote = parkingDbo.userParkingNote,
    manualModificationConfiguration = parseManualModification(parkingDbo.manualModificationConfiguration),
    feesToShowSeparately = costResponse.feesToShowSeparately?.map { it.toFeeItem() }.orEmpty(),
    evCharging = priraVanDbo?.let {
      EvChargeMappers.dboToSession(
        it,
        parkingZoneDto.parkingZoneToCache(),
        dtoToStoredPaymentAccount(paymentAccountDto)
      )
    },
    discountedAmount = costResponse.discountedAmount ?: 0.0,
    reservedTo = if (parkingDbo.reservedTo != -1L) parkingDbo.reservedTo else null
  )
}

/**
 * Builds the model purely from cached rows, so receiptId is always null and cost values are
 * whatever was last stored.
 */
fun toParkingModel(
  parkingDbo: ParkingDbo,
  vehicleDbo: VehicleDbo,
  paymentAccountDbo: PaymentAccountDbo?,
  parkingZoneDbo: ParkingZoneDbo,
  parkingFees: List<ParkingFeeDbo>,
  evCharging: EvChargeSessionDbo?
) =
  CyraTo(
    id = CyraToId(parkingDbo.id),
    purchaseId = PurchaseId(parkingDbo.purchaseId),
    receiptId = null,
    cyraToDuration = CyraToDuration(
      entryTime = parkingDbo.startTime,
      reportedCheckOutTime = parkingDbo.endTime
    ),
    vehicleInfo = vehicleDbo.toVehicle(),
    paymentAccount = paymentAccountDbo?.toPaymentAccount(),
    parkingZone = parkingZoneDbo.cachedToZoneDetails(),
    feeZoneId = FeeZoneId(parkingDbo.parkingZoneFeezoneId),
    maxTimeoutMinutes = parkingDbo.maxTimeoutInMinutes,
    parkingCost = CyraToCost(
      currency = Currency(code = parkingDbo.currencyCode, symbol = parkingDbo.currencySymbol),
      cost = parkingDbo.cost,
      fee = parkingDbo.fee,
      vat = parkingDbo.vat,
      trueCost = parkingDbo.totalCost
    ),
    isFinished = parkingDbo.isFinished,
    receiptUrl = parkingDbo.receiptUrl,
    userParkingNote = parkingDbo.userParkingNote,
    manualModificationConfiguration = parseManualModification(parkingDbo.manualModificationConfiguration),
    feesToShowSeparately = parkingFees.map { it.toFeeDto() },
    evCharging = if (evCharging != null && paymentAccountDbo != null)
      EvChargeMappers.dboToSession(
        evCharging,
        parkingZoneDbo,
        paymentAccountDbo
      )
    else null,
    discountedAmount = parkingDbo.discountedTotalCost,
    reservedTo = if (parkingDbo.reservedTo != -1L) parkingDbo.reservedTo else null
  )

/**
 * Maps a live server parking straight to the model; it is always treated as unfinished with no
 * discount, and the fee zone and timeout stay null when the zone has none.
 */
fun CyraToDto.toCyraTo(
  evCharging: PriraVan? = null
) =
    CyraTo(
        id = CyraToId(id),
        purchaseId = PurchaseId(purchaseId.orEmpty()),
        receiptId = null,
        cyraToDuration = CyraToDuration(
                entryTime = checkInTime,
                reportedCheckOutTime = timeoutTime
        ),
        vehicleInfo = car.toVehicleFromDto(),
        paymentAccount = dtoToPaymentAccount(paymentAccount),
        parkingZone = parkingZone.toZoneDetails(),
        feeZoneId = parkingZone.feeZone?.id?.let { FeeZoneId(it) },
        maxTimeoutMinutes = parkingZone.feeZone?.maxTimeoutMinutes,
        parkingCost = CyraToCost(
                currency = CurrencyFactory.create(currency),
                cost = cost,
                fee = fee,
                vat = totalCostVat,
                trueCost = totalCost
        ),
        isFinished = false,
        receiptUrl = message ?: "",
        userParkingNote = comment ?: "",
        manualModificationConfiguration = parseManualModification(manualModificationConfiguration),
        feesToShowSeparately = feesToShowSeparately?.map { it.toFeeItem() }.orEmpty(),
        evCharging = evCharging,
        discountedAmount = 0.0,
        reservedTo = reservedTo
    )
