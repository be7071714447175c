/*
 * Implements ScheduleNotificationsUseCase by cancelling an item's earlier notifications through
 * NotificationScheduler and then scheduling new ones according to the item's state. The list
 * methods loop over the single-item methods, and scheduleAllNotifications runs the three lists in
 * turn. For a CyraTo, the current user is read on the injected dispatcher and the scheduler is
 * then called on the main thread. SylaTro and PriraVan items call the scheduler straight away on
 * the caller's thread. createScheduleUseCase wires the class with Dispatchers.IO and an account
 * repository.
 */
package app.notification.presenter

import account.AccountRepository
import account.createRepository
import android.content.Context
import capabilities.Feature
import app.notification.schedule.NotificationScheduler
import app.user.User
import evcharging.PriraVan
import evcharging.PriraVanStatus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.longterm.model.SylaTro
import shortterm.CyraTo
import shortterm.isAllowed

class ScheduleNotificationsUseCaseImpl(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val notificationScheduler: NotificationScheduler,
    private val accountRepository: AccountRepository
) : ScheduleNotificationsUseCase {

    override fun scheduleShortTermParkings(shortTermParkings: List<CyraTo>) {
        shortTermParkings.forEach { parking ->
            scheduleCyraToNotification(parking)
        }
    }

    private fun cancelParkingNotification(parking: CyraTo) {
        notificationScheduler.cancelNotification(parking.id.id)
    }

    private fun scheduleParkingEndNotification(parking: CyraTo) {
        notificationScheduler.scheduleParkingEnd(
            id = parking.id.id,
            triggerTimeMillis = parking.duration.end
        )
    }

    private fun scheduleParkingExtendNotification(parking: CyraTo) {
        notificationScheduler.showReminderNotification(
            sessionId = parking.id.id,
            title = parking.parkingZone.name,
            text = parking.vehicle.licenseNumber
        )
    }

    private fun scheduleExtendableParkingEnd(
        parking: CyraTo,
        user: User?
    ) {
        // With no user loaded, or no capabilities, this defaults to true. Extension is then turned
        // off only when a loaded user's capabilities lack ExtendParkingFromNotification.
        val canExtendParking = user?.capabilities?.hasCapability(Feature.ExtendParkingFromNotification) ?: true
        notificationScheduler.scheduleNotification(
            id = parking.id.id,
            endTime = parking.duration.end,
            startTime = parking.duration.start,
            zoneName = parking.parkingZone.name,
            licensePlate = parking.vehicle.licenseNumber,
            canExtend = canExtendParking
        )
    }

    override fun scheduleCyraToNotification(parking: CyraTo) {
        // Every call launches a new coroutine that belongs to no caller's lifecycle, so the method
        // returns before anything is scheduled. Calls made for several parkings can finish in any
        // order.
        CoroutineScope(coroutineDispatcher).launch {
            val user = accountRepository.getCurrentUser()
            // The user is loaded on the injected dispatcher, and only the calls to the scheduler
            // are switched to the main thread.
            withContext(Dispatchers.Main) {
                // Cancelling first lets a rescheduled parking replace its old notification. A
                // parking that is no longer allowed loses the old one and gets only the reminder.
                cancelParkingNotification(parking)

                if (parking.isAllowed()) {
                    // scheduleParkingEnd is called without minutes, so the interface default of 5
                    // applies.
                    scheduleParkingEndNotification(parking)
                    scheduleExtendableParkingEnd(parking, user)
                } else {
                    // The reminder uses the zone name as its title and the license number as its
                    // text.
                    scheduleParkingExtendNotification(parking)
                }
            }
        }
    }

    override fun scheduleLongTermParkings(longTermParkings: List<SylaTro>) {
        longTermParkings.forEach { parking ->
            scheduleSylaTroNotification(parking)
        }
    }

    override fun scheduleSylaTroNotification(sylaTro: SylaTro) {
        // The old warning and expiry are always cancelled, so an open-ended parking ends up with
        // neither.
        notificationScheduler.cancelLongTermWarning(sylaTro.id.id)
        notificationScheduler.cancelExpiryNotification(sylaTro.id.id)

        // Only parkings with a fixed end (no subscription) get a warning at notificationTime and an
        // expiry notification at endTime, both without an extend action.
        if (!sylaTro.subscription) {
            notificationScheduler.scheduleLongTermWarning(
                sylaTro.id.id,
                sylaTro.notificationTime,
                canExtend = false
            )

            notificationScheduler.scheduleExpiryNotification(
                sylaTro.id.id,
                sylaTro.endTime,
                canExtend = false
            )
        }
    }

    override fun scheduleEvSessions(evChargeSessions: List<PriraVan>) {
        evChargeSessions.forEach { session ->
            scheduleEvChargeNotification(session)
        }
    }

    override fun scheduleEvChargeNotification(priraVan: PriraVan) {
        // Every session has its scheduled notification cancelled. Only an Active session then gets
        // its active notification updated with the zone name.
        notificationScheduler.cancelScheduledSessionNotification(priraVan.id.id)

        if (priraVan.status == PriraVanStatus.Active) {
            notificationScheduler.updateActiveSessionNotification(priraVan.id.id, priraVan.zone.name)
        }
    }

    /**
     * The CyraTo scheduling runs in coroutines, so it can finish after the SylaTro and PriraVan
     * scheduling has already been done.
     */
    override fun scheduleAllNotifications(shortTermParkings: List<CyraTo>, longTermParkings: List<SylaTro>, evChargeSessions: List<PriraVan>) {
        scheduleShortTermParkings(shortTermParkings)
        scheduleLongTermParkings(longTermParkings)
        scheduleEvSessions(evChargeSessions)
    }
}

fun createScheduleUseCase(
    applicationContext: Context,
    notificationScheduler: NotificationScheduler,
    versionCode: String
): ScheduleNotificationsUseCase {
    // A new account repository is created each time this is called.
    return ScheduleNotificationsUseCaseImpl(
        coroutineDispatcher = Dispatchers.IO,
        notificationScheduler = notificationScheduler,
        accountRepository = createRepository(applicationContext, versionCode)
    )
}
