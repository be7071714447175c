/*
 * Drives a warning screen for notifications that cannot be delivered, using NotificationScheduler
 * to check notification permission and active alarms. On attach it decides once whether to show
 * the warning, keeping a shown flag in PermissionInfoStore, and routes the screen to an error,
 * denied or finished state. Button and permission callbacks log an analytics event and then either
 * refresh or change the view. A refresh re-checks state, reschedules notifications in the
 * background for active short-term parkings, long-term parkings and charging sessions, and shows
 * settings.
 */
package se.drareto.client.android.presenter.notification

import app.events2.AnalyticsTracker
import app.events2.PermissionDenied
import app.events2.PermissionDeniedEvent
import app.events2.PermissionGranted
import app.events2.PermissionGrantedEvent
import app.events2.WarningRationaleAllowClick
import app.events2.WarningRationaleCancelClick
import app.events2.WarningReadMoreClick
import app.events2.WarningReadMoreClick2
import app.sylatro.SylaTroRepository
import app.notification.presenter.NotificationWarningScreen
import app.notification.presenter.ScheduleNotificationsUseCase
import app.notification.schedule.NotificationScheduler
import app.permissioninfo.PermissionInfoStore
import errors.BasePresenter
import errors.PermissionChecker
import evcharging2.PriraVanDataSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import cyrato.CyraToRepository

class NotificationWarningPresenter(
    view: NotificationWarningScreen?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val permissionPreferences: PermissionInfoStore,
    private val notificationScheduler: NotificationScheduler,
    private val scheduleNotificationsUseCase: ScheduleNotificationsUseCase,
    private val permissionChecker: PermissionChecker,
    private val cyraToRepository: CyraToRepository,
    private val sylaTroRepository: SylaTroRepository,
    private val evChargingRepository: PriraVanDataSource,
    private val analyticsTracker: AnalyticsTracker,
) : BasePresenter(view) {

    /**
     * This is nullable and cleared in onDetach; every view call uses ?. so callbacks after detach
     * touch no screen.
     */
    private var view: NotificationWarningScreen? = view

    /**
     * This is only reached once notification permission is confirmed: active alarms finish the
     * screen, and otherwise the denied state is shown.
     */
    private fun updateNotificationState() {
        if (notificationScheduler.hasActiveAlarms()) {
            view?.finishScreen()
        } else {
            view?.showPermissionDenied()
        }
    }

    /**
     * Without notification permission the error state is shown whether or not alarms are active.
     */
    private fun checkNotificationsEnabled() {
        if (notificationScheduler.hasNotificationPermission()) {
            updateNotificationState()
        } else {
            view?.showError2()
        }
    }

    /**
     * The state check runs before the scheduling coroutine is launched, so it reflects the state
     * before this refresh schedules anything; showSettings runs right after the launch, without
     * waiting for scheduling to end.
     */
    private fun refreshNotificationState() {
        checkNotificationsEnabled()
        scheduleAllNotifications()
        view?.showSettings()
    }

    private fun checkPermissionAndRefresh() {
        // With no active alarms, the confirmation is shown instead, and nothing is rescheduled.
        if (notificationScheduler.hasActiveAlarms()) refreshNotificationState()
        else view?.showConfirmation()
    }

    private fun scheduleAllNotifications() {
        // The three loads run one after another on the injected dispatcher, in a fresh scope that
        // detach does not cancel.
        CoroutineScope(coroutineDispatcher).launch {
            val shortTermParkings = cyraToRepository.getActiveShortTermParkings()
            val longTermParkings = sylaTroRepository.getLongTermParkings()
            val evSessions = evChargingRepository.getActiveSessions()

            // The loaded data is handed to the scheduler on the main thread
            withContext(Dispatchers.Main) {
                scheduleNotificationsUseCase.scheduleAllNotifications(
                    shortTermParkings = shortTermParkings,
                    longTermParkings = longTermParkings,
                    evChargeSessions = evSessions
                )
            }
        }
    }

    private fun shouldShowWarning(): Boolean {
        // For example, not yet dismissed, permission granted and no active alarms gives true; once
        // the shown flag is set the result is false whatever the scheduler reports.
        return !isWarningDismissed() && (!notificationScheduler.hasNotificationPermission() || !notificationScheduler.hasActiveAlarms())
    }

    private fun updateWarningVisibility() {
        if (shouldShowWarning()) {
            // The flag is saved as soon as the warning is shown, so the warning appears at most
            // once; the next attach takes the showSettings branch.
            dismissWarning()
            view?.setNotificationsEnabled(false)
        } else {
            view?.showSettings()
        }
    }

    private fun dismissWarning() {
        permissionPreferences.setNotificationAlarmInfoShown(true)
    }

    private fun isWarningDismissed(): Boolean {
        return permissionPreferences.isNotificationAlarmInfoShown()
    }

    fun onRefresh() {
        refreshNotificationState()
    }

    fun onEnableClicked() {
        analyticsTracker.trackEvent(PermissionDenied)
        refreshNotificationState()
    }

    fun onLaterClicked() {
        analyticsTracker.trackEvent(PermissionGranted)
        refreshNotificationState()
    }

    fun onDismissClicked() {
        analyticsTracker.trackEvent(WarningReadMoreClick2)
        view?.setNotificationsEnabled(true)
    }

    /**
     * A granted result goes through checkPermissionAndRefresh, so it still depends on active
     * alarms; a denied result only shows settings.
     */
    fun onPermissionResult(grantResults: IntArray) {
        if (permissionChecker.isGranted(grantResults)) {
            analyticsTracker.trackEvent(PermissionGrantedEvent)
            checkPermissionAndRefresh()
        } else {
            analyticsTracker.trackEvent(PermissionDeniedEvent)
            view?.showSettings()
        }
    }

    fun onSettingsClicked() {
        analyticsTracker.trackEvent(WarningReadMoreClick)
        view?.setNotificationsEnabled(true)
    }

    fun onAlarmPermissionChecked(shouldShowRationale: Boolean) {
        analyticsTracker.trackEvent(WarningRationaleAllowClick)
        // If notification permission is already held, shouldShowRationale is ignored.
        if (notificationScheduler.hasNotificationPermission()) {
            checkPermissionAndRefresh()
        } else {
            if (shouldShowRationale) {
                view?.hideWarning()
            } else {
                view?.showWarningDialog()
            }
        }
    }

    fun onWarningClosed() {
        analyticsTracker.trackEvent(WarningRationaleCancelClick)
        view?.showSettings()
    }

    override fun onDetach() {
        super.onDetach()
        view = null
    }

    /**
     * The warning decision runs first, then checkNotificationsEnabled may move the screen on to
     * the error, finished or denied state.
     */
    override fun onAttach() {
        updateWarningVisibility()
        checkNotificationsEnabled()
    }
}
