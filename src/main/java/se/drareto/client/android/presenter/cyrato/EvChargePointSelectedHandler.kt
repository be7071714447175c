/*
 * Routes each outcome of starting EV charging to a single presenter call: success passes the
 * result's priraVan to onParkingSessionUpdated, a plain error shows its message, and an
 * unauthorized error shows the generic error.
 */
package se.drareto.client.android.presenter.cyrato

import evcharging2.StartEvChargingResult

internal suspend fun evChargePointSelectedHandler(result: StartEvChargingResult, presenter: ParkedInPresenter) {
    // The missing-payment branches forward the message together with their URL.
    when (result) {
        is StartEvChargingResult.Success -> presenter.onParkingSessionUpdated(result.priraVan)
        is StartEvChargingResult.Error -> presenter.showError(result.message)
        is StartEvChargingResult.UnauthorizedError -> presenter.showGenericError()
        is StartEvChargingResult.PaymentMethodMissingError ->
            presenter.onDirectPaymentSuccess(result.message, result.addPaymentMethodUrl)
        is StartEvChargingResult.CreditCardMissingError ->
            presenter.onDirectPaymentFailure(result.message, result.addCreditCardUrl)
        is StartEvChargingResult.BillingInfoMissingError -> {
            presenter.onStopParkingOptionsClick()
        }
    }
}
