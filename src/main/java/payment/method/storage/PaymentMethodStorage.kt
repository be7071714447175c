/*
 * Keeps one chosen payment method type that can be saved, read back or cleared.
 */
package payment.method.storage

import app.directpayment3.PaymentMethodType

interface PaymentMethodStorage {
    fun save(paymentMethodType: PaymentMethodType)
    fun load(): PaymentMethodType?
    fun clear()
}
