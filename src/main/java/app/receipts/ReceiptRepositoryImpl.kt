/*
 * Implements ReceiptRepository by handing each request to a GetReceiptsAction built from the
 * injected dependencies.
 */
package app.receipts

import action.Result
import app.api.AuthRepository
import app.debugsettings2.DebugSettings
import app.payment.ext.PaymentAccountId
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import user.UserDbo

/**
 * Holds only the dependencies that each GetReceiptsAction needs, and no receipt data.
 */
class ReceiptRepositoryImpl(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String,
) : ReceiptRepository {
    /**
     * Builds a fresh action for each request, so no state carries over between calls.
     */
    override suspend fun getReceipts(paymentAccountId: PaymentAccountId?): Result<GetReceiptsData> {
        val action = GetReceiptsAction(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            userStorage = userStorage,
            httpClient = httpClient,
            versionCode = versionCode,
        )
        // The result is returned unchanged, with success and failure decided inside the action.
        return action.getReceipts(paymentAccountId)
    }

    /**
     * Follows a next link using the same kind of throwaway action as getReceipts.
     */
    override suspend fun getReceiptsPaginated(nextLink: String): Result<GetReceiptsData> {
        val action = GetReceiptsAction(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            userStorage = userStorage,
            httpClient = httpClient,
            versionCode = versionCode,
        )
        return action.getReceiptsPaginated(nextLink)
    }
}
