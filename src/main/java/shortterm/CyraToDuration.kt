package shortterm

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import time.ElapsedMinutes

/**
 * Models the interval of a short term parking.
 * @param start when the parking period started.
 * @param end when the parking period ended.
 */
@Serializable
@SerialName("se.drareto.client.android.domain.shortterm.CyraToDuration")
data class CyraToDuration(
    val start: Long,
    val end: Long,
) {
    /** The timeout interval of the parking in minutes, computed from [start] and [end]. */
    val timeoutInMinutes: Int = ElapsedMinutes.countMinutes(start, end)

    /** The count of minutes the parking was used, computed from [start] and [end]. */
    val parkedTimeInMinutes: Int = ElapsedMinutes.countMinutes(start, end)
}
