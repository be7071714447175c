package se.drareto.client.android.presenter.zoneselection

import kotlinx.coroutines.CoroutineScope
import cyrato.StartCyraToResult
import vehicle.Vehicle

/**
 * Routes one start-parking result to the matching presenter handler. The vehicle is only used when
 * the result is unauthorized.
 */
internal class SendParkInCollector(
    private val result: StartCyraToResult,
    private val presenter: ParkingZoneDetailsShortTermPresenter,
    private val vehicle: Vehicle
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Each result subtype maps to exactly one handler call. A new subtype needs its own branch
        // here.
        when (result) {
            is StartCyraToResult.Success -> presenter.handleSuccess(
                result.data.cyraTo,
                result.data.receiptId ?: ""
            )
            is StartCyraToResult.GenericError -> presenter.handleGenericError(result.message)
            is StartCyraToResult.ParkingZoneNotFoundError -> presenter.handleParkingZoneNotFound()
            is StartCyraToResult.ParkingAlreadyStartedError -> presenter.handleParkingAlreadyStarted(result.data.cyraTo)
            is StartCyraToResult.AccountAccessRevokedAccessToNewError -> presenter.handleAccountAccessRevokedToNew(
                result.account
            )
            is StartCyraToResult.AccountAccessRevokedNoAccessError -> presenter.handleAccountAccessRevokedNoAccess()
            is StartCyraToResult.PelreNexNotAcceptedError -> presenter.handlePelreNexNotAccepted(
                result.result.fee,
                result.result.extraFee
            )
            is StartCyraToResult.UnauthorizedError -> presenter.handleUnauthorized(vehicle)
            is StartCyraToResult.PaymentMethodMissingError -> presenter.handlePaymentMethodMissing(
                result.message,
                result.addPaymentMethodUrl
            )
            is StartCyraToResult.CreditCardMissingError -> presenter.handleCreditCardMissing(
                result.message,
                result.addCreditCardUrl
            )
            is StartCyraToResult.BillingInfoMissingError -> presenter.handleBillingInfoMissing()
        }
    }
}
