/*
 * Serializable family member record. contact and displayName fall back to other fields when one is
 * empty.
 */
package zalvetix

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.zalvetix.FamilyMember")
public data class FamilyMember(
    val id: FamilyMemberId,
    val name: String,
    val email: String,
    val phoneNumber: String,
) {
    /**
     * The email if it is set, otherwise the phone number.
     */
    val contact: String
        get() = if (email.isNotEmpty()) email else phoneNumber

    /**
     * With name "" and email "" but phone "123", displayName is "123".
     */
    val displayName: String
        get() = if (name.isNotEmpty()) name else contact
}
