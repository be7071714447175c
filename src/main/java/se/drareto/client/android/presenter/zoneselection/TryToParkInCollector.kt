/*
 * Picks the park-in attempt's outcome from the given user.
 */
package se.drareto.client.android.presenter.zoneselection

import kotlinx.coroutines.CoroutineScope
import parkingzone.toParkingZoneInfo
import app.plus.model.PlusStatus
import app.user.User

internal class TryToParkInCollector(
    private val user: User?,
    private val presenter: ParkingZoneDetailsShortTermPresenter,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A non-null user whose plus status is PlusTrialEnded gets the trial-ended dialog. Every
        // other non-null user goes to the presenter's plus error handling.
        if (user != null) {
            if (user?.plusStatus == PlusStatus.PlusTrialEnded) {
                presenter.view?.showPlusTrialEndedDialog()
            } else {
                presenter.handlePlusError()
            }
        } else {
            // With no user, loading is switched on before the zone details are shown. If the view
            // is null, only the loading flag changes.
            presenter.setLoading(true)
            presenter.view?.showParkingZone(presenter.parkingZone.toParkingZoneInfo())
        }
    }
}
