/*
 * Builds display strings from a DirectPaymentMethod's humanReadableIdentifier: an identifier of
 * exactly four characters gets a masked prefix, and any other one is returned as is.
 */
package payment

import app.directpayment3.DirectPaymentMethod
import app.directpayment3.PaymentMethodType

/**
 * Only PaymentCard yields a value, for example "**** 1234". GooglePay, PayPal and Swish leave it
 * null.
 */
fun DirectPaymentMethod.maskForPaymentType(): String? {
    var value: String? = null
    when (this.type) {
        PaymentMethodType.PaymentCard -> value = maskedShortNumber()
        PaymentMethodType.GooglePay -> {}
        PaymentMethodType.PayPal -> { }
        PaymentMethodType.Swish -> {}
    }
    return value
}

fun DirectPaymentMethod.maskedShortNumber(): String? {
    return applyMask("**** ")
}

fun DirectPaymentMethod.maskedCardNumber(): String? {
    return applyMask("**** **** **** ")
}

/**
 * Example: "4242" with the long prefix gives "**** **** **** 4242", while "42" or "" come back
 * unchanged.
 */
private fun DirectPaymentMethod.applyMask(input: String): String? {
    return if (this.humanReadableIdentifier.length == 4) {
        input + this.humanReadableIdentifier
    } else {
        humanReadableIdentifier
    }
}

fun DirectPaymentMethod.hasCardNumber(): Boolean {
    return this.humanReadableIdentifier.isNotEmpty()
}
