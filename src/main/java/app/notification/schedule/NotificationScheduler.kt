/*
 * Declares the notification and alarm operations for parking sessions, long-term warnings and
 * expiries, EV charge sessions and general notifications. Most operations are keyed by a Long id.
 * Several schedule calls have a cancel call that takes the same id, such as scheduleParkingEnd and
 * cancelParkingEnd, or scheduleLongTermWarning and cancelLongTermWarning.
 * ScheduleNotificationsUseCaseImpl depends on these pairs, since it cancels before it schedules
 * again.
 */
package app.notification.schedule

import app.longterm.model.SylaTroId
import shortterm.CyraToId

interface NotificationScheduler {
    fun scheduleNotification(id: Long, endTime : Long, startTime : Long, zoneName : String, licensePlate : String, canExtend : Boolean)
    fun scheduleSessionNotification(parkingId: CyraToId?)
    fun updateActiveSessionNotification(sessionId: Long, zoneName: String)
    fun showPriraVanNotification(sessionId: Long, zoneName: String)
    fun cancelActiveSessionNotification(sessionId: Long)
    fun cancelNotification(id: Long)
    fun cancelNotificationByTag(tag: String)
    fun schedulePriraVanNotification(endTime : Long, id: Long, startTime : Long, licensePlate : String, zoneName : String, canExtend : Boolean)
    fun showReminderNotification(sessionId: Long, title : String, text : String)
    /**
     * minutes defaults to 5 when a caller leaves it out.
     */
    fun scheduleParkingEnd(id: Long, triggerTimeMillis: Long, minutes : Int = 5)
    fun cancelParkingEnd(id: Long)
    fun scheduleLongTermWarning(id: Long, triggerTimeMillis: Long, canExtend : Boolean)
    fun showLongTermWarning(id: Long, title : String, text : String)
    fun cancelLongTermWarning(id: Long)
    fun scheduleExpiryNotification(id: Long, triggerTimeMillis: Long, canExtend : Boolean)
    fun showExtendPrompt(sessionId: Long, title : String, text : String)
    fun cancelExpiryNotification(id: Long)
    fun cancelScheduledSessionNotification(id: Long)
    fun cancelSylaTroNotifications()
    fun cancelEvChargeNotifications()
    fun clearAll()
    fun showNotification(title: String, contentText: String, channelId: String, channelName: String)
    fun showTimeWarningNotification(id: Long, zoneName: String)
    /**
     * Takes id lists, not whole CyraTo or SylaTro items.
     */
    fun scheduleAlarms(parkings: List<CyraToId>,longTermParkings: List<SylaTroId>)
    fun clearSchedule()
    fun clearAndRestoreAlarms()
    fun restoreNotifications()
    fun hasActiveAlarms(): Boolean
    fun hasNotificationPermission(): Boolean
}
