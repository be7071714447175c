/*
 * Serializable group with one admin member, a member list and pending invitations.
 */
package zalvetix

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.zalvetix.ZalveTix")
public data class ZalveTix(
    val id: ZalveTixId,
    val name: String,
    val admin: FamilyMember,
    val members: List<FamilyMember>,
    val invitations: List<FamilyMemberInvitation>,
)
