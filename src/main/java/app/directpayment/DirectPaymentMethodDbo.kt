package app.directpayment

/**
 * One stored row of direct_payment_methods; type holds the server's type string as it came.
 */
data class DirectPaymentMethodDbo(
    val type: String,
    val reference: String,
    val preferred: Boolean,
    val humanReadableIdentifier: String,
    val providerName: String
)
