/*
 * Serializable Long identifier for SylaTro; as an inline value class it encodes as the bare
 * number.
 */
package app.longterm.model

import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class SylaTroId(val id: Long) {
    companion object
}
