package app.directpayment.ui

import errors.BaseZoneView

/**
 * Lifecycle and refresh hooks for the payment method selector.
 */
interface DirectPaymentSelector : BaseZoneView {

    fun onStart()

    fun onStop()

    fun onAddPaymentMethod()

    fun setupDirectPaymentMethodSelector()

    fun onRefresh()

}
