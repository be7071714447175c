/*
 * Tells the presenter which park-in button text to show. It passes true when the vehicle list has
 * any entries and false when the list is empty.
 */
package se.drareto.client.android.presenter.zoneselection

import kotlinx.coroutines.CoroutineScope
import vehicle.Vehicle

internal class SetupParkInButtonTextCollector(
    private val presenter: ParkingZoneDetailsShortTermPresenter,
    private val vehicles: List<Vehicle>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        presenter.showParkInButtonText(vehicles.isNotEmpty())
    }
}
