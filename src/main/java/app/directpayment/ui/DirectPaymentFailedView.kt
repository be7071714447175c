/*
 * Screen contract for a failed payment, offering close and retry actions.
 */
package app.directpayment.ui

import errors.BaseScreen

interface DirectPaymentFailedView : BaseScreen {
    fun onClose()
    fun onRetry()
}
