package app.notification.presenter

import evcharging.PriraVan
import longterm.LongTermParking
import shortterm.CyraTo

/**
 * Schedules notifications for parkings and charging sessions; each call replaces earlier
 * notifications for the same ids.
 */
interface ScheduleNotificationsUseCase {
    /**
     * Each list is handled in turn; empty lists schedule nothing.
     */
    fun scheduleAllNotifications(shortTermParkings: List<CyraTo>, longTermParkings: List<LongTermParking>, evChargeSessions: List<PriraVan>)
    fun scheduleShortTermParkings(shortTermParkings: List<CyraTo>)
    fun scheduleLongTermParkings(longTermParkings: List<LongTermParking>)
    fun scheduleEvSessions(evChargeSessions: List<PriraVan>)

    fun scheduleCyraToNotification(parking: CyraTo)
    fun scheduleEvChargeNotification(priraVan: PriraVan)
    fun scheduleSylaTroNotification(sylaTro: LongTermParking)
}
