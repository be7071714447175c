/*
 * Keeps a settings screen in step with the stored stop-parking flag and the activity-recognition
 * permission. Each onResume reads both again and pushes them to the view. Toggling writes only the
 * preference and does not refresh the view.
 */
package se.drareto.client.android.presenter.plus

import app.events2.AnalyticsTracker
import app.plus.PlusDetailsView
import app.plus.settings.PlusPreferences
import errors.BasePresenter
import errors.PermissionChecker

class PlusDetailsPresenter(
    private var view: PlusDetailsView?,
    private val plusPreferences: PlusPreferences,
    private val permissionChecker: PermissionChecker,
    analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    private fun refreshView() {
        val enabled = plusPreferences.isStopParkingEnabled
        this.view?.setPlusEnabled(enabled)
        // With the permission granted the view is closed, and without it the view shows loading.
        if (permissionChecker.hasActivityRecognitionPermission()) {
            this.view?.close()
        } else {
            this.view?.showLoading()
        }
    }

    override fun onResume() {
        super.onResume()
        this.refreshView()
    }

    override fun onDestroy() {
        super.onDestroy()
        this.view = null
    }

    fun setPlusEnabled(isChecked: Boolean) {
        this.plusPreferences.isStopParkingEnabled = isChecked
    }

    fun onManageClick() {
        view?.showDetails()
    }

}
