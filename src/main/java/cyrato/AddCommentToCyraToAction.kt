/*
 * Sends a comment on a parking to the server as the first locally stored user, then copies the
 * comment into local storage. addComment authenticates with that user's stored credentials and
 * posts the comment. It then maps the API outcome to the action's Result, handing network and HTTP
 * failures to the BaseAction handlers.
 */
package cyrato

import action.BaseAction
import action.Result
import app.api.Result as ApiResponse
import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import app.parking.shortterm.CyraToDbo
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.request.AddCommentBody
import user.UserDbo

class AddCommentToCyraToAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val cyraToStorage: Storage<CyraToDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String
) : BaseAction<Unit>() {

    suspend fun addComment(parkingId: Long, comment: String): Result<Unit> {
        // With no stored user there is nothing to authenticate with, so this fails at once without
        // sending any request.
        val userDbo = userStorage.getAll().firstOrNull() ?: return Result.Failure()

        val addCommentResult = httpClient
            .authenticate(coroutineDispatcher, debugPreferences, versionCode, AuthUser(userDbo.username, userDbo.password))
            .addCommentToParking(parkingId, AddCommentBody(comment))

        return when (addCommentResult) {
            is ApiResponse.NetworkError -> handleNetworkError()
            is ApiResponse.HttpError -> handleHttpError(
                addCommentResult.httpStatusCode,
                addCommentResult.error
            )
            is ApiResponse.Success -> onAddCommentSuccess(parkingId, comment)
        }
    }

    // Stores the accepted comment on the locally kept parking, if there is one.
    private suspend fun onAddCommentSuccess(parkingId: Long, comment: String): Result<Unit> {
        // If the parking is not kept locally, the chain stops at null and nothing is written, but
        // the result is still Success.
        cyraToStorage.getById(parkingId)?.copy(comment = comment)?.let {
            cyraToStorage.update(it)
        }
        return Result.Success(Unit)
    }

}
