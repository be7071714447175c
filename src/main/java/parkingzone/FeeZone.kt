package parkingzone

import authorization.model.ApplicationAuthorization
import currency.Currency
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fee rules of a zone: short-term time fees, long-term fees, the timeout limits and, for
 * zones that need one, the authorization a driver must hold.
 */
@Serializable
@SerialName("se.drareto.client.android.domain.parkingzone.FeeZone")
data class FeeZone(
    val id: FeeZoneId,
    val description: String,
    val currency: Currency,
    val timeFees: List<TimeFee>,
    val longTermFees: List<ParkingZoneFee>,
    val maxTimeoutMinutes: Int?,
    val defaultTimeoutMinutes: Int?,
    val amountForOtherTimes: Double?,
    val currentFeeId: TimeFeeId?,
    val authorization: ApplicationAuthorization?,
)
