package lanritra

import action.BaseAction
import action.Result
import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import app.payment.ext.PaymentAccountId
import database.Storage
import zalvetix.ZalveTix
import kotlinx.coroutines.CoroutineDispatcher
import user.UserDbo

class GetZalveTixForPaymentAccountAction(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String,
) : BaseAction<ZalveTix>() {
    suspend fun getZalveTixForPaymentAccount(accountCode: PaymentAccountId): Result<ZalveTix> {
        // Only the first stored user is used; an empty store ends here with Loading and no request
        // is sent.
        val user = userStorage.getAll().firstOrNull()
            ?: return Result.Loading()
        val api = httpClient.authenticate(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            versionCode = versionCode,
            authUser = AuthUser(user.username, user.password)
        )
        // The payment account id is sent as its string form; a success is mapped to the same
        // ZalveTix type as the plain lookup.
        return when (val result = api.getZalveTixForPaymentAccount(
            accountCode.id
        )) {
            is app.api.Result.Success -> Result.Success(toZalveTix(result.response))
            is app.api.Result.HttpError -> handleHttpError(result.httpStatusCode, result.error)
            is app.api.Result.NetworkError -> handleNetworkError()
        }
    }
}
