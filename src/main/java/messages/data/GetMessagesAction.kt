/*
 * Fetches the current user's messages. The first stored account's credentials authenticate an API
 * client, and that client's getMessages result is turned into an action Result. On success, each
 * DTO is mapped through MessageDtoMapper, and HTTP and network errors go to the handlers inherited
 * from BaseAction. The class holds no mutable state, so a fresh instance for each call, as
 * MessageRepositoryImpl creates, is enough.
 */
package messages.data

import action.BaseAction
import action.Result
import app.api.AuthRepository
import app.api.AuthUser
import app.api.Result as ResultDto
import app.api.Result.HttpError
import app.api.Result.NetworkError
import app.api.Result.Success
import app.debugsettings2.DebugSettings
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import messages.Message
import se.drareto.client.android.network.dto.MessageDto
import user.UserDbo

internal class GetMessagesAction(
    coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String
) : BaseAction<List<Message>>() {

    private val dispatcher: CoroutineDispatcher = coroutineDispatcher

    suspend fun getMessages(): Result<List<Message>> {
        // With no stored user there are no credentials, so this returns Failure before any network
        // call.
        val user = userStorage.getAll().firstOrNull() ?: return Result.Failure()
        val authUser = AuthUser(user.username, user.password)
        val draretoApi = httpClient.authenticate(dispatcher, debugPreferences, versionCode, authUser)

        // The when has no else branch because it covers Success, HttpError and NetworkError, so
        // adding a result variant would force a new branch here.
        return when (val response: ResultDto<List<MessageDto>> = draretoApi.getMessages()) {
            is Success -> {
                val messages: List<MessageDto> = response.response
                // An empty response list maps to Success with an empty list, not a failure.
                mapMessages(messages)
            }

            is HttpError -> handleHttpError(response.httpStatusCode, response.error)
            is NetworkError -> handleNetworkError()
        }
    }

    private fun mapMessages(listOfMessageDto: List<MessageDto>): Result<List<Message>> {
        val messages = listOfMessageDto.map { MessageDtoMapper.toMessage(it) }
        return Result.Success(messages)
    }
}
