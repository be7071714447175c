/*
 * Fee rules for a parking zone form a sealed hierarchy, so a `when` over TimeFee has to handle
 * both Normal and Custom. Fixed SerialName values keep the serialized type names independent of
 * the Kotlin package.
 */
package parkingzone

import currency.Currency
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Being a JvmInline value class, the id is usually a plain Long at run time, while signatures
 * still keep it apart from other Long ids.
 */
@Serializable
@SerialName("se.drareto.client.android.domain.parkingzone.TimeFeeId")
@JvmInline
value class TimeFeeId(val id: Long)

/**
 * A short-term fee rule: an hourly price for a time span of some days, or a rule the server only
 * describes in text.
 */
@Serializable
@SerialName("se.drareto.client.android.domain.parkingzone.TimeFee")
sealed class TimeFee {
    /**
     * Both subclasses carry this id, so code can identify a fee without first checking which kind
     * it is.
     */
    abstract val feeId: TimeFeeId

    @Serializable
    @SerialName("se.drareto.client.android.domain.parkingzone.TimeFee.Normal")
    data class Normal(
        override val feeId: TimeFeeId,
        val day: FeeDayType,
        val startTime: Int,
        val endTime: Int,
        val amountPerHour: Double,
        val currency: Currency,
    ) : TimeFee()

    @Serializable
    @SerialName("se.drareto.client.android.domain.parkingzone.TimeFee.Custom")
    data class Custom(
        override val feeId: TimeFeeId,
        val description: String,
    ) : TimeFee()
}
