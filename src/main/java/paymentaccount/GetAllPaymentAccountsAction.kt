package paymentaccount

import app.payment.ext.PaymentAccount
import app.payment.storage.PaymentAccountDbo
import database.Storage

/**
 * Reads only local storage, never the server, so results reflect the last refresh or cached write.
 */
internal class GetAllPaymentAccountsAction(private val paymentAccountStorage: Storage<PaymentAccountDbo, String>) {

    /**
     * Returns a list of all [PaymentAccount] stored in the repository.
     *
     * If there are none, it returns an empty list.
     *
     * @return a list of [PaymentAccount]
     */
    suspend fun getAllPaymentAccounts(): List<PaymentAccount> {
        // An empty storage yields an empty list; order follows storage.
        return paymentAccountStorage.getAll().map { it.toPaymentAccount() }
    }
}
