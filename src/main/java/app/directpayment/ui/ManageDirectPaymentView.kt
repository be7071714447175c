/*
 * Screen contract for managing direct payment methods. Callers drive it through these methods to
 * show loading, field errors that carry a text value, success and confirmation states,
 * method-specific prompts, and closing.
 */
package app.directpayment.ui

import errors.BaseScreen

interface ManageDirectPaymentView : BaseScreen {
    fun showCardList()
    /**
     * Redeclares showProgress from BaseScreen with override; without a body it stays abstract, so
     * implementers must still provide it.
     */
    override fun showProgress()
    fun hideLoading()
    fun showCardNumberError(value: String)
    fun showCardholderError(value: String)
    fun showExpiryError(value: String)
    fun showNameError(value: String)
    fun showAddCardForm()
    fun showServiceUnavailable()
    fun showRemoveConfirmation()
    fun showNoPaymentMethods()
    fun showPaymentError()
    fun showSelectionError()
    fun showMethodRemoved()
    fun showRetryPrompt()
    fun showTermsAccepted()
    fun showAddCardSuccess()
    fun showSavedSuccess()
    fun showCardExpired()
    fun showDefaultChanged()
    fun showDismissPrompt()
    fun showSaveButton()
    fun showConfirmButton()
    fun showEmptyState()
    fun showDefaultSelected()
    fun showCardRemoved()
    fun close()
    fun showAddPayPal()
    fun showUnsupportedMethod()
    fun showGooglePay()
    fun showPayPalPrompt()
    fun showSwishPrompt()
    fun clearErrors()
    fun resetErrorState()
}
