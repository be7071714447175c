/*
 * Lists the supported payment method types; isSwish is true for Swish alone.
 */
package app.directpayment3

enum class PaymentMethodType {
    GooglePay,
    PaymentCard,
    PayPal,
    Swish;

    val isSwish: Boolean
        get() {
            // The when has no else branch, so adding a type without a case here fails to compile.
            return when (this) {
                PaymentMethodType.GooglePay -> false
                PaymentMethodType.PaymentCard -> false
                PaymentMethodType.PayPal -> false
                PaymentMethodType.Swish -> true
            }
        }
}
