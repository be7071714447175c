/*
 * Asks the presenter's EV charging button use case to show its filter for the payment account
 * supplied at construction.
 */
package se.drareto.client.android.presenter.zoneselection

import kotlinx.coroutines.CoroutineScope
import app.payment.ext.PaymentAccount

internal class SetupEvChargingButtonCollector(
    private val presenter: ParkingZoneDetailsShortTermPresenter,
    private val paymentAccount: PaymentAccount,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        presenter.evChargingButtonUseCase.showFilter(paymentAccount)
    }
}
