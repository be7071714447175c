package paymentaccount

import app.payment.ext.PaymentAccount
import app.payment.ext.PaymentAccountId
import app.payment.ext.UsageType
import action.Result

/**
 * The repository to retrieve or modify the payment account data.
 */
interface PaymentAccountRepository {

    /**
     * Returns a list of all payment accounts stored in the repository.
     */
    suspend fun getAllPaymentAccounts(): List<PaymentAccount>

    /**
     * Returns a Result so callers can tell a failed rename from a successful one without
     * exceptions.
     */
    suspend fun renamePaymentAccount(accountId: PaymentAccountId, newName: String): Result<Unit>
    suspend fun addAtWorkAccount(email: String): AddAccountResult
    suspend fun getPaymentAccountTypes(): List<UsageType>
    /**
     * Fetches accounts from the server and replaces the local copy read by getAllPaymentAccounts.
     */
    suspend fun refreshPaymentAccounts(): Result<RefreshPaymentAccountData>
    suspend fun closePaymentAccount(accountId: PaymentAccountId): Result<Unit>
    /**
     * Edits local storage only; no server call is made.
     */
    suspend fun updatePaymentAccountCache()
}
