/*
 * Serializable record pairing an invitation id with a non-null recipient string.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FamilyMemberInvitationDto(
    val id: String,
    val recipient: String,
)
