/*
 * Screen contract for BankID: waiting state, error text, titled message, closing.
 */
package onboarding.register

import errors.BaseScreen

interface OnboardingRegisterBankIdView : BaseScreen {
    fun showBankIdWaiting()
    fun showBankIdError(message: String)
    fun close()
    fun showMessage(title: String, message: String)
}
