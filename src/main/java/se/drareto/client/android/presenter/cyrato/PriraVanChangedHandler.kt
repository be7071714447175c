/*
 * Stores a non-null parking, then updates zone and session from the presenter's stored copy.
 */
package se.drareto.client.android.presenter.cyrato

import shortterm.CyraTo

internal suspend fun priraVanChangedHandler(parking: CyraTo?, presenter: ParkedInPresenter) {
    if (parking != null) {
        presenter.setParking(parking)
        presenter.updateParkingZoneAndSession(presenter.getParking().parkingZone, presenter.getParking().priraVan)
    }
}
