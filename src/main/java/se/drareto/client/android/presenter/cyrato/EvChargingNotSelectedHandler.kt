/*
 * Picks the next view from the user's EV charging capability; a null user does nothing.
 */
package se.drareto.client.android.presenter.cyrato

import app.user.User
import capabilities.Feature

internal suspend fun evChargingNotSelectedHandler(user: User?, presenter: ParkedInPresenter) {
    if (user != null) {
        if (user.capabilities.hasCapability(Feature.EvCharging)) {
            presenter.getView()?.showDurationPicker()
            presenter.onZoneRefresh()
        } else {
            // Without the capability, only the retry view is shown.
            presenter.getView()?.showRetry()
        }
    }
}
