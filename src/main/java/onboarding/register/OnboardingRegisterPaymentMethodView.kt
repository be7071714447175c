/*
 * Screen contract for choosing between the BankID and billing options, with loading, error,
 * selection display and navigation.
 */
package onboarding.register

import errors.BaseScreen

interface OnboardingRegisterPaymentMethodView : BaseScreen {
    fun close()
    fun navigateNext()
    fun showSelectedMethod(bankIdDefaultPaymentMethodName: String)
    fun showBankIdOption()
    fun showBillingOption()
    fun showLoading()
    fun hideLoading()
    fun showPaymentError(message: String)
}
