/*
 * Posts notifications for cyrato, sylatro and priravan sessions and manages their alarms. Every
 * notification goes through one builder that also creates its channel, and it is posted only when
 * notifications are enabled. An alarm is a broadcast PendingIntent keyed by a kind (an index into
 * alarmReceivers) and a session id. scheduleAlarm and cancelAlarm also rewrite a comma-joined list
 * in the key-value store, which clearSchedule, clearAndRestoreAlarms and restoreNotifications read
 * back. Separate tags keep the notification families apart, so sessions that share an id do not
 * replace each other.
 */
package app.notification.schedule

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.longterm.model.SylaTroId
import se.drareto.client.android.R
import settings.store.KeyValueStore
import shortterm.CyraToId
import time.Clock

/**
 * Posts the parking, long-term and charging notifications and sets the alarms that wake the
 * reminder and timeout receivers. The receivers read the extras written here, so the keys must
 * stay as they are. Every alarm is also kept in the store, so it can be set again after a reboot.
 */
class ParkingNotifier(
    private val context: Context,
    private val clock: Clock,
    private val store: KeyValueStore,
    private val applicationId: String,
    private val launchActivityClass: Class<*>,
    private val extendCyraToReceiver: Class<*>,
    private val stopCyraToReceiver: Class<*>,
    private val stopPriraVanReceiver: Class<*>,
    private val cyraToReminder1Receiver: Class<*>,
    private val cyraToReminder2Receiver: Class<*>,
    private val cyraToTimeoutReceiver: Class<*>,
    private val sylaTroReminderReceiver: Class<*>,
    private val sylaTroTimeoutReceiver: Class<*>
) : NotificationScheduler {

    private val notificationManager = NotificationManagerCompat.from(context)
    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    // Alarm kinds, in the order of alarmReceivers; an alarm is found again by kind and id.
    private val alarmReceivers = listOf(cyraToReminder1Receiver, cyraToReminder2Receiver,
        cyraToTimeoutReceiver, sylaTroReminderReceiver, sylaTroTimeoutReceiver)

    /**
     * The extras differ by kind. SYLATRO_REMINDER puts the id under remind_ltp_id, and
     * SYLATRO_TIMEOUT puts it under remove_ltp_id with show_notification set to true. The three
     * cyrato kinds use parkingId.
     */
    private fun alarmIntent(kind: Int, id: Long): Intent {
        // The kind must be 0 to 4; any other value throws IndexOutOfBoundsException from the list
        // lookup.
        val intent = Intent(context, alarmReceivers[kind]).setPackage(applicationId)
        when (kind) {
            SYLATRO_REMINDER -> intent.putExtra("remind_ltp_id", id)
            SYLATRO_TIMEOUT -> intent.putExtra("remove_ltp_id", id).putExtra("show_notification", true)
            else -> intent.putExtra("parkingId", id)
        }
        return intent
    }

    /**
     * The request code is the id cut to Int, and each kind has its own receiver component, so two
     * kinds for one id give separate PendingIntents. For one kind, ids that match in their low 32
     * bits share a request code and replace each other; FLAG_UPDATE_CURRENT refreshes the extras.
     */
    private fun alarmPendingIntent(kind: Int, id: Long): PendingIntent =
        PendingIntent.getBroadcast(context, id.toInt(), alarmIntent(kind, id), FLAGS)

    /**
     * Exact alarms are used only when the system allows them, which is always the case before
     * Android 12. Otherwise the alarm is inexact and may be deferred; both kinds fire while the
     * device is idle.
     */
    private fun setAlarm(kind: Int, id: Long, triggerTimeMillis: Long) {
        val pendingIntent = alarmPendingIntent(kind, id)
        if (hasActiveAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTimeMillis, pendingIntent)
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTimeMillis, pendingIntent)
        }
    }

    /**
     * Sets the alarm, then replaces any stored entry for the same kind and id, so there is one
     * entry per pair. Example: with 2:7:1000 stored, scheduleAlarm(2, 7, 5000) leaves only
     * 2:7:5000.
     */
    private fun scheduleAlarm(kind: Int, id: Long, triggerTimeMillis: Long) {
        setAlarm(kind, id, triggerTimeMillis)
        saveAlarms(storedAlarms().filterNot { it.first == kind && it.second == id } + Triple(kind, id, triggerTimeMillis))
    }

    private fun cancelAlarm(kind: Int, id: Long) {
        // Rebuilding the same intent gives a PendingIntent that matches the one set earlier,
        // because extras play no part in the match.
        alarmManager.cancel(alarmPendingIntent(kind, id))
        saveAlarms(storedAlarms().filterNot { it.first == kind && it.second == id })
    }

    // Stored as "kind:id:time" entries separated by commas.
    private fun storedAlarms(): List<Triple<Int, Long, Long>> =
        store.getString(ALARMS_KEY, "").split(",").filter { it.isNotEmpty() }.map {
            // An empty store splits to one empty item, which the filter drops, so the result is no
            // alarms. Example: "0:42:9000" becomes Triple(0, 42, 9000). An entry with fewer than
            // three parts, or one that is not a number, throws.
            val parts = it.split(":")
            Triple(parts[0].toInt(), parts[1].toLong(), parts[2].toLong())
        }

    private fun saveAlarms(alarms: List<Triple<Int, Long, Long>>) {
        // The whole list is written every time; an empty list stores an empty string.
        store.putString(ALARMS_KEY, alarms.joinToString(",") { "${it.first}:${it.second}:${it.third}" })
    }

    private fun launchIntent(extraName: String, id: Long): PendingIntent {
        // The action keeps a parking, a long-term parking and a charging session with the same id
        // apart, as the extras alone do not tell pending intents apart.
        val intent = Intent(context, launchActivityClass).setAction(extraName).putExtra(extraName, id)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // CLEAR_TOP together with NEW_TASK brings an existing launch activity forward instead of
        // stacking a new one, and the request code is the id cut to Int.
        return PendingIntent.getActivity(context, id.toInt(), intent, FLAGS)
    }

    private fun actionIntent(receiver: Class<*>, extraName: String, id: Long): PendingIntent {
        val intent = Intent(context, receiver).setPackage(applicationId).putExtra(extraName, id)
        // The request code is only the id, so the stop and extend actions for one session are told
        // apart by their receiver component.
        return PendingIntent.getBroadcast(context, id.toInt(), intent, FLAGS)
    }

    private fun builder(channelId: String, channelName: String, title: String, text: String): NotificationCompat.Builder {
        // Channels only exist from Android 8. Creating an existing channel again only updates its
        // name, so the importance set the first time stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH))
        }
        return NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.notification_icon)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
    }

    private fun parkingBuilder(title: String, text: String) =
        builder(PARKING_CHANNEL, context.getString(R.string.parking), title, text)

    private fun chargingBuilder(title: String, text: String) =
        builder(CHARGING_CHANNEL, context.getString(R.string.ev_charging_title), title, text)

    @Suppress("MissingPermission")
    private fun notify(tag: String, id: Long, builder: NotificationCompat.Builder) {
        // When notifications are disabled, nothing is posted and nothing is reported; the id is
        // cut to Int.
        if (hasNotificationPermission()) notificationManager.notify(tag, id.toInt(), builder.build())
    }

    /**
     * The parking notification with its stop action, and the extend action when allowed; the
     * first reminder fires halfway, unless that has passed (the reminder itself calls this again),
     * and the timeout at the end.
     */
    override fun scheduleNotification(id: Long, endTime: Long, startTime: Long, zoneName: String, licensePlate: String, canExtend: Boolean) {
        val builder = parkingBuilder(zoneName, licensePlate)
            .setContentIntent(launchIntent("parkingId", id))
            .setWhen(endTime)
            .setShowWhen(true)
            .addAction(0, context.getString(R.string.stop_parking), actionIntent(stopCyraToReceiver, "parkingId", id))
        if (canExtend) {
            builder.addAction(0, context.getString(R.string.notification_extend_parking), actionIntent(extendCyraToReceiver, "parkingId", id))
        }
        notify(CYRATO_TAG, id, builder)
        // Integer division rounds down. Example: start 1000 and end 5000 give a halfway point of
        // 3000; if now is 3500, only the timeout is scheduled.
        val halfway = startTime + (endTime - startTime) / 2
        if (halfway > clock.now()) scheduleAlarm(CYRATO_REMINDER_1, id, halfway)
        // Calling again with a new end replaces the earlier timeout for this id, both in
        // AlarmManager and in the store.
        scheduleAlarm(CYRATO_TIMEOUT, id, endTime)
    }

    /**
     * Asks whether the parking should be stopped, with the stop action.
     */
    override fun scheduleSessionNotification(parkingId: CyraToId?) {
        // Without an id (several parkings) the notification only opens the app.
        val id = parkingId?.id ?: -1L
        // The id -1 serves as both the notification id and the extra, so all such id-less
        // notifications replace one another.
        val builder = parkingBuilder(context.getString(R.string.parking), context.getString(R.string.stop_parking))
            .setContentIntent(launchIntent("parkingId", id))
        if (parkingId != null) builder.addAction(0, context.getString(R.string.stop_parking), actionIntent(stopCyraToReceiver, "parkingId", id))
        notify(CYRATO_TAG, id, builder)
    }

    /**
     * The notification is ongoing, so it cannot be swiped away. It replaces any priravan
     * notification with the same id.
     */
    override fun updateActiveSessionNotification(sessionId: Long, zoneName: String) {
        notify(PRIRAVAN_TAG, sessionId, chargingBuilder(context.getString(R.string.ev_charging_title), zoneName)
            .setOngoing(true)
            .setContentIntent(launchIntent("priraVanId", sessionId))
            .addAction(0, context.getString(R.string.notification_stop_charging), actionIntent(stopPriraVanReceiver, "priraVanId", sessionId)))
    }

    /**
     * This uses the same tag and id as the ongoing version but is neither ongoing nor carries the
     * stop action, so it turns that notification into a dismissible one.
     */
    override fun showPriraVanNotification(sessionId: Long, zoneName: String) {
        notify(PRIRAVAN_TAG, sessionId, chargingBuilder(context.getString(R.string.ev_charging_title), zoneName)
            .setContentIntent(launchIntent("priraVanId", sessionId)))
    }

    /**
     * Removes the shown notification of the parking or charging session; its alarms stay.
     */
    override fun cancelActiveSessionNotification(sessionId: Long) {
        // Both tags are cancelled because the id alone does not say which family it belongs to.
        notificationManager.cancel(CYRATO_TAG, sessionId.toInt())
        notificationManager.cancel(PRIRAVAN_TAG, sessionId.toInt())
    }

    /**
     * Removes the parking notification and all its alarms.
     */
    override fun cancelNotification(id: Long) {
        // All three cyrato alarm kinds are cancelled, including the second reminder from
        // scheduleParkingEnd, and their stored entries are removed.
        notificationManager.cancel(CYRATO_TAG, id.toInt())
        cancelAlarm(CYRATO_REMINDER_1, id)
        cancelAlarm(CYRATO_REMINDER_2, id)
        cancelAlarm(CYRATO_TIMEOUT, id)
    }

    override fun cancelNotificationByTag(tag: String) {
        // activeNotifications exists from Android 6 on; on older versions nothing is cancelled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.getSystemService(NotificationManager::class.java).activeNotifications
                .filter { it.tag == tag }
                .forEach { notificationManager.cancel(tag, it.id) }
        }
    }

    override fun schedulePriraVanNotification(endTime: Long, id: Long, startTime: Long, licensePlate: String, zoneName: String, canExtend: Boolean) {
        // This only posts the ongoing notification with the end time and the stop action; no alarm
        // is set.
        notify(PRIRAVAN_TAG, id, chargingBuilder(zoneName, licensePlate)
            .setOngoing(true)
            .setWhen(endTime)
            .setShowWhen(true)
            .setContentIntent(launchIntent("priraVanId", id))
            .addAction(0, context.getString(R.string.notification_stop_charging), actionIntent(stopPriraVanReceiver, "priraVanId", id)))
    }

    override fun showReminderNotification(sessionId: Long, title: String, text: String) {
        // It shares the cyrato tag and id with the main parking notification, so it replaces that
        // notification.
        notify(CYRATO_TAG, sessionId, parkingBuilder(title, text).setContentIntent(launchIntent("parkingId", sessionId)))
    }

    /**
     * The second reminder fires the given minutes before the end.
     */
    override fun scheduleParkingEnd(id: Long, triggerTimeMillis: Long, minutes: Int) {
        // Example: an end of 3_600_000 and 10 minutes give 3_000_000. The multiplication is done
        // in Long, so large minute values do not overflow Int.
        scheduleAlarm(CYRATO_REMINDER_2, id, triggerTimeMillis - minutes * 60_000L)
    }

    /**
     * The second reminder and the timeout are cancelled, while the first reminder and the shown
     * notification stay.
     */
    override fun cancelParkingEnd(id: Long) {
        cancelAlarm(CYRATO_REMINDER_2, id)
        cancelAlarm(CYRATO_TIMEOUT, id)
    }

    override fun scheduleLongTermWarning(id: Long, triggerTimeMillis: Long, canExtend: Boolean) {
        scheduleAlarm(SYLATRO_REMINDER, id, triggerTimeMillis)
    }

    override fun showLongTermWarning(id: Long, title: String, text: String) {
        // The content intent uses the sylaTroId action and extra, so it cannot collide with a
        // cyrato intent that has the same id.
        notify(SYLATRO_TAG, id, parkingBuilder(title, text).setContentIntent(launchIntent("sylaTroId", id)))
    }

    /**
     * The timeout alarm remains until cancelExpiryNotification removes it.
     */
    override fun cancelLongTermWarning(id: Long) {
        cancelAlarm(SYLATRO_REMINDER, id)
        notificationManager.cancel(SYLATRO_TAG, id.toInt())
    }

    override fun scheduleExpiryNotification(id: Long, triggerTimeMillis: Long, canExtend: Boolean) {
        scheduleAlarm(SYLATRO_TIMEOUT, id, triggerTimeMillis)
    }

    override fun showExtendPrompt(sessionId: Long, title: String, text: String) {
        // It shares the cyrato tag and id, so it replaces that session's current notification.
        notify(CYRATO_TAG, sessionId, parkingBuilder(title, text).setContentIntent(launchIntent("parkingId", sessionId)))
    }

    override fun cancelExpiryNotification(id: Long) {
        cancelAlarm(SYLATRO_TIMEOUT, id)
    }

    override fun cancelScheduledSessionNotification(id: Long) {
        notificationManager.cancel(PRIRAVAN_TAG, id.toInt())
    }

    /**
     * Every shown notification with the tag is removed, whatever its id; alarms are left alone.
     */
    override fun cancelSylaTroNotifications() {
        cancelNotificationByTag(SYLATRO_TAG)
    }

    override fun cancelEvChargeNotifications() {
        cancelNotificationByTag(PRIRAVAN_TAG)
    }

    override fun clearAll() {
        // Every notification of the app goes, pushes included, but all alarms and the stored list
        // remain.
        notificationManager.cancelAll()
    }

    override fun showNotification(title: String, contentText: String, channelId: String, channelName: String) {
        // The time makes each pushed notification its own, so a new one does not replace the last.
        val id = clock.now() % Int.MAX_VALUE
        // Example: now 5_000_000_000 gives 5_000_000_000 % 2_147_483_647 = 705_032_706, which fits
        // in Int.
        notify(PUSH_TAG, id, builder(channelId, channelName, title, contentText)
            .setContentIntent(launchIntent("parkingId", -1)))
    }

    /**
     * Tells that the long-term parking in the zone has ended.
     */
    override fun showTimeWarningNotification(id: Long, zoneName: String) {
        // It uses the same tag and id as showLongTermWarning, so it replaces a warning shown
        // earlier.
        notify(SYLATRO_TAG, id, parkingBuilder(zoneName, context.getString(R.string.notification_parking_ended))
            .setContentIntent(launchIntent("sylaTroId", id)))
    }

    /**
     * Used when the user leaves (logout, closed account): removes the notifications and alarms of
     * the given parkings.
     */
    override fun scheduleAlarms(parkings: List<CyraToId>, longTermParkings: List<SylaTroId>) {
        // This method only cancels and sets nothing. For each long-term parking it removes both
        // alarms and its sylatro notification.
        parkings.forEach { cancelNotification(it.id) }
        longTermParkings.forEach {
            cancelLongTermWarning(it.id)
            cancelExpiryNotification(it.id)
        }
    }

    override fun clearSchedule() {
        // Every stored alarm is cancelled and the list emptied; shown notifications stay.
        storedAlarms().forEach { alarmManager.cancel(alarmPendingIntent(it.first, it.second)) }
        saveAlarms(emptyList())
    }

    override fun clearAndRestoreAlarms() {
        storedAlarms().forEach {
            alarmManager.cancel(alarmPendingIntent(it.first, it.second))
            // Each entry is set again, so it picks up setAlarm's current choice between exact and
            // inexact. An entry whose time has passed is set as well and fires at once.
            setAlarm(it.first, it.second, it.third)
        }
    }

    /**
     * Sets again the stored alarms that are still ahead; the passed ones are dropped.
     */
    override fun restoreNotifications() {
        // Example: at now 2000, stored times 1500 and 3000 leave only the 3000 entry, which is set
        // again and saved.
        val now = clock.now()
        val ahead = storedAlarms().filter { it.third > now }
        ahead.forEach { setAlarm(it.first, it.second, it.third) }
        saveAlarms(ahead)
    }

    /**
     * Before Android 12, exact alarms need no permission, so the answer is true; from then on it
     * follows canScheduleExactAlarms.
     */
    override fun hasActiveAlarms(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()

    /**
     * This follows the app-level notification switch; notify checks it before every post.
     */
    override fun hasNotificationPermission(): Boolean =
        notificationManager.areNotificationsEnabled()

    /**
     * The kind values are indexes into alarmReceivers and are written into the store, so
     * renumbering them breaks entries that are already stored.
     */
    private companion object {
        const val CYRATO_REMINDER_1 = 0
        const val CYRATO_REMINDER_2 = 1
        const val CYRATO_TIMEOUT = 2
        const val SYLATRO_REMINDER = 3
        const val SYLATRO_TIMEOUT = 4
        const val ALARMS_KEY = "scheduled_alarms"
        const val CYRATO_TAG = "cyrato"
        const val SYLATRO_TAG = "sylatro"
        const val PRIRAVAN_TAG = "priravan"
        const val PUSH_TAG = "push"
        const val PARKING_CHANNEL = "parking"
        const val CHARGING_CHANNEL = "charging"
        // From Android 12, PendingIntents must state their mutability. UPDATE_CURRENT refreshes
        // the extras when a PendingIntent is reused.
        val FLAGS = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    }
}
