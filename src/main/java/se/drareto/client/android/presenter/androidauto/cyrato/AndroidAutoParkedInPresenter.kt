/*
 * Drives an Android Auto screen for one parked session. It uses the session's manual-modification
 * restriction to decide whether stopping is allowed and in which mode. It sends the stop request
 * to the repository on the injected dispatcher, then switches to the main thread to handle the
 * result. A successful stop deletes the stored session, cancels its notification, reports success
 * to the callback, broadcasts a parking-change event and shows the returned session. A not-found
 * result runs the same cleanup but closes the view. Other errors show a message or a network
 * error.
 */
package se.drareto.client.android.presenter.androidauto.cyrato

import app.events.EventListener
import app.events.ParkingDidChangeEvent
import app.events2.AnalyticsTracker
import app.events2.StopParking
import app.notification.schedule.NotificationScheduler
import app.shortterm.parking.ParkingResultCallback
import app.util2.isNotNullOrEmpty
import androidauto.ParkedInView
import errors.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import shortterm.ParkingRestriction
import shortterm.CyraTo
import shortterm.isAllowedToStop
import cyrato.CyraToRepository
import cyrato.StopMode
import cyrato.StopCyraToResult

class AndroidAutoParkedInPresenter(
    view: ParkedInView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val parking: CyraTo,
    private val cyraToRepository: CyraToRepository,
    private val notificationScheduler: NotificationScheduler,
    private val stopParkingAssistanceRegistrator: ParkingResultCallback,
    private val broadcastService: EventListener,
    private val analyticsTracker: AnalyticsTracker,
) : BasePresenter(view, analyticsTracker) {

    private var view: ParkedInView? = view

    /**
     * Prohibited throws instead of mapping to a mode, so every caller must catch
     * IllegalArgumentException.
     */
    private fun resolveStopType() =
        when (parking.manualModificationConfiguration) {
            ParkingRestriction.Allowed -> StopMode.Normal
            ParkingRestriction.Prohibited -> throw IllegalArgumentException("Cannot stop parking when manual modification is prohibited.")
            ParkingRestriction.EmergencyStopAllowed -> StopMode.Emergency
        }

    internal fun displayMessage(message: String? = null) {
        view?.hideProgress()
        // A null or empty message falls back to the network error, which is what UnauthorizedError
        // always gets because it passes no message.
        if (message.isNotNullOrEmpty()) {
            view?.showMessage(null, message!!)
        } else {
            view?.showNetworkError()
        }
    }

    private fun onStopParkingSuccess(cyraTo: CyraTo) {
        notificationScheduler.cancelNotification(cyraTo.id.id)
        stopParkingAssistanceRegistrator.onSuccess()
        broadcastService.onEvent(ParkingDidChangeEvent)

        view?.hideProgress()
        view?.close()
    }

    private fun onParkOutSuccess(cyraTo: CyraTo) {
        // Deletion runs on the injected dispatcher, and the view, notification and callback work
        // is moved back to Main afterwards.
        CoroutineScope(coroutineDispatcher).launch {
            cyraToRepository.deleteCyraTo(cyraTo.id)

            withContext(Dispatchers.Main) {
                view?.hideProgress()
                trackScreenEvent()

                notificationScheduler.cancelNotification(cyraTo.id.id)
                stopParkingAssistanceRegistrator.onSuccess()
                broadcastService.onEvent(ParkingDidChangeEvent)
                view?.showParking(cyraTo)
            }
        }
    }

    private fun trackScreenEvent() {
        analyticsTracker.trackEvent(StopParking)
    }

    fun onStopParkingClick() {
        val stopMode: StopMode =  try {
            resolveStopType()
        } catch (e: IllegalArgumentException) {
            // Returning here, before showProgress, means a prohibited session gives no feedback
            // and never leaves a spinner running.
            return
        }

        view?.showProgress()

        CoroutineScope(coroutineDispatcher).launch {
            val result = cyraToRepository.stopCyraTo(parkingId = parking.id, stopMode = stopMode)

            withContext(Dispatchers.Main) {
                // ParkingNotFoundError is handled as an already-stopped session, so cleanup uses
                // the presenter's own session rather than returned data.
                when (result) {
                    is StopCyraToResult.ParkingNotFoundError -> onStopParkingSuccess(parking)
                    is StopCyraToResult.Success -> onParkOutSuccess(result.data.cyraTo)
                    is StopCyraToResult.Error -> displayMessage(result.message)
                    is StopCyraToResult.UnauthorizedError -> displayMessage()
                }
            }
        }
    }

    /**
     * Matches resolveStopType: true exactly for the two restrictions that map to a StopMode.
     */
    fun isStopParkingAllowed() =
        when (parking.manualModificationConfiguration) {
            ParkingRestriction.Allowed, ParkingRestriction.EmergencyStopAllowed -> true
            ParkingRestriction.Prohibited -> false
        }

    fun isParkingActive() = parking.isAllowedToStop()
}
