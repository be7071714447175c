/*
 * Serializable wrapper for an authorization id string; toString returns the bare string, so
 * interpolation shows only the id.
 */
package authorization.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.authorization.ApplicationAuthorizationId")
@JvmInline
value class ApplicationAuthorizationId(val id: String) {
    override fun toString(): String = id
}
