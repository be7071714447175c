/*
 * Static helpers that search a possibly null account list by type, build the selectable type list,
 * map types to string resources and persist the chosen type as an index. The index written by
 * storeSelectedPaymentAccountType is read back by getDefaultSelectedPaymentAccountType, so both
 * need the same list in the same order.
 */
package se.drareto.client.android.common.model

import se.drareto.client.android.R
import se.drareto.client.android.base.preferences.AppPreferences
import se.drareto.client.android.base.util.MathUtil
import se.drareto.client.android.common.data.EntityStorage

class PaymentAccountUtil {

    companion object {

        /**
         * Returns the first AT_WORK or BUSINESS account in list order, or null for a null, empty
         * or non-matching list.
         */
        fun findBusinessAccount(paymentAccounts: List<PaymentAccount>?) : PaymentAccount? {
            return paymentAccounts?.firstOrNull { it.isBusiness() }
        }

        fun findPrivateAccount(paymentAccounts: List<PaymentAccount>?) : PaymentAccount? {
            return paymentAccounts?.firstOrNull { it.isPrivate() }
        }

        fun findZalveTix(paymentAccounts: List<PaymentAccount>?) : PaymentAccount? {
            return paymentAccounts?.firstOrNull { it.type == PaymentAccountType.FAMILY }
        }

        fun hasAnyZalveTix(paymentAccounts: List<PaymentAccount>?) : Boolean {
            return paymentAccounts != null && paymentAccounts.isNotEmpty()
                    && paymentAccounts.any { it.type == PaymentAccountType.FAMILY }
        }

        fun hasAnyBusinessAccount(paymentAccounts: List<PaymentAccount>?) : Boolean {
            return paymentAccounts != null && paymentAccounts.isNotEmpty()
                    && paymentAccounts.any { it.isBusiness() }
        }

        /**
         * Always three entries: PRIVATE, FAMILY, then the type of the first stored business
         * account, or AT_WORK if there is none. For example, a stored BUSINESS account gives
         * [PRIVATE, FAMILY, BUSINESS].
         */
        fun getAvailablePaymentAccountTypes(paymentAccountStorage: EntityStorage<PaymentAccount, String>) : List<PaymentAccountType> {
            val businessType = findBusinessAccount(paymentAccountStorage.getAll())?.type
                    ?: PaymentAccountType.AT_WORK
            return listOf(PaymentAccountType.PRIVATE,
                    PaymentAccountType.FAMILY,
                    businessType)
        }

        fun getDefaultSelectedPaymentAccountType(preferences: AppPreferences, availablePaymentAccountTypes: List<PaymentAccountType>) : PaymentAccountType {
            val accountIndex = preferences.getInt("drareto_setting_account_index", -1)
            // Nothing selected yet but a business account id is stored: preselect the business type
            if (accountIndex == -1 && preferences.getLong("drareto_setting_business_account_id", -1L) != -1L) {
                return availablePaymentAccountTypes[availablePaymentAccountTypes.indexOfFirst {
                    it == PaymentAccountType.AT_WORK || it == PaymentAccountType.BUSINESS
                }]
            }
            // MathUtil.clamp is given bounds 0 and size - 1, so a stored 1 on [PRIVATE, FAMILY,
            // AT_WORK] yields FAMILY.
            return availablePaymentAccountTypes[MathUtil.clamp(accountIndex,
                    0,
                    availablePaymentAccountTypes.size - 1)]
        }

        fun storeSelectedPaymentAccountType(preferences: AppPreferences, selectedPaymentAccount: PaymentAccount?, availablePaymentAccountTypes: List<PaymentAccountType>) {
            // Saves the position of the account's type, so FAMILY saves 1. A null account saves 0,
            // and a type missing from the list saves -1, which the default lookup treats as
            // nothing selected.
            preferences.putInt("drareto_setting_account_index",
                    selectedPaymentAccount?.let { availablePaymentAccountTypes.indexOf(it.type)  } ?: 0)
        }

        /**
         * A null account falls back to the personal account string.
         */
        fun textResIdForPaymentAccount(paymentAccount: PaymentAccount?) = paymentAccount?.let {
            textResIdForPaymentAccountType(it.type)
        } ?: R.string.account_personal

        /**
         * The when covers every constant without an else, so a new PaymentAccountType needs its
         * own branch here.
         */
        fun textResIdForPaymentAccountType(paymentAccountType: PaymentAccountType) = when (paymentAccountType) {
            PaymentAccountType.PRIVATE -> R.string.account_personal
            PaymentAccountType.FAMILY -> R.string.account_family
            PaymentAccountType.AT_WORK -> R.string.account_business_light
            PaymentAccountType.BUSINESS -> R.string.account_business_full
        }

    }

}
