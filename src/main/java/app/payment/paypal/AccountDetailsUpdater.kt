/*
 * A single callback with no argument, so nothing is passed back from the dialog.
 */
package app.payment.paypal

/**
 * Told when the PayPal set-up dialog closes, so its host can offer the payment methods again.
 */
interface AccountDetailsUpdater {
    fun close()
}
