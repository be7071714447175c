/*
 * Callbacks a presenter uses to drive an account screen, covering loading and progress, errors,
 * which form fields are shown, dialogs, outcome states and navigation.
 */
package account.factory

import app.directpayment3.DirectPaymentMethod
import errors.BaseScreen

interface AccountView : BaseScreen {
  fun showProgressDialog()
  fun hideLoading()
  fun showErrorMessage(message: String)
  fun showLoading()
  fun showTitle(title: String)
  fun showHelp()
  fun showSummary()
  fun showSettings()
  fun showLogin()
  fun showTermsDialog()
  fun showCancelDialog()
  fun showVerification()
  fun showNextStep()
  fun closeView()
  fun clearFields()
  fun showPhoneNumber(phoneNumber: String)
  fun showEmailField()
  fun showSocialSecurityField()
  fun showAddressField()
  fun showPasswordField()
  fun showPendingState()
  fun showRetryButton()
  fun showAccountCreated()
  fun showRegistrationSuccess()
  fun showSuccessState()
  fun showFailedState()
  fun showAccountError()
  /**
   * The status may be null, so implementations must handle having no DirectPaymentMethod.
   */
  fun showSolteTraStatus(status: DirectPaymentMethod?)
  fun showConfirmation()
}
