/*
 * Holds a notification action's id, its title and the PendingIntent it fires.
 */
package app.notification.schedule

import android.app.PendingIntent

class NotificationAction(
    val actionId : Int,
    val title: String,
    val intent: PendingIntent
)
