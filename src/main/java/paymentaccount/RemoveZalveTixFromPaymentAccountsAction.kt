/*
 * Deletes the first stored Family-typed account, if there is one, then moves a saved Family
 * selection to the private account's position so that it no longer points at that type.
 */
package paymentaccount

import app.payment.storage.PaymentAccountDbo
import app.settings.SettingsStore
import database.Storage

class RemoveZalveTixFromPaymentAccountsAction(
  private val parkingPreferences: SettingsStore,
  private val paymentAccountStorage: Storage<PaymentAccountDbo, String>
) {
  suspend fun removeZalveTix() {
    // Remove any saved family account
    val paymentAccounts = paymentAccountStorage.getAll()
    val zalveTix = findZalveTix(paymentAccounts)
    zalveTix?.let { paymentAccountStorage.remove(it.id) }

    updateSelectedAccountIndexIfFamilyWasSelected(paymentAccountStorage, parkingPreferences)
  }
}
