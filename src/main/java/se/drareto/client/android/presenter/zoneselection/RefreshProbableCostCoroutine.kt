/*
 * Asks the probable cost use case to refresh the cost for the given session, the payment account
 * (which may be null) and the timeout flag.
 */
package se.drareto.client.android.presenter.zoneselection

import app.payment.ext.PaymentAccount
import shortterm.ParkingSessionData

internal fun ParkingZoneDetailsShortTermPresenter.refreshProbableCostCoroutine(
    sessionData: ParkingSessionData,
    paymentAccount: PaymentAccount?,
    isTimeout: Boolean
) {
    probableCostUseCase.refreshProbableCostForTimeout(sessionData, paymentAccount, isTimeout)
}
