/*
 * Wraps a Long in an inline value class, which kotlinx serialization encodes as the plain number.
 */
package evcharging

import kotlinx.serialization.Serializable

@JvmInline
@Serializable
value class PriraVanId(val id: Long)
