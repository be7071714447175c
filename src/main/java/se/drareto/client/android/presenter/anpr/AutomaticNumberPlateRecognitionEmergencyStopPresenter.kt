/*
 * Presenter that emergency-stops one given short-term parking. sendStopParking shows progress,
 * calls stopCyraTo with StopMode.Emergency on the injected dispatcher, then switches to the main
 * thread and branches on the result type. On success it cancels the parking's notifications,
 * informs the ParkingResultCallback, shows the final state and dismisses. onRetry and
 * resendStopParking start the same request again, and onDestroy clears the screen so that later
 * results skip all view calls.
 */
package se.drareto.client.android.presenter.anpr

import anpr.AutomaticNumberPlateRecognitionEmergencyStopScreen
import app.events2.AnalyticsTracker
import app.notification.schedule.NotificationScheduler
import app.plus.model.PlusStatus
import app.shortterm.parking.ParkingResultCallback
import errors.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import shortterm.CyraTo
import cyrato.CyraToRepository
import cyrato.StopMode
import cyrato.StopCyraToData
import cyrato.StopCyraToResult

class AutomaticNumberPlateRecognitionEmergencyStopPresenter(
    private var screen: AutomaticNumberPlateRecognitionEmergencyStopScreen?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val parking: CyraTo,
    private val cyraToRepository: CyraToRepository,
    private val notificationScheduler: NotificationScheduler,
    private val stopParkingAssistanceRegistrator: ParkingResultCallback,
    analyticsTracker: AnalyticsTracker
) : BasePresenter(screen, analyticsTracker) {

    /**
     * A ParkingNotFoundError result still counts as failure for the user: the notification is
     * cancelled, an error is shown, and the screen closes.
     */
    private fun finishEmergencyStop() {
        notificationScheduler.cancelNotification(parking.id.id)

        screen?.hideProgress()
        screen?.showError()
        screen?.dismiss()
    }

    private fun showStopResult(parking: CyraTo, data: StopCyraToData) {
        // The parking's own notification is always cancelled; a scheduled session notification is
        // cancelled only when priraVan is present.
        notificationScheduler.cancelNotification(parking.id.id)
        parking.priraVan?.let { notificationScheduler.cancelScheduledSessionNotification(it.id.id) }

        // The callback is informed before any view call, so it still runs when the screen has
        // already been cleared.
        stopParkingAssistanceRegistrator.onSuccess()
        screen?.hideProgress()
        // The Plus purchase offer is shown only when the status is exactly PlusTrialEnded; every
        // other status passes false.
        screen?.showParkingState(
            cyraTo = data.cyraTo,
            canceled = data.canceled,
            showPlusPurchase = data.plusStatus == PlusStatus.PlusTrialEnded,
            plusMessage = data.plusMessage
        )
        screen?.dismiss()
    }

    private fun sendStopParking() {
        screen?.showProgress()

        // The scope is not tied to the presenter, so a request still in flight after onDestroy
        // completes and its view calls find a null screen.
        CoroutineScope(coroutineDispatcher).launch {
            val result = cyraToRepository.stopCyraTo(parking.id, StopMode.Emergency)

            withContext(Dispatchers.Main) {
                // Error and UnauthorizedError leave the screen open and loading state to the base
                // presenter, so the user can resend.
                if (result is StopCyraToResult.Success) {
                    showStopResult(parking, result.data)
                } else if (result is StopCyraToResult.Error) {
                    showErrorMessage(result.message)
                } else if (result is StopCyraToResult.UnauthorizedError) {
                    screen?.showLoginRequiredDialog()
                } else if (result is StopCyraToResult.ParkingNotFoundError) {
                    finishEmergencyStop()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // This runs after the base cleanup; any result that arrives later reaches only the
        // safe-called screen and does nothing to the view.
        screen = null
    }

    fun onRetry() {
        // Same request as resendStopParking; each call starts a new, independent stop request.
        sendStopParking()
    }

    fun resendStopParking() {
        sendStopParking()
    }

    fun dismiss() {
        // Closes the screen without sending any request.
        screen?.dismiss()
    }
}
