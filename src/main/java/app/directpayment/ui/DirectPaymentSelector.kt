/*
 * Lifecycle and action entry points that a payment method selector forwards to its logic.
 */
package app.directpayment.ui


interface DirectPaymentSelector {
    fun detachView()

    fun onStart()

    fun onStop()

    fun onAddPaymentMethod()

    fun setupDirectPaymentMethodSelector()

    fun onRefresh()

}
