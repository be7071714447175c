/*
 * Serializable record of one application authorization: id, type, authorized and allowed flags,
 * and optional display texts and image URL.
 */
package authorization.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps encoded data independent of this class's Kotlin package.
 */
@Serializable
@SerialName("se.drareto.client.android.domain.authorization.ApplicationAuthorization")
data class ApplicationAuthorization(
    val id: ApplicationAuthorizationId,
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
    val cancelButtonMessage: String?,
)
