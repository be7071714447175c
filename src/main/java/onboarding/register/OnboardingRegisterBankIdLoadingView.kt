/*
 * Screen contract for the BankID loading step: dialogs, errors, cancellation, progress, closing.
 */
package onboarding.register

import errors.BaseScreen

interface OnboardingRegisterBankIdLoadingView : BaseScreen {
    fun showDialog(title: String, message: String)
    fun onBankIdCancelled()
    fun showErrorMessage(message: String)
    override fun hideProgress()
    fun close()
}
