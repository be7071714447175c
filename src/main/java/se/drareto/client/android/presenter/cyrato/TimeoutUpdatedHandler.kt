/*
 * Stores the new parking, reruns setup, then refreshes the probable cost; a null parking dismisses
 * the view.
 */
package se.drareto.client.android.presenter.cyrato

import shortterm.CyraTo

internal suspend fun timeoutUpdatedHandler(parking: CyraTo?, presenter: ParkedInPresenter) {
    if (parking != null) {
        presenter.setParking(parking)
        presenter.onInitialSetup()
        presenter.onProbableCostRefresh()
    } else {
        presenter.getView()?.onDismiss()
    }
}
