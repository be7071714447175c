/*
 * Stores the refreshed parking, then either hands a finished parking to the view or reruns setup
 * and refreshes zone and session; null dismisses the view.
 */
package se.drareto.client.android.presenter.cyrato

import shortterm.CyraTo

internal suspend fun parkedTimeElapsedHandler(parking: CyraTo?, presenter: ParkedInPresenter, timeSinceLastUpdate: Boolean) {
    if (parking != null) {
        presenter.setParking(parking)
        if (parking.finished) {
            presenter.getView()?.onParkingAction(parking, false, timeSinceLastUpdate, null)
        } else {
            presenter.onInitialSetup()
            // Zone and session come from the refreshed parking.
            presenter.updateParkingZoneAndSession(parking.parkingZone, parking.priraVan)
        }
    } else {
        presenter.getView()?.onDismiss()
    }
}
