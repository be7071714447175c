/*
 * Builds the display text for a direct payment method. A card that has a number shows its masked
 * number. A card without one, and every other type, shows a localized string taken from the given
 * Context.
 */
package app.payment

import android.content.Context
import app.directpayment3.DirectPaymentMethod
import app.directpayment3.PaymentMethodType
import app.resources.ResourceIds2
import payment.hasCardNumber
import payment.maskedCardNumber

internal fun DirectPaymentMethod.getLabel(context: Context): String = when (type) {
    // The non-null assertion is reached only after hasCardNumber reports a number.
    PaymentMethodType.PaymentCard -> if (hasCardNumber()) maskedCardNumber()!! else context.getString(ResourceIds2.paymentCardLabel)
    PaymentMethodType.Swish -> context.getString(ResourceIds2.swishLabel)
    PaymentMethodType.GooglePay -> context.getString(ResourceIds2.googlePayLabel)
    PaymentMethodType.PayPal -> context.getString(ResourceIds2.payPalLabel)
}
