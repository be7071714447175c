/*
 * Holds a signed-in account's profile as a serializable value and derives from its Plus status
 * whether Plus features are open to it.
 */
package app.user

import capabilities.Capabilities
import capabilities.AccountType
import app.plus.model.PlusStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.User")
data class User(
    val id: UserId,
    val username: String,
    val countryCode: String,
    val plusStatus: PlusStatus,
    val shouldVerifyEmail: Boolean,
    val email: String,
    val shouldAddEmail: Boolean,
    val accountType: AccountType,
    val capabilities: Capabilities
) {
    /**
     * Computed once at construction: true only for Plus or PlusTrial, and false for every other
     * status.
     */
    val hasAccessToPlus: Boolean = (plusStatus == PlusStatus.Plus || plusStatus == PlusStatus.PlusTrial)
}
