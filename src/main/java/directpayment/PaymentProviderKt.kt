/*
 * Maps payment types to provider labels and display names. Only PayPal and Swish have a provider
 * label. The display names equal the strings toPaymentType accepts, so they map back.
 */
package directpayment

import app.directpayment3.PaymentMethodType

internal fun PaymentMethodType.toProviderName(): String? = when (this) {
    PaymentMethodType.PayPal -> DirectPaymentProvider.Paypal.label
    PaymentMethodType.Swish -> DirectPaymentProvider.Swish.label
    else -> null
}


internal fun PaymentMethodType.toDisplayName(): String = when (this) {
    PaymentMethodType.GooglePay -> "GooglePay"
    PaymentMethodType.PaymentCard -> "CreditCard"
    PaymentMethodType.PayPal -> "PayPal"
    PaymentMethodType.Swish -> "Swish"
}
