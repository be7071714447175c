/*
 * Sends park-out for a non-null parking; a null parking dismisses the view instead.
 */
package se.drareto.client.android.presenter.cyrato

import shortterm.CyraTo

internal suspend fun stopParkingConfirmHandler(parking: CyraTo?, presenter: ParkedInPresenter) {
    if (parking != null) {
        presenter.onSendParkOut(parking)
    } else {
        presenter.getView()?.onDismiss()
    }
}
