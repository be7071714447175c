/*
 * Serializable record of an application form's authorization state: the form id, type and both
 * boolean flags are non-null, while the not-allowed reason, header, description, image URL and
 * message strings may each be null.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ApplicationAuthorizationDto(
    val applicationFormId: String,
    val type: String,
    val authorized: Boolean,
    val applicationAllowed: Boolean,
    val applicationNotAllowedReason: String?,
    val header: String?,
    val description: String?,
    val descriptionImageUrl: String?,
    val codeInputFieldMessage: String?,
    val codeInputFieldExampleMessage: String?,
    val applyButtonMessage: String?,
    val cancelButtonMessage: String?
)
