/*
 * Serializable feature set for an account; the list is private, so callers can only ask about one
 * Feature at a time.
 */
package capabilities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.account.Capabilities")
data class Capabilities(
    private val capabilities: List<Feature>
) {
    /**
     * Checks membership in the list, so listing a feature twice does not change the answer.
     */
    fun hasCapability(capability: Feature) = capabilities.contains(capability)
}
