/*
 * Asks the server to e-mail a receipt, identified either by a parking id or by a receipt id. Both
 * entry points take the first stored user and log in with its username and password. They then
 * send one request and map the API result into an action Result. An HTTP error or network error
 * goes to the handleHttpError and handleNetworkError helpers. A success returns the address the
 * mail was sent to, when the username is one.
 */
package app.plus.repo

import kotlinx.coroutines.CoroutineDispatcher
import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import action.BaseAction
import action.Result
import database.Storage
import receipt.ReceiptId
import shortterm.CyraToId
import user.UserDbo
import validation.EmailValidator

class ShareReceiptAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String,
) : BaseAction<String>() {

    suspend fun shareReceiptForParkingId(parkingId: CyraToId): Result<String> {
        // Without a stored user this fails at once, before any authentication or network call;
        // with several users only the first returned by getAll is used.
        val user = userStorage.getAll().firstOrNull() ?: return Result.Failure()
        val authenticatedClient = httpClient.authenticate(
            coroutineDispatcher, debugPreferences, versionCode, AuthUser(user.username, user.password)
        )

        // The parking id's id is sent as its string form.
        val response = authenticatedClient.emailReceiptForParking("${parkingId.id}")
            
        // When used as a value must cover every case, so these three branches are the whole
        // mapping from the API result.
        return when (response) {
            is app.api.Result.Success -> emailResult(user)
            is app.api.Result.HttpError -> handleHttpError(response.httpStatusCode, response.error)
            is app.api.Result.NetworkError -> handleNetworkError()
        }
    }
    
    suspend fun shareReceiptForReceiptId(receiptId: ReceiptId): Result<String> {
        val user = userStorage.getAll().firstOrNull() ?: return Result.Failure()
        val authenticatedClient = httpClient.authenticate(
            coroutineDispatcher, debugPreferences, versionCode, AuthUser(user.username, user.password)
        )

        // The receipt id is sent via its toString, so its string form is what the server receives.
        val response = authenticatedClient.emailReceiptForPurchase(receiptId.toString())
            
        return when (response) {
            is app.api.Result.Success -> emailResult(user)
            is app.api.Result.HttpError -> handleHttpError(response.httpStatusCode, response.error)
            is app.api.Result.NetworkError -> handleNetworkError()
        }
    }

    // Success carries the username if it is a valid e-mail address, else an empty string.
    private fun emailResult(user: UserDbo): Result<String> = if (EmailValidator().isValid(user.username)) {
        Result.Success(user.username)
    } else {
        // A username the validator rejects still yields Success, only with an empty string, not
        // Failure.
        Result.Success("")
    }
}
