/*
 * Maps each payment method type to its icon resource ID through an exhaustive when, so every new
 * type needs an entry.
 */
package app.payment

import app.directpayment3.PaymentMethodType
import app.resources.ResourceIds

internal fun PaymentMethodType.getIconRes() = when (this) {
    PaymentMethodType.Swish -> ResourceIds.swishIcon
    PaymentMethodType.PaymentCard -> ResourceIds.paymentCardIcon
    PaymentMethodType.GooglePay -> ResourceIds.googlePayIcon
    PaymentMethodType.PayPal -> ResourceIds.payPalIcon
}
