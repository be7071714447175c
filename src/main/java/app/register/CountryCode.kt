/*
 * Wraps a country code string in its own type, serialized as the plain string value.
 */
package app.register

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@Serializable
@JvmInline
value class CountryCode(val value: String)
