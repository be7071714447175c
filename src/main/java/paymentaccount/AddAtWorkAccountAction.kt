/*
 * Adds an AT_WORK payment account for the first stored user and maps the server reply to an
 * AddAccountResult. addAtWorkAccount authenticates with that user's credentials and sends the
 * request. A success is stored locally, while HTTP errors go through handleAddError, where error
 * code 44 replaces the stored accounts with those in the error payload.
 */
package paymentaccount

import app.api.AuthRepository
import app.api.AuthUser
import app.api.Result
import app.debugsettings2.DebugSettings
import app.payment.storage.PaymentAccountDbo
import action.BaseAction
import httpstatus.HttpStatusCodes.isUnauthorized
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.dto.PaymentAccountDto
import se.drareto.client.android.network.request.AddPaymentAccountBody
import se.drareto.client.android.network.response.AddPaymentAccountResponse
import se.drareto.client.android.network.response.ErrorResponse
import user.UserDbo

class AddAtWorkAccountAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val paymentAccountStorage: Storage<PaymentAccountDbo, String>,
    private val httpClient: AuthRepository,
    private val versionCode: String
) : BaseAction<String>() {

    /**
     * When no user is stored, this returns Error with a null message before any request is made.
     */
    suspend fun addAtWorkAccount(name: String): AddAccountResult {
        val user = userStorage.getAll()
            .firstOrNull()
            ?: return AddAccountResult.Error()

        val http = httpClient.authenticate(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            versionCode = versionCode,
            authUser = AuthUser(user.username, user.password)
        )

        return when (val result = http.addPaymentAccount(AddPaymentAccountBody(name, "AT_WORK"))) {
            is Result.Success -> onAddAtWorkAccountSuccess(result.response)
            is Result.HttpError -> handleAddError(result.httpStatusCode, result.error)
            // A network failure also gives Error with a null message, the same as a missing user.
            Result.NetworkError -> AddAccountResult.Error()
        }
    }

    private suspend fun handleAddError(
        httpStatusCode: Int,
        error: ErrorResponse?
    ): AddAccountResult =
        when {
            // This is checked before the error code, so an unauthorized status carrying code 44
            // leaves the stored accounts untouched.
            isUnauthorized(httpStatusCode) -> AddAccountResult.UnauthorizedError
            // error code 44: resync the stored accounts from the error payload
            error?.errorCode == 44 -> {
                // error is non-null here, because a null error yields a null errorCode, which
                // never equals 44.
                refreshAccountsForError(error.data?.paymentAccounts)
            }
            else -> AddAccountResult.Error(error?.data?.displayMessage)
        }

    /**
     * Inserts the new account locally before returning, with an empty description.
     */
    private suspend fun onAddAtWorkAccountSuccess(response: AddPaymentAccountResponse): AddAccountResult {
        paymentAccountStorage.insert(
            PaymentAccountDbo(
                id = response.paymentAccountId,
                name = response.name,
                type = response.type,
                description = "",
                supportsEvCharging = response.supportsEvCharging()
            )
        )
        // Missing metadata or a missing message gives an empty Success message, never null.
        val message = response.metadata?.displayMessage.orEmpty()
        return AddAccountResult.Success(message)
    }

    private suspend fun refreshAccountsForError(
        paymentAccounts: List<PaymentAccountDto>?
    ): AddAccountResult {
        // Clearing comes first, so a null account list leaves local storage empty when
        // AccountAccessRevokedError is returned.
        paymentAccountStorage.clear()
        if (paymentAccounts == null) return AddAccountResult.AccountAccessRevokedError

        val storedAccounts = paymentAccounts.map { dtoToStoredPaymentAccount(it) }
        paymentAccountStorage.insertAll(storedAccounts)

        // If accounts are present but findAtWorkAccount finds no match, revoked access is
        // reported; a match reports the duplicate by its name.
        val existing = findAtWorkAccount(storedAccounts)
            ?: return AddAccountResult.AccountAccessRevokedError
        return AddAccountResult.AccountAlreadyExistsError(existing.name)
    }
}
