/*
 * Routes one start-parking result, fixed at construction, to the presenter call that matches its
 * kind. Some kinds go to presenter handlers, and others go straight to dialogs on the presenter's
 * view. Each handler receives only the fields of its own result kind, such as the parking data, a
 * message, an account, a fee id or a URL.
 */
package se.drareto.client.android.presenter.zoneselection

import kotlinx.coroutines.CoroutineScope
import cyrato.StartCyraToResult
import vehicle.Vehicle

/**
 * Routes one start-parking result to the matching presenter handler.
 */
internal class SendParkInCollector(
    private val result: StartCyraToResult,
    private val presenter: ParkingZoneDetailsShortTermPresenter,
    private val vehicle: Vehicle
) {

    /**
     * Each call dispatches the stored result exactly once and returns nothing. Calling it again
     * repeats the same presenter or view action.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // Branches that target presenter.view use a safe call, so nothing is shown when the view
        // is null. An unauthorized result calls presenter.open(), and a missing-billing result
        // passes null as the first alert argument.
        when (result) {
            is StartCyraToResult.Success -> presenter.onParkInSuccess(
                result.data.cyraTo,
                result.data.message
            )
            is StartCyraToResult.Error -> presenter.showMessageOrGenericError(result.message)
            is StartCyraToResult.ParkingZoneNotFoundError -> presenter.onParkInNotAllowed()
            is StartCyraToResult.ParkingAlreadyStartedError -> presenter.onAlreadyParked(result.data.cyraTo)
            is StartCyraToResult.AccountAccessRevokedAccessToNewError -> presenter.onPaymentAccountNotAllowed(
                result.account
            )
            is StartCyraToResult.AccountAccessRevokedNoAccessError -> presenter.onPrivatePaymentAccountRequired()
            is StartCyraToResult.PelreNexNotAcceptedError -> presenter.view?.showPelreNex(
                result.result.localBoundaryCrossedFeeId,
                result.result.message
            )
            is StartCyraToResult.UnauthorizedError -> presenter.open()
            is StartCyraToResult.PaymentMethodMissingError -> presenter.view?.addPaymentMethodDialog(
                result.message,
                result.addPaymentMethodUrl
            )
            is StartCyraToResult.CreditCardMissingError -> presenter.view?.addCreditCardDialog(
                result.message,
                result.addCreditCardUrl
            )
            is StartCyraToResult.BillingInfoMissingError -> presenter.onParkInAlert(null, result.message)
        }
    }
}
