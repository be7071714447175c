/*
 * Wraps a token string in a serializable inline value; toString returns the string itself.
 */
package app.directpayment3

import kotlinx.serialization.Serializable

@JvmInline
@Serializable
value class AccessToken(val value: String) {
    override fun toString(): String = value
}
