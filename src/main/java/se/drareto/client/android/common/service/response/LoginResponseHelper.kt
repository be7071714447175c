/*
 * Writes a LoginResponse into local state after login. refreshLoginData runs its steps in a fixed
 * order: it compares client and server time, rebuilds the stored user, then replaces cars, payment
 * accounts, short-term parkings, long-term SylaTro entries and favorites. Each list step first
 * clears storage or cancels notifications and then saves the reply's items, so the stored lists
 * follow the reply. Parkings and SylaTro entries are kept only while they are still running by the
 * injected clock, and their notifications are cancelled and scheduled again.
 */
package se.drareto.client.android.common.service.response

import se.drareto.client.android.base.notification.EventLogger
import se.drareto.client.android.base.analytics.AnalyticsTracker
import se.drareto.client.android.base.analytics.time.Clock
import se.drareto.client.android.common.data.EntityStorage
import se.drareto.client.android.common.data.longterm.SylaTroStorer
import se.drareto.client.android.common.data.zone.ParkingZoneRepository
import se.drareto.client.android.common.model.AddonInstance
import se.drareto.client.android.common.model.Car
import se.drareto.client.android.common.model.Country
import se.drareto.client.android.common.model.Favorite
import se.drareto.client.android.common.model.SylaTro
import se.drareto.client.android.common.model.Parking
import se.drareto.client.android.common.model.ParkingTimeoutCalculator
import se.drareto.client.android.common.model.ParkingZone
import se.drareto.client.android.common.model.PaymentAccount
import se.drareto.client.android.common.model.PlusData
import se.drareto.client.android.common.model.PlusStatus
import se.drareto.client.android.common.model.User
import se.drareto.client.android.common.service.ClientServerTimeChecker
import se.drareto.client.android.feature.cyrato.assistance.stop.StopParkingAssistanceRegistrator

class LoginResponseHelper(
        private val userStorage: EntityStorage<User, Long>,
        private val carStorage: EntityStorage<Car, Long>,
        private val paymentAccountStorage: EntityStorage<PaymentAccount, String>,
        private val parkingStorage: EntityStorage<Parking, Long>,
        private val parkingZoneRepository: ParkingZoneRepository,
        private val sylaTroStorage: EntityStorage<SylaTro, Long>,
        private val addonInstanceStorage: EntityStorage<AddonInstance, Long>,
        private val favoriteStorage: EntityStorage<Favorite, Long>,
        private val notificationScheduler: EventLogger,
        private val clock: Clock,
        private val stopParkingAssistanceRegistrator: StopParkingAssistanceRegistrator,
        private val analyticsTracker: AnalyticsTracker
) {

    /**
     * The steps run in plain sequence with no rollback. If one step throws, the earlier steps stay
     * applied and the later ones are skipped.
     */
    fun refreshLoginData(response: LoginResponse) {
        checkClientServerTimeDiff(response.serverTime)
        updateUser(response.id, response.country, response.plus)
        storeCars(response.cars)
        storePaymentAccounts(response.paymentAccounts)
        storeShortTermParkings(response.shortTermParkings)
        storeAndScheduleLongTermParkings(response.longTermParkings)
        storeFavorites(response.favorites)
    }

    /**
     * Builds a new ClientServerTimeChecker on each call and tags the check with "login". A null
     * serverTime is passed on unchanged.
     */
    private fun checkClientServerTimeDiff(serverTime: Long?) {
        ClientServerTimeChecker(clock, analyticsTracker).check(serverTime, "login")
    }

    /**
     * Only rewrites a user that already exists, because username and password come from the stored
     * user. If storage holds no user, nothing is saved. Storage is cleared before the save.
     * Without plus data, the status defaults to NO_PLUS and parkingsWithoutFeeLeft defaults to 0.
     */
    private fun updateUser(id: Long, country: Country, plusData: PlusData?) {
        val currentUser = userStorage.getAll()
                .firstOrNull()
        currentUser?.let {
            userStorage.clear()
            userStorage.save(User(
                    id = id,
                    username = it.username,
                    password = it.password,
                    country = country.code,
                    plusStatus = plusData?.status ?: PlusStatus.NO_PLUS,
                    parkingsWithoutFeeLeft = plusData?.parkingsWithoutFeeLeft ?: 0)
            )
        }
    }

    /**
     * Replaces all stored cars with the reply's list. An empty list leaves no cars stored.
     */
    private fun storeCars(cars: List<Car>) {
        carStorage.clear()
        cars.forEach { carStorage.save(it) }
    }

    private fun storePaymentAccounts(paymentAccounts: List<PaymentAccount>) {
        paymentAccountStorage.clear()
        paymentAccounts.forEach { paymentAccountStorage.save(it) }
    }

    /**
     * First cancels all short-term notifications. Finished parkings stay in storage, while
     * unfinished ones are deleted and come back only if the reply still holds them as running.
     */
    private fun storeShortTermParkings(shortTermParkings: List<Parking>) {
        notificationScheduler.cancelShortTermNotifications()
        parkingStorage.getAll().forEach {
            if (!it.isFinished) {
                parkingStorage.delete(it.id)
            }
        }

        // All add-on instances are dropped here and re-added below only for the parkings that are
        // kept.
        addonInstanceStorage.clear()

        shortTermParkings.forEach { parking ->
            if (ParkingTimeoutCalculator(clock).minutesUntilTimeout(parking) > 0) {
                // The parking's zone is saved to the repository before the parking itself.
                storeParkingZone(parking.parkingZone)
                parkingStorage.save(parking)
                parking.addonInstances?.forEach { addonInstance ->
                    addonInstanceStorage.add(addonInstance)
                }
                scheduleCyraToNotifications(parking)
            }
        }
        // Assistance is stopped only when the reply holds no short-term parkings at all. If
        // parkings arrived but every one had timed out, nothing is saved and stop is still not
        // called.
        if (shortTermParkings.isEmpty()) {
            stopParkingAssistanceRegistrator.stop()
        }
    }

    private fun storeParkingZone(parkingZone: ParkingZone) = parkingZoneRepository.save(parkingZone)

    /**
     * Cancels the parking's existing notifications before scheduling them again with forceSchedule
     * set to true.
     */
    private fun scheduleCyraToNotifications(parking: Parking) {
        val forceSchedule = true
        notificationScheduler.cancelNotifications(parking)
        notificationScheduler.scheduleNotifications(parking, forceSchedule)
    }

    /**
     * Uses the same replace pattern for long-term entries. It cancels their notifications, clears
     * storage and stores only the active entries through SylaTroStorer. It then schedules
     * long-term notifications once, with deliverResultBroadcastIntent set to false.
     */
    private fun storeAndScheduleLongTermParkings(longTermParkings: List<SylaTro>) {
        notificationScheduler.cancelLongTermNotifications()

        sylaTroStorage.clear()
        val timeoutStorer = SylaTroStorer(sylaTroStorage)
        longTermParkings.filter { isSylaTroActive(it) }
                .forEach { timeoutStorer.store(it) }

        val deliverResultBroadcastIntent = false
        notificationScheduler.scheduleLongTermNotifications(deliverResultBroadcastIntent)
    }

    /**
     * An entry is active only if its timeoutTime is strictly later than clock.now(). With now at
     * 1000, a timeout of 1000 is dropped and 1001 is kept.
     */
    private fun isSylaTroActive(sylaTro: SylaTro): Boolean {
        return sylaTro.timeoutTime > clock.now()
    }

    /**
     * Replaces all stored favorites with the reply's list. An empty list clears them.
     */
    private fun storeFavorites(favorites: List<Favorite>) {
        favoriteStorage.clear()
        favorites.forEach { favoriteStorage.save(it) }
    }
}
