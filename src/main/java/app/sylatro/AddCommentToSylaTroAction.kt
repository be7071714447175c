/*
 * Posts a comment on a parking entry to the server using the first stored user's credentials, then
 * mirrors the text into the local parking record. addComment authenticates, sends the request and
 * maps each result kind. Only a success leads to onAddCommentSuccess, which edits local storage.
 */
package app.sylatro

import kotlinx.coroutines.CoroutineDispatcher
import action.BaseAction
import action.Result
import app.api.Result as ApiResult
import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import app.longterm.SylaTroDbo
import database.Storage
import se.drareto.client.android.network.request.AddCommentBody
import user.UserDbo

class AddCommentToSylaTroAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val sylaTroStorage: Storage<SylaTroDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String
) : BaseAction<Unit>() {

    suspend fun addComment(parkingId: Long, comment: String): Result<Unit> {
        // Without a stored user there are no credentials to authenticate with
        val user = userStorage.getAll().firstOrNull() ?: return Result.Failure()
        val authUser = AuthUser(user.username, user.password)
        // A new authenticated API is built on every call, so changed stored credentials take
        // effect on the next comment.
        val httpApi = httpClient.authenticate(
            coroutineDispatcher,
            debugPreferences,
            versionCode,
            authUser
        )

        val result = httpApi.addCommentToParking(parkingId, AddCommentBody(comment))
        // HTTP errors pass their status code and error body on, while network errors carry
        // nothing.
        return when (result) {
            is ApiResult.Success -> onAddCommentSuccess(parkingId, comment)
            is ApiResult.HttpError -> handleHttpError(result.httpStatusCode, result.error)
            is ApiResult.NetworkError -> handleNetworkError()
        }
    }

    private suspend fun onAddCommentSuccess(parkingId: Long, comment: String): Result<Unit> {
        val allParkings = sylaTroStorage.getAll()
        // Matching is by serverId, not the local key. If no stored parking has that id, nothing is
        // written, yet success is still returned because the server accepted the comment.
        val parkingToUpdate = allParkings.firstOrNull { it.serverId == parkingId }

        parkingToUpdate?.let {
            // Overwrites any earlier comment on the record.
            val updatedParking = it.copy(comment = comment)
            sylaTroStorage.update(updatedParking)
        }

        return Result.Success(Unit)
    }
}
