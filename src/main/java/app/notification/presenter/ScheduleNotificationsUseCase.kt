/*
 * Declares notification scheduling for CyraTo, SylaTro and PriraVan items, through list methods
 * and single-item methods.
 */
package app.notification.presenter

import evcharging.PriraVan
import app.longterm.model.SylaTro
import shortterm.CyraTo

interface ScheduleNotificationsUseCase {
    /**
     * The three lists are handled in the order CyraTo, SylaTro, then PriraVan.
     */
    fun scheduleAllNotifications(shortTermParkings: List<CyraTo>, longTermParkings: List<SylaTro>, evChargeSessions: List<PriraVan>)
    fun scheduleShortTermParkings(shortTermParkings: List<CyraTo>)
    fun scheduleLongTermParkings(longTermParkings: List<SylaTro>)
    fun scheduleEvSessions(evChargeSessions: List<PriraVan>)

    fun scheduleCyraToNotification(parking: CyraTo)
    fun scheduleEvChargeNotification(priraVan: PriraVan)
    fun scheduleSylaTroNotification(sylaTro: SylaTro)
}
