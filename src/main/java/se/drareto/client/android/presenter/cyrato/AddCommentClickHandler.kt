package se.drareto.client.android.presenter.cyrato

import shortterm.CyraTo

/**
 * A null parking closes the view rather than showing the ended-parking screen.
 */
internal suspend fun addCommentClickHandler(parking: CyraTo?, presenter: ParkedInPresenter) {
    if (parking != null) {
        presenter.getView()?.showParkingEnded(parking)
    } else {
        presenter.getView()?.onDismiss()
    }
}
