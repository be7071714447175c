package se.drareto.client.android.presenter.cyrato

import shortterm.CyraTo

/**
 * A null parking closes the view rather than showing the comment dialog.
 */
internal suspend fun addCommentClickHandler(parking: CyraTo?, presenter: ParkedInPresenter) {
    if (parking != null) {
        presenter.getView()?.showParkingActions(parking)
    } else {
        presenter.getView()?.onDismiss()
    }
}
