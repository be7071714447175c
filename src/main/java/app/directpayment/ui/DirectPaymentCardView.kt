/*
 * View contract for the payment card area: show a given method, which may be null, show the
 * not-added state, or refresh.
 */
package app.directpayment.ui

import app.directpayment3.DirectPaymentMethod
import errors.BaseScreen

interface DirectPaymentCardView : BaseScreen {
    fun showPaymentCard(method: DirectPaymentMethod?)
    fun showPaymentCardNotAdded()
    fun refreshView()
}
