/*
 * Registers a new account, or turns the locally stored express user into a legacy account, through
 * the auth repository. Both public methods feed one pattern: a when over the three API result
 * kinds. Success goes to onRegisterSuccess, and errors go to handleHttpError or
 * handleNetworkError. On success the local user is replaced first, then the payment accounts, then
 * the newsletter event is tracked, all before Success is returned.
 */
package account

import action.BaseAction
import action.Result
import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import app.events2.AnalyticsTracker
import app.events2.SignUpAcceptNewsletter
import app.payment.storage.PaymentAccountDbo
import app.register.EmailPhoneNumberPasswordRegistration
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import paymentaccount.dtoToStoredPaymentAccount
import se.drareto.client.android.network.request.RegisterBody
import se.drareto.client.android.network.request.TransitionFromExpressToLegacyAccountBody
import se.drareto.client.android.network.response.RegisterResponse
import user.UserDbo

class RegisterAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val httpClient: AuthRepository,
    private val userStorage: Storage<UserDbo, Long>,
    private val paymentAccountStorage: Storage<PaymentAccountDbo, String>,
    private val analyticsTracker: AnalyticsTracker,
    private val versionCode: String
) : BaseAction<Unit>() {

    suspend fun register(registration: EmailPhoneNumberPasswordRegistration): Result<Unit> {
        return registerRequest(
            body = registration.toRegisterBody(),
            password = registration.password.value,
            newsletter = registration.newsletter
        )
    }

    suspend fun transitionFromExpressToLegacyAccount(registration: EmailPhoneNumberPasswordRegistration): Result<Unit> {
        // Only the first stored user is read. With no stored user the method fails at once without
        // sending a request, because the transition needs that user's id and saved credentials.
        val user = userStorage.getAll().firstOrNull() ?: return Result.Failure()
        return sendLegacyTransition(
            user = user,
            body = registration.toTransitionBody(),
            password = registration.password.value,
            newsletter = registration.newsletter
        )
    }

    private suspend fun registerRequest(
        body: RegisterBody,
        password: String,
        newsletter: Boolean
    ): Result<Unit> {
        // Plain registration calls authenticate without an AuthUser, unlike the transition request
        // below.
        return when (val response = httpClient.authenticate(coroutineDispatcher, debugPreferences, versionCode).register(body)) {
            is app.api.Result.Success -> onRegisterSuccess(response.response, password, newsletter)
            is app.api.Result.HttpError -> handleHttpError(response.httpStatusCode, response.error)
            is app.api.Result.NetworkError -> handleNetworkError()
        }
    }

    private suspend fun sendLegacyTransition(
        user: UserDbo,
        body: TransitionFromExpressToLegacyAccountBody,
        password: String,
        newsletter: Boolean
    ): Result<Unit> {
        // The transition is authorized with the stored user's username and password and addressed
        // by that user's id. The form's new password is used only afterwards, when the user is
        // stored again.
        return when (
            val response =
                httpClient.authenticate(
                    coroutineDispatcher = coroutineDispatcher,
                    debugPreferences = debugPreferences,
                    versionCode = versionCode,
                    authUser = AuthUser(username = user.username, password = user.password)
                ).transitionFromExpressToLegacyAccount(user.id, body)
        ) {
            is app.api.Result.Success -> onRegisterSuccess(response.response, password, newsletter)
            is app.api.Result.HttpError -> handleHttpError(response.httpStatusCode, response.error)
            is app.api.Result.NetworkError -> handleNetworkError()
        }
    }

    /**
     * The password comes from the submitted form, not from the response, and is handed to
     * fromRegisterResponse. If a storage call throws, the later steps and the tracking are
     * skipped.
     */
    private suspend fun onRegisterSuccess(
        response: RegisterResponse,
        password: String,
        newsletter: Boolean
    ): Result<Unit> {
        storeUser(response, password)
        storePaymentAccounts(response)
        trackRegistration(newsletter)
        return Result.Success(Unit)
    }

    private suspend fun storeUser(response: RegisterResponse, password: String) {
        // Deleting before inserting leaves only the newly registered user. This matters because
        // transitionFromExpressToLegacyAccount reads whichever user is stored first.
        userStorage.deleteAll()
        val user = fromRegisterResponse(response, password)
        userStorage.insert(user)
    }

    private suspend fun storePaymentAccounts(response: RegisterResponse) {
        // The stored payment accounts are replaced as a whole set. If the response lists none,
        // none remain stored.
        paymentAccountStorage.deleteAll()
        paymentAccountStorage.insertAll(response.paymentAccounts.map { dtoToStoredPaymentAccount(it) })
    }

    private fun trackRegistration(newsletter: Boolean) {
        // Only accepting the newsletter is tracked. Declining sends no event.
        if (newsletter) {
            analyticsTracker.trackEvent(SignUpAcceptNewsletter)
        }
    }
}
