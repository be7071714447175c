/*
 * Wraps a city name string in its own type, so it serializes as the bare string.
 */
package app.register

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@Serializable
@JvmInline
value class CityName(val value: String)
