/*
 * Wraps the numeric id in an inline value class; create only calls the constructor.
 */
package zone

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Server id of a parking or EV charging zone.
 */
@Serializable
@SerialName("se.drareto.client.android.domain.zone.ZoneId")
@JvmInline
value class ZoneId(val value: Long) {
    companion object {
        fun create(value: Long) = ZoneId(value)
    }
}
