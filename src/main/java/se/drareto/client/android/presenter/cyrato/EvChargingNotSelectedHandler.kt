package se.drareto.client.android.presenter.cyrato

import app.user.User
import feature.Feature

/**
 * A null user does nothing; only users with the EvCharging capability get the selection and a zone
 * refresh.
 */
internal suspend fun evChargingNotSelectedHandler(user: User?, presenter: ParkedInPresenter) {
    if (user != null) {
        if (user.capabilities.contains(Feature.EvCharging)) {
            presenter.getView()?.showEvChargeSelection()
            presenter.onZoneRefresh()
        } else {
            presenter.getView()?.showError()
        }
    }
}
