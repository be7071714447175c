/*
 * Hands the chosen EV charge point and a non-null payment account to the EV charging button use
 * case to show the filtered zone.
 */
package se.drareto.client.android.presenter.zoneselection

import evcharging.EvChargePoint
import app.payment.ext.PaymentAccount

internal fun ParkingZoneDetailsShortTermPresenter.selectEvChargePointCoroutine(
    evChargePoint: EvChargePoint,
    paymentAccount: PaymentAccount
) {
    evChargingButtonUseCase.showZoneWithFilter(evChargePoint, paymentAccount)
}
