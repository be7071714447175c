/*
 * Holds the server's cost breakdown for one parking: check-in and check-out times, total time,
 * cost, fee, total cost and total cost with VAT, all in one currency. The cancel flag, comment,
 * zone, car, payment account and plus data are nullable and may be absent. Metadata goes to
 * OkResponse.
 */
package se.drareto.client.android.common.service.response

import se.drareto.client.android.common.model.Car
import se.drareto.client.android.common.model.Currency
import se.drareto.client.android.common.model.Metadata
import se.drareto.client.android.common.model.ParkingZone
import se.drareto.client.android.common.model.PaymentAccount
import se.drareto.client.android.common.model.PlusData

class CostResponse(
        metadata: Metadata?,
        val serverTime: Long?,
        val checkInTime: Long,
        val checkOutTime: Long,
        val totalTime: Int,
        val currency: Currency,
        val cost: Double,
        val fee: Double,
        val totalCost: Double,
        val totalCostVat: Double,
        val canceled: Boolean?,
        val comment: String?,
        val parkingZone: ParkingZone?,
        val car: Car?,
        val paymentAccount: PaymentAccount?,
        val plus: PlusData?
) : OkResponse(metadata)
