/*
 * Closes a ZalveTix on the server, logging in with the first stored user's credentials. On success
 * it tracks a CloseZalveTix event, deletes the local payment account entry that findZalveTix picks
 * and updates the selected account index. HTTP and network failures go to BaseAction's
 * handleHttpError and handleNetworkError. Local cleanup runs only on the Success branch, so a
 * failed close leaves storage as it was.
 */
package lanritra

import action.BaseAction
import action.Result
import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import app.events2.AnalyticsTracker
import app.events2.CloseZalveTix
import app.payment.storage.PaymentAccountDbo
import app.settings.SettingsStore
import database.Storage
import zalvetix.ZalveTixId
import kotlinx.coroutines.CoroutineDispatcher
import paymentaccount.findZalveTix
import paymentaccount.updateSelectedAccountIndexIfFamilyWasSelected
import user.UserDbo

class CloseZalveTixAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val parkingPreferences: SettingsStore,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val paymentAccountStorage: Storage<PaymentAccountDbo, String>,
    private val httpClient: AuthRepository,
    private val analyticsTracker: AnalyticsTracker,
    private val versionCode: String,
) : BaseAction<String>() {

    suspend fun closeZalveTix(zalveTixId: ZalveTixId): Result<String> {
        // With no stored user there are no credentials, so this fails before any network request
        // is made.
        val user = userStorage.getAll().firstOrNull() ?: return Result.Failure()

        val httpResponse = httpClient.authenticate(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            versionCode = versionCode,
            AuthUser(
                username = user.username,
                password = user.password,
            )
        ).closeZalveTix(zalveTixId.id)
        // The when covers all three api result types. A Success without metadata or display
        // message yields an empty string.
        return when (httpResponse) {
            is app.api.Result.Success -> onCloseZalveTixSuccess(
                httpResponse.response.metadata?.displayMessage ?: "",
            )

            is app.api.Result.HttpError -> handleHttpError(
                httpResponse.httpStatusCode,
                httpResponse.error,
            )

            is app.api.Result.NetworkError -> handleNetworkError()
        }
    }

    private suspend fun onCloseZalveTixSuccess(displayMessage: String): Result<String> {
        analyticsTracker.trackEvent(CloseZalveTix)

        // If findZalveTix returns null or the entry has no id, nothing is deleted and the method
        // still succeeds.
        findZalveTix(paymentAccountStorage.getAll())?.id?.let { id ->
            paymentAccountStorage.delete(id)
        }
        // This runs after the delete, so any read it makes of storage already sees the removed
        // entry gone.
        updateSelectedAccountIndexIfFamilyWasSelected(paymentAccountStorage, parkingPreferences)

        return Result.Success(displayMessage)
    }
}
