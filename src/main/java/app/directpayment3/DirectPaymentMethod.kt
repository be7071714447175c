/*
 * Holds one payment method: its type, reference, preferred flag and display labels.
 */
package app.directpayment3

data class DirectPaymentMethod(
    val type: PaymentMethodType,
    val reference: String,
    val preferred: Boolean,
    val humanReadableIdentifier: String,
    val providerName: String
)
