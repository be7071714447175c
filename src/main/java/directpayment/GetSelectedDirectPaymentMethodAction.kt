/*
 * Finds the selected direct payment method by matching the saved selection against the cached
 * methods.
 */
package directpayment

import app.directpayment.DirectPaymentMethodDbo
import app.directpayment3.DirectPaymentMethod
import database.Storage
import payment.method.storage.PaymentMethodStorage

class GetSelectedDirectPaymentMethodAction internal constructor(
    private val directPaymentMethodStorage: Storage<DirectPaymentMethodDbo, String>,
    private val directPaymentPreferences: PaymentMethodStorage,
) {
    suspend fun getSelectedDirectPaymentMethod(): DirectPaymentMethod? {
        val paymentMethods = directPaymentMethodStorage.getAll()
            .mapNotNull { it.toPaymentMethod() }
        val selected = directPaymentPreferences.load()

        // Returns null when nothing is cached or no type matches, and the first match wins if
        // types repeat.
        return paymentMethods
            .firstOrNull { it.type == selected }
    }
}
