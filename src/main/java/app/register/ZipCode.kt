/*
 * Wraps a zip code string, serializes it under a fixed name, and prints it as the raw value.
 */
package app.register

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@JvmInline
@Serializable
@SerialName("se.drareto.client.android.domain.register.ZipCode")
value class ZipCode(val value: String) {
    override fun toString(): String = value
}
