/*
 * Queries a payment-methods result by scanning its list for the first usable card, any entry of a
 * given type, an empty list, or a usable PayPal entry.
 */
package app.directpayment3

import app.util2.isNotNullOrEmpty

/**
 * Returns the first PaymentCard, in list order, whose reference passes isNotNullOrEmpty, or null
 * when none does; hasValidPaymentCard tests this null.
 */
fun GetDirectPaymentMethodsResult.findValidPaymentCard(): DirectPaymentMethod? {
    return this.availablePaymentMethods.firstOrNull {
        it.type == PaymentMethodType.PaymentCard && it.reference.isNotNullOrEmpty()
    }
}

fun GetDirectPaymentMethodsResult.hasPaymentMethodType(type: PaymentMethodType): Boolean {
    return this.availablePaymentMethods.any {
        it.type == type
    }
}

fun GetDirectPaymentMethodsResult.getHasNoPaymentMethods(): Boolean {
    return this.availablePaymentMethods.isEmpty()
}

fun GetDirectPaymentMethodsResult.hasValidPaymentCard(): Boolean {
    return this.findValidPaymentCard() != null
}

fun GetDirectPaymentMethodsResult.hasValidPayPal(): Boolean {
    return this.availablePaymentMethods.any {
        it.type == PaymentMethodType.PayPal &&
            it.reference.isNotNullOrEmpty()
    }
}
