/*
 * Passes the payment account, which may be null, to the EV charging button use case's filter.
 */
package se.drareto.client.android.presenter.zoneselection

import app.payment.ext.PaymentAccount

internal fun ParkingZoneDetailsShortTermPresenter.refreshEvChargingCoroutine(paymentAccount: PaymentAccount?) {
    evChargingButtonUseCase.updateFilter(paymentAccount)
}
