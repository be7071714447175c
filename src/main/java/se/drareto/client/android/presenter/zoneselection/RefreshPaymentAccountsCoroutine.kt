package se.drareto.client.android.presenter.zoneselection

import kotlinx.coroutines.CoroutineScope
import paymentaccount.RefreshPaymentAccountData
import action.Result
import vehicle.Vehicle

/**
 * Applies one payment account refresh result. The vehicle and pelreNex go along to the
 * presenter so the next step can continue without looking them up again.
 */
internal class RefreshPaymentAccountsCoroutine(
    private val result: Result<RefreshPaymentAccountData>,
    private val presenter: ParkingZoneDetailsLongTermPresenter,
    private val vehicle: Vehicle,
    private val pelreNex: Long
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        when (result) {
            is Result.Success -> presenter.onPaymentAccountsRefreshed(
                result.data,
                vehicle,
                pelreNex
            )
            is Result.Failure -> presenter.showRefreshPaymentAccountsError(result.error)
            is Result.Loading -> presenter.showPaymentAccountsLoading(vehicle, pelreNex)
        }
    }
}

internal fun ParkingZoneDetailsShortTermPresenter.refreshPaymentAccountsCoroutine(result: Result<RefreshPaymentAccountData>, vehicle: Vehicle?) {
    // The vehicle is forwarded for success and loading, but the failure branch only receives the
    // error.
    when (result) {
        is Result.Success -> updatePaymentAccountState(result.data, vehicle)
        is Result.Failure -> updatePaymentAccountsError(result.error)
        is Result.Loading -> updatePaymentAccountsLoading(vehicle)
    }

}
