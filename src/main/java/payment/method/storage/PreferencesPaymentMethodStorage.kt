/*
 * Stores the chosen payment method type in a key-value store as its enum entry name under one
 * fixed key. It reads the type back by matching the stored text against every entry name.
 */
package payment.method.storage

import app.directpayment3.PaymentMethodType
import settings.store.KeyValueStore

class PreferencesPaymentMethodStorage(private val preferences: KeyValueStore) : PaymentMethodStorage {

    override fun clear() {
        preferences.putString2(SELECTED_PAYMENT_METHOD, null)
    }

    override fun save(paymentMethodType: PaymentMethodType) {
        preferences.putString2(SELECTED_PAYMENT_METHOD, paymentMethodType.name)
    }

    override fun load(): PaymentMethodType? {
        val savedDirectPaymentMethodType = preferences.getString2(SELECTED_PAYMENT_METHOD)
        val allValues = PaymentMethodType.entries
        // A stored value equal to no entry name, including null, gives null here instead of
        // throwing as valueOf would.
        return allValues.find { it.name == savedDirectPaymentMethodType }
    }

    companion object {
        private const val SELECTED_PAYMENT_METHOD = "drareto_selected_direct_payment_method_type"
    }
}
