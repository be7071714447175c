/*
 * Converts the network ApplicationAuthorizationDto into the domain ApplicationAuthorization. The
 * conversion is an extension function, so callers bring it into scope by importing it from this
 * object. Every field is copied across under the same name except the id.
 */
package authorization

import authorization.model.ApplicationAuthorization
import authorization.model.ApplicationAuthorizationId
import se.drareto.client.android.network.dto.ApplicationAuthorizationDto

object ApplicationAuthorizationDtoMapper {

    fun ApplicationAuthorizationDto.toApplicationAuthorization(): ApplicationAuthorization =
        ApplicationAuthorization(
            id = ApplicationAuthorizationId(applicationFormId),
            type = type,
            authorized = authorized,
            applicationAllowed = applicationAllowed,
            applicationNotAllowedReason = applicationNotAllowedReason,
            header = header,
            description = description,
            descriptionImageUrl = descriptionImageUrl,
            codeInputFieldMessage = codeInputFieldMessage,
            codeInputFieldExampleMessage = codeInputFieldExampleMessage,
            applyButtonMessage = applyButtonMessage,
            cancelButtonMessage = cancelButtonMessage
        )
}
