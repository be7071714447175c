/*
 * Callbacks a host sets to hear when the payment dialog is dismissed or asks to close.
 */
package app.directpayment2

interface DirectPaymentListener {
    fun onDismiss()
    fun onClose()
}
