/*
 * Wraps a Long id in an inline value class, so kotlinx serialization encodes it as the bare Long.
 */
package parkingzone

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@JvmInline
@Serializable
@SerialName("se.drareto.client.android.domain.parkingzone.FeeZoneId")
value class FeeZoneId(val id: Long)
