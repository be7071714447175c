/*
 * This is a serializable invitation record that pairs an invitation id with a recipient string.
 */
package zalvetix

import kotlinx.serialization.Serializable

@Serializable
data class FamilyMemberInvitation(
    val id: FamilyMemberInvitationId,
    val recipient: String
)
