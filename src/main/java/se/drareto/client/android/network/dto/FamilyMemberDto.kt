/*
 * Serializable record for one family member, where only the id is non-null.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FamilyMemberDto(
    val id: String,
    val name: String?,
    val email: String?,
    val phoneNumber: String?,
)
