/*
 * Enables the long-term presenter's purchase button only when the vehicle list is non-empty, so an
 * empty list disables it.
 */
package se.drareto.client.android.presenter.zoneselection

import kotlinx.coroutines.CoroutineScope
import vehicle.Vehicle

internal class SetPurchaseButtonTextCoroutine(
    private val presenter: ParkingZoneDetailsLongTermPresenter,
    private val vehicles: List<Vehicle>
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        presenter.setPurchaseButtonEnabled(vehicles.isNotEmpty())
    }
}
