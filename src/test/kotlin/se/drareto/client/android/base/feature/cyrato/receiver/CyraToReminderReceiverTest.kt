/*
 * Sends a running parking's reminder alarm straight to CyraToReminder2Receiver and checks the
 * notification it posts, read from Robolectric's shadow NotificationManager.
 */
package se.drareto.client.android.base.feature.cyrato.receiver

import account.createRepository
import android.app.NotificationManager
import android.content.Intent
import app.platform.PackageInfoReader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.addRunningParking
import se.drareto.client.android.await
import se.drareto.client.android.awaitIo
import se.drareto.client.android.startServerFor

@RunWith(AppTestRunner::class)
class CyraToReminderReceiverTest {
    @Test
    fun reminderAlarmShowsParkingNotification() {
        val app = RuntimeEnvironment.getApplication()
        val server = startServerFor(app)
        val user = server.addUser("anna@example.com", "secret1")
        val parking = server.addRunningParking(user)
        awaitIo { createRepository(app, PackageInfoReader.getVersionCode(app).toString()).loginWithCredentials("anna@example.com", "secret1") }

        app.sendBroadcast(Intent(app, CyraToReminder2Receiver::class.java).putExtra("parkingId", parking.id))

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Waits for the first notification, since it may be posted after sendBroadcast returns.
        val shown = await { notifications.allNotifications.firstOrNull() }
        // Comparing title and text as one pair means a failure shows both values.
        assertEquals("Drottninggatan" to "ABC123", shown.extras.getString("android.title") to shown.extras.getString("android.text"))
    }
}
