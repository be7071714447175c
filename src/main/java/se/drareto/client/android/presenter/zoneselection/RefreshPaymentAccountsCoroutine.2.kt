package se.drareto.client.android.presenter.zoneselection

import paymentaccount.RefreshPaymentAccountData
import action.Result
import vehicle.Vehicle

internal fun ParkingZoneDetailsShortTermPresenter.refreshPaymentAccountsCoroutine(result: Result<RefreshPaymentAccountData>, vehicle: Vehicle?) {
    // The vehicle is forwarded for success and loading, but the failure branch only receives the
    // error.
    when (result) {
        is Result.Success -> updatePaymentAccountState(result.data, vehicle)
        is Result.Failure -> updatePaymentAccountsError(result.error)
        is Result.Loading -> updatePaymentAccountsLoading(vehicle)
    }

}
