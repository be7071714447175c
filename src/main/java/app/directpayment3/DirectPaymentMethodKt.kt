/*
 * True only for a PayPal method whose reference string is empty.
 */
package app.directpayment3

val DirectPaymentMethod.isPayPalWithoutReference: Boolean
    get() {
        return type == PaymentMethodType.PayPal && reference.isEmpty()
    }
