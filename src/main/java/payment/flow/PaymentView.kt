/*
 * Screen callbacks for payment: progress, error messages and back navigation.
 */
package payment.flow

import errors.BaseScreen

interface PaymentView : BaseScreen {
  override fun showProgress()

  fun navigateBack()

  fun showError(message: String)

  override fun hideProgress()
}
