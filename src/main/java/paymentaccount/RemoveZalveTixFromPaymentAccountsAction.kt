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
    // The family record is removed using its description as the storage key; if the record has no
    // description, nothing is removed.
    zalveTix?.description?.let { paymentAccountStorage.remove(it) }

    // This runs after removal so that a selection pointing at Family moves to the private account.
    updateSelectedAccountIndexIfFamilyWasSelected(paymentAccountStorage, parkingPreferences)
  }
}
