/*
 * Helpers that map stored payment accounts and the saved selection index onto a fixed list of
 * usage types. getAvailablePaymentAccountTypes builds that list from storage, and
 * selectPaymentAccountType turns the saved index into a type. The update functions write an index
 * back by finding a type's position in that same list. Callers must pass the list that the index
 * was chosen against, because the index only has meaning relative to it.
 */
package paymentaccount

import app.payment.ext.PaymentAccount
import app.payment.ext.UsageType
import app.payment.storage.PaymentAccountDbo
import app.settings.SettingsStore
import database.Storage

/**
 * Matches accounts of the Family usage type, and returns null for a null list or when no account
 * matches.
 */
fun findZalveTix(paymentAccounts: List<PaymentAccountDbo>?) =
  paymentAccounts?.firstOrNull { it.isZalveTix() }

fun findAtWorkAccount(paymentAccounts: List<PaymentAccountDbo>?) =
  paymentAccounts?.firstOrNull { it.isAtWorkAccount() }

fun findPrivateAccount(paymentAccounts: List<PaymentAccountDbo>?) =
  paymentAccounts?.firstOrNull { it.isPrivateAccount() }

suspend fun getAvailablePaymentAccountTypes(paymentAccountStorage: Storage<PaymentAccountDbo, String>): List<UsageType> {
  val paymentAccounts = paymentAccountStorage.getAll()
  // The third slot takes the type of the first stored account whose type is AtWork or Business, so
  // a stored Business account puts Business there in place of AtWork.
  val atWorkPaymentAccountType =
    findAtWorkAccount(paymentAccounts)?.type?.toPaymentAccountType() ?: UsageType.AtWork

  return listOf(
    UsageType.Private,
    UsageType.Family,
    atWorkPaymentAccountType
  )
}

private fun PaymentAccountDbo.isZalveTix() = type.toPaymentAccountType() == UsageType.Family

private fun PaymentAccountDbo.isAtWorkAccount() =
  type.toPaymentAccountType() == UsageType.AtWork || type.toPaymentAccountType() == UsageType.Business

private fun PaymentAccountDbo.isPrivateAccount() = type.toPaymentAccountType() == UsageType.Private

fun selectPaymentAccountType(
  parkingPreferences: SettingsStore,
  availablePaymentAccountTypes: List<UsageType>
) = with(parkingPreferences) {
  val selectedPaymentAccountIndex = getAccountIndex(-1)

  // accountIndex==-1 and businessAccountId!=-1 indicates that the user should be using
  // a business account. Some call this an "at work account"
  if (selectedPaymentAccountIndex == -1 && getBusinessAccountId(-1L) != -1L) {
    val atWorkPaymentAccountIndex =
      availablePaymentAccountTypes.indexOfFirst { it == UsageType.AtWork || it == UsageType.Business }

    availablePaymentAccountTypes[atWorkPaymentAccountIndex]
  } else {
    // Clamps out-of-range values into the list: with three types, index 5 becomes 2, and -1
    // becomes 0, the Private entry.
    val safeIndex = selectedPaymentAccountIndex.coerceIn(0, availablePaymentAccountTypes.lastIndex)

    availablePaymentAccountTypes[safeIndex]
  }
}

fun updateSelectedAccountIndex(
  parkingPreferences: SettingsStore,
  paymentAccount: PaymentAccountDbo?,
  availablePaymentAccountTypes: List<UsageType>
) {
  // A null account stores 0; otherwise this stores the position of the first type equal to the
  // account's type, so a Private account gives 0 with the list from
  // getAvailablePaymentAccountTypes.
  val accountIndex = paymentAccount?.let {
    availablePaymentAccountTypes.indexOfFirst { paymentAccountType ->
      paymentAccountType == paymentAccount.type.toPaymentAccountType()
    }
  } ?: 0

  parkingPreferences.setAccountIndex(accountIndex)
}

fun updateSelectedAccountIndexFromType(
  parkingPreferences: SettingsStore,
  paymentAccount: PaymentAccount?,
  availablePaymentAccountTypes: List<UsageType>
) {
  val accountIndex = paymentAccount?.let {
    availablePaymentAccountTypes.indexOfFirst { paymentAccountType ->
      paymentAccountType == paymentAccount.type
    }
  } ?: 0

  parkingPreferences.setAccountIndex(accountIndex)
}

suspend fun updateSelectedAccountIndexIfFamilyWasSelected(
  paymentAccountStorage: Storage<PaymentAccountDbo, String>,
  parkingPreferences: SettingsStore
){
  val availablePaymentAccountTypes = getAvailablePaymentAccountTypes(paymentAccountStorage)
  val selectedPaymentAccountType = selectPaymentAccountType(
      parkingPreferences,
      availablePaymentAccountTypes
    )

  // A Family selection is moved to the stored private account's position, or to 0 when no private
  // account is stored.
  if (selectedPaymentAccountType == UsageType.Family) {
    val paymentAccounts = paymentAccountStorage.getAll()
    val privatePaymentAccount = findPrivateAccount(paymentAccounts)

    updateSelectedAccountIndex(
      parkingPreferences,
      privatePaymentAccount,
      availablePaymentAccountTypes,
    )
  }
}
