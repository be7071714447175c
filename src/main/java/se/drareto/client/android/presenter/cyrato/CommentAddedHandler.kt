/*
 * Stores a non-null parking, then reruns initial setup; null does nothing.
 */
package se.drareto.client.android.presenter.cyrato

import shortterm.CyraTo

internal suspend fun commentAddedHandler(parking: CyraTo?, presenter: ParkedInPresenter) {
    if (parking != null) {
        presenter.setParking(parking)
        presenter.onInitialSetup()
    }
}
