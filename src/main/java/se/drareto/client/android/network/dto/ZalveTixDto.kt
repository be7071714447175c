/*
 * Carries one group whose id, name and admin are required, while members and invitations may be
 * null.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ZalveTixDto(
    val id: String,
    val name: String,
    val admin: FamilyMemberDto,
    val members: List<FamilyMemberDto>?,
    val invitations: List<FamilyMemberInvitationDto>?
)
