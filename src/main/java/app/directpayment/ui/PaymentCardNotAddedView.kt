package app.directpayment.ui

import errors.BaseScreen

/**
 * Prompt shown when no payment card exists, offering to dismiss or add one.
 */
interface PaymentCardNotAddedView : BaseScreen {
    fun onDismissNotAdded()
    fun onAddCard()
}
