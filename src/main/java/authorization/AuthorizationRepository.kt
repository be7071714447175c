/*
 * Suspending entry point for applying, with a code, for an authorization in a zone.
 */
package authorization

import action.Result
import authorization.model.ApplicationAuthorizationId
import zone.ZoneId

interface AuthorizationRepository {

    suspend fun applyForAuthorization(applicationAuthorizationId: ApplicationAuthorizationId, code: String, zoneId: ZoneId): Result<Unit>
}
