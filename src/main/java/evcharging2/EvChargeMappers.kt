/*
 * Converts charging sessions and charge points between three shapes: network DTOs, flat database
 * rows, and the domain PriraVan and EvChargePoint types. A DTO can go straight to the domain, or
 * be flattened into a row by sessionToDbo. A row is rebuilt by sessionFromDbo together with
 * separately stored zone and payment account rows. Cost units and session statuses travel as plain
 * strings in both DTOs and rows, and are decoded only when domain objects are built.
 */
package evcharging2

import app.priravan.PriraVanDbo
import app.parkingzone.ParkingZoneDbo
import app.parkingzone2.cachedToParkingZone
import app.parkingzone2.toParkingZone
import app.payment.storage.PaymentAccountDbo
import evcharging.EvChargePoint
import evcharging.EvChargePointCost
import evcharging.EvChargePointCostUnit
import evcharging.EvChargePointId
import evcharging.PriraVan
import evcharging.PriraVanDuration
import evcharging.PriraVanId
import evcharging.PriraVanStatus
import currency.Currency
import currency.toCurrency
import paymentaccount.dtoToPaymentAccount
import paymentaccount.toPaymentAccount
import se.drareto.client.android.network.dto.EvChargePointCostDto
import se.drareto.client.android.network.dto.EvChargePointDto
import se.drareto.client.android.network.dto.PriraVanDto

object EvChargeMappers {

    private fun chargePointFromDbo(dbo: PriraVanDbo): EvChargePoint {
        return EvChargePoint(
            EvChargePointId(dbo.chargePointId),
            dbo.chargePointName,
            dbo.chargePointDescription,
            costFromDbo(dbo),
            dbo.chargePointChargingEffect
        )
    }

    /**
     * Rebuilds the cost from four nullable columns. If any one of them is null, the charge point
     * has no cost. The unit string must also be known, so a row with unit "PER_HOUR" yields null
     * too.
     */
    private fun costFromDbo(dbo: PriraVanDbo): EvChargePointCost? {
        val costUnitStr = dbo.chargePointCostUnit
        val costAmount = dbo.chargePointCostAmount
        val costCurrencyCode = dbo.chargePointCostCurrencyCode
        val costCurrencySymbol = dbo.chargePointCostCurrencySymbol
        return if (costUnitStr == null || costAmount == null || costCurrencyCode == null || costCurrencySymbol == null) {
            null
        } else {
            val costUnit = costUnitFromString(costUnitStr)
            costUnit?.let { EvChargePointCost(it, costAmount, Currency(costCurrencyCode, costCurrencySymbol)) }
        }
    }

    /**
     * A missing cost and a cost with an unrecognised unit both leave the charge point's cost null.
     */
    fun chargePointFromDto(dto: EvChargePointDto): EvChargePoint {
        return EvChargePoint(
            EvChargePointId(dto.id),
            dto.name,
            dto.description,
            dto.cost?.let { costFromDto(it) },
            dto.chargingEffect
        )
    }

    fun costFromDto(dto: EvChargePointCostDto): EvChargePointCost? {
        val unit = costUnitFromString(dto.unit)
        return unit?.let { EvChargePointCost(it, dto.amount, dto.currency.toCurrency()) }
    }

    /**
     * Any string other than the three listed gives null, which makes the whole cost null in both
     * mappers.
     */
    private fun costUnitFromString(s: String): EvChargePointCostUnit? {
        return when(s) {
            "PER_ENERGY_CONSUMPTION_UNIT" -> EvChargePointCostUnit.PerEnergyConsumption
            "NONE" -> EvChargePointCostUnit.None
            "PER_MINUTE" -> EvChargePointCostUnit.PerMinute
            else -> null
        }
    }

    /**
     * The row holds only the zone and payment account ids, so the caller must supply the matching
     * zone and account rows.
     */
    fun sessionFromDbo(priraVanDbo: PriraVanDbo, parkingZoneDbo: ParkingZoneDbo, paymentAccountDbo: PaymentAccountDbo): PriraVan {
        return PriraVan(
            PriraVanId(priraVanDbo.id),
            cachedToParkingZone(parkingZoneDbo),
            chargePointFromDbo(priraVanDbo),
            // A stored end time of 0 means the session has not ended
            PriraVanDuration(priraVanDbo.startTime, priraVanDbo.endTime.takeIf { it != 0L }),
            paymentAccountDbo.toPaymentAccount(),
            statusFromString(priraVanDbo.status)
        )
    }

    fun sessionFromDto(dto: PriraVanDto): PriraVan {
        return PriraVan(
            PriraVanId(dto.id),
            toParkingZone(dto.zone),
            chargePointFromDto(dto.chargePoint),
            PriraVanDuration(dto.startTime, dto.endTime),
            dtoToPaymentAccount(dto.paymentAccount),
            statusFromString(dto.status)
        )
    }

    /**
     * Flattens the DTO into one row. The cost unit and the status stay raw strings and are decoded
     * again on read. A missing cost leaves all four cost columns null.
     */
    fun sessionToDbo(dto: PriraVanDto): PriraVanDbo {
        return PriraVanDbo(
            dto.id,
            dto.zone.id,
            dto.chargePoint.id,
            dto.chargePoint.name,
            dto.chargePoint.description,
            dto.chargePoint.chargingEffect,
            dto.chargePoint.cost?.unit,
            dto.chargePoint.cost?.amount,
            dto.chargePoint.cost?.currency?.code,
            dto.chargePoint.cost?.currency?.symbol,
            dto.startTime,
            dto.endTime,
            dto.paymentAccount.paymentAccountId,
            dto.status,
            dto.parkingId
        )
    }

    /**
     * Any unlisted string falls back to Active, so "CANCELLED" would be read as an active session.
     */
    fun statusFromString(statusString: String): PriraVanStatus {
        return when(statusString) {
            "PENDING" -> PriraVanStatus.Pending
            "ENDED" -> PriraVanStatus.Ended
            "ACTIVE" -> PriraVanStatus.Active
            "FAILED" -> PriraVanStatus.Failed
            else -> PriraVanStatus.Active
        }
    }
}
