/*
 * Wraps account login so that a successful result rebuilds local notifications for short-term
 * parkings, long-term parkings and EV charging sessions, then broadcasts DidLoginEvent. Both login
 * methods call accountRepository, run onLoginSuccess only on Result.Success, and return the
 * repository's result unchanged. Each rebuild step cancels notifications for the previous items
 * carried in LoginResult, then schedules from the items its repository currently reports.
 */
package app.login.factory

import account.AccountRepository
import account.LoginResult
import action.Result
import app.events.EventListener
import app.events.DidLoginEvent
import app.longterm.model.SylaTro
import app.sylatro.SylaTroRepository
import app.notification.presenter.ScheduleNotificationsUseCase
import app.notification.schedule.NotificationScheduler
import app.shortterm.parking.ParkingResultCallback
import evcharging.PriraVan
import evcharging2.PriraVanDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import shortterm.CyraTo
import cyrato.CyraToRepository

class LoginUseCaseImpl(
    private val accountRepository: AccountRepository,
    private val cyraToRepository: CyraToRepository,
    private val sylaTroRepository: SylaTroRepository,
    private val evChargingRepository: PriraVanDataSource,
    private val notificationScheduler: NotificationScheduler,
    private val scheduleNotificationsUseCase: ScheduleNotificationsUseCase,
    private val stopParkingAssistanceRegistrator: ParkingResultCallback,
    private val broadcastService: EventListener
) : LoginRepository {

    /**
     * Runs last in onLoginSuccess, so listeners get DidLoginEvent only after every scheduling step
     * has finished.
     */
    private fun notifyParkingStopped() {
        broadcastService.onEvent(DidLoginEvent)
    }

    /**
     * The steps run one after another, since each suspends until it is done.
     */
    private suspend fun onLoginSuccess(loginResult: LoginResult) {
        scheduleCyraToNotifications(loginResult.previousShortTermParkings)
        scheduleSylaTroNotifications(loginResult.previousLongTermParkings)
        showPriraVanNotifications(loginResult.previousEvChargeSessions)
        notifyParkingStopped()
    }

    private suspend fun scheduleSylaTroNotifications(parkings: List<SylaTro>) {
        // The repository is read on the caller's context before switching to Main; only the cancel
        // and schedule calls run on Main.
        val storedParkings = sylaTroRepository.getLongTermParkings()
        withContext(Dispatchers.Main) {
            parkings.forEach { parking ->
                notificationScheduler.cancelExpiryNotification(parking.id.id)
            }
            scheduleNotificationsUseCase.scheduleLongTermParkings(storedParkings)
        }
    }

    private suspend fun scheduleCyraToNotifications(parkings: List<CyraTo>) {
        val activeParkings = cyraToRepository.getActiveShortTermParkings()
        withContext(Dispatchers.Main) {
            parkings.forEach { parking ->
                notificationScheduler.cancelNotification(
                    parking.id.id
                )
            }
            scheduleNotificationsUseCase.scheduleShortTermParkings(activeParkings)
            // If no short-term parking is active, this calls the callback's onSuccess. An empty
            // list calls it once; a list with one parking skips it.
            stopParkingAssistanceRegistrator.stopParkingAssistanceIfEmpty(activeParkings)
        }
    }

    private suspend fun showPriraVanNotifications(sessions: List<PriraVan>) {
        // Unlike the two parking steps, this step does not switch to Main, so it runs on the
        // caller's dispatcher.
        sessions.forEach {
            // cancel old notifications before rescheduling
            notificationScheduler.cancelScheduledSessionNotification(it.id.id)
        }
        val activeSessions = evChargingRepository.getActiveSessions()
        scheduleNotificationsUseCase.scheduleEvSessions(activeSessions)
    }

    private fun ParkingResultCallback.stopParkingAssistanceIfEmpty(parkings: List<CyraTo>) {
        if (parkings.isEmpty()) {
            onSuccess()
        }
    }


    override suspend fun loginWithEmail(email: String, password: String): Result<LoginResult> {
        val originalResult = accountRepository.loginWithCredentials(email, password)
        // A failed result skips every side effect and is returned as it came.
        if (originalResult is Result.Success) {
            onLoginSuccess(originalResult.value)
        }
        return originalResult
    }

    override suspend fun login(): Result<LoginResult> {
        val originalResult = accountRepository.login()
        if (originalResult is Result.Success) {
            onLoginSuccess(originalResult.value)
        }
        return originalResult
    }
}
