/*
 * On start, this class runs two independent coroutines on the injected dispatcher and then moves
 * to the main dispatcher to do notification work. The short-term path awaits getAccountInfo and
 * reads the active short-term parkings and the current user. For each parking it then schedules,
 * shows or warns, based on the minutes left and on isAllowed. The long-term path calls
 * deleteLongTermParkings, drops subscriptions from what remains, and compares the stored times
 * with the clock. The two paths share only the scheduler and run in no set order.
 */
package boot

import account.AccountRepository
import app.longterm.model.SylaTro
import app.sylatro.SylaTroRepository
import app.notification.schedule.NotificationScheduler
import capabilities.Feature
import app.user.User
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import shortterm.CyraTo
import shortterm.isAllowed
import cyrato.CyraToRepository
import time.Clock
import time.ElapsedMinutes

class BootCompletedUseCase(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val cyraToRepository: CyraToRepository,
    private val sylaTroRepository: SylaTroRepository,
    private val accountRepository: AccountRepository,
    private val notificationScheduler: NotificationScheduler,
    private val clock: Clock,
    private val timeCalculator: ElapsedMinutes
) {
    /**
     * Returns at once. Each check launches in a fresh scope that is not kept, so neither can be
     * awaited or cancelled from here.
     */
    fun start() {
        checkShortTermParkings()
        checkLongTermParkings()
    }

    private fun checkShortTermParkings() {
        CoroutineScope(coroutineDispatcher).launch {
            // This call finishes before the active list is read, and its return value is not used.
            syncShortTermParkings()
            val activeParkings = cyraToRepository.getActiveShortTermParkings()
            val currentUser = accountRepository.getCurrentUser()
            withContext(Dispatchers.Main) {
                processParkings(activeParkings, currentUser)
            }
        }
    }

    /**
     * Syncs short term parkings
     */
    private suspend fun syncShortTermParkings() {
        cyraToRepository.getAccountInfo()
    }

    private fun processParkings(
        activeParkingTickets: List<CyraTo>,
        currentUser: User?
    ) {
        for (parking in activeParkingTickets) {
            processParking(parking, currentUser)
        }
    }

    private fun processParking(
        parking: CyraTo,
        currentUser: User?
    ) {
        // There are three outcomes. With time left and allowed, it schedules the end alarm and a
        // notification. With time left but not allowed, it shows the long-term warning. With no
        // time left, it shows a reminder.
        val remainingTime = getRemainingTime(parking)
        // Exactly zero minutes left counts as over. For example, a timeout of 60 with 60 minutes
        // elapsed takes the reminder branch.
        if (remainingTime > 0) {
            if (parking.isAllowed()) {
                extendParkingTimer(parking)
                extendParkingFromNotification(parking, currentUser)
            } else {
                endExpiredParking(parking)
            }
        } else {
            endParkingWithoutExtension(parking)
        }
    }

    private fun getRemainingTime(
        parking: CyraTo
    ): Int {
        // For example, a timeout of 120 with 30 minutes elapsed gives 90, and 130 minutes elapsed
        // gives -10.
        val elapsedTime = timeCalculator.minutesSince(parking.duration.start)
        return parking.duration.timeoutInMinutes - elapsedTime
    }

    private fun extendParkingFromNotification(
        parking: CyraTo,
        currentUser: User?
    ) {
        // A null user or null capabilities leaves extension enabled. Only a false capability check
        // turns it off.
        val isAllowed = currentUser?.capabilities?.hasCapability(
            Feature.ExtendParkingFromNotification
        ) ?: true
        notificationScheduler.scheduleNotification(
            id = parking.id.id,
            startTime = parking.duration.start,
            endTime = parking.duration.end,
            licensePlate = parking.vehicle.licenseNumber,
            zoneName = parking.parkingZone.name,
            canExtend = isAllowed
        )
    }

    private fun extendParkingTimer(parking: CyraTo) {
        // The end field is passed straight through as the trigger time in milliseconds.
        notificationScheduler.scheduleParkingEnd(
            id = parking.id.id,
            triggerTimeMillis = parking.duration.end
        )
    }

    private fun endParkingWithoutExtension(
        parking: CyraTo
    ) {
        // This is shown at once, not scheduled. The zone name is the title and the plate number is
        // the text.
        notificationScheduler.showReminderNotification(
            sessionId = parking.id.id,
            text = parking.vehicle.licenseNumber,
            title = parking.parkingZone.name
        )
    }

    private fun endExpiredParking(parking: CyraTo) {
        notificationScheduler.showLongTermWarning(
            parking.id.id,
            parking.vehicle.licenseNumber,
            parking.parkingZone.name
        )
    }

    private fun checkLongTermParkings() {
        CoroutineScope(coroutineDispatcher).launch {
            sylaTroRepository.deleteLongTermParkings()
            // Subscription parkings are dropped, so they get no warnings or expiry notices here.
            val activeParkingTickets = sylaTroRepository.getLongTermParkings().filter {
                !it.subscription
            }
            withContext(Dispatchers.Main) {
                processLongTermParkings(activeParkingTickets)
            }
        }
    }

    private fun processLongTermParkings(parkings: List<SylaTro>) {
        for (parking in parkings) {
            processSylaTro(parking)
        }
    }

    private fun processSylaTro(parking: SylaTro) {
        val shouldScheduleStartNotification = parking.notificationTime > clock.now()
        if (shouldScheduleStartNotification) {
            scheduleStartNotification(parking)
        } else {
            // A warning time that has passed cancels any pending warning for this id.
            cancelNotifications(parking)
        }
        // This check is independent of the start check. A past end time schedules nothing and
        // cancels nothing.
        val shouldScheduleEndNotification = parking.endTime > clock.now()
        if (shouldScheduleEndNotification) {
            scheduleEndNotification(parking)
        }
    }

    private fun scheduleEndNotification(parking: SylaTro) {
        // Long-term notices always allow extension, while short-term ones depend on the user's
        // capability.
        notificationScheduler.scheduleExpiryNotification(
            id = parking.id.id,
            triggerTimeMillis = parking.endTime,
            canExtend = true
        )
    }

    private fun scheduleStartNotification(parking: SylaTro) {
        notificationScheduler.scheduleLongTermWarning(
            id = parking.id.id,
            triggerTimeMillis = parking.notificationTime,
            canExtend = true
        )
    }

    private fun cancelNotifications(parking: SylaTro) {
        notificationScheduler.cancelLongTermWarning(parking.id.id)
    }
}
