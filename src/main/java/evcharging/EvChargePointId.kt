/*
 * Wraps a Long in an inline value class, so charge point ids are typed apart from plain numbers.
 */
package evcharging

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@JvmInline
@Serializable
@SerialName("se.drareto.client.android.domain.evcharging.EvChargePointId")
value class EvChargePointId(val id: Long)
