package payment.flow

import errors.BaseScreen

/**
 * Screen contract driven by the payment presenter.
 */
interface PaymentView : BaseScreen {
  fun showProgress()

  fun navigateBack()

  fun showError(message: String)

  fun hideProgress()
}
