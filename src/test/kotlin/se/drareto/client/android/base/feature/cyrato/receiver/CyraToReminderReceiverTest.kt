package se.drareto.client.android.base.feature.cyrato.receiver

import account.createRepository
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import app.platform.PackageInfoReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.startServerFor
import stubserver.Parking

@RunWith(AppTestRunner::class)
class CyraToReminderReceiverTest {
    @Test
    fun reminderAlarmShowsParkingNotification() {
        val app = RuntimeEnvironment.getApplication()
        val server = startServerFor(app)
        val user = server.addUser("anna@example.com", "secret1")
        val zone = server.zones.zone(1001)
        val now = System.currentTimeMillis()
        val parking = Parking(server.nextId(), "pu1", user, zone, server.zones.feeZone(zone, null),
            server.addCar(user, "ABC123"), user.accounts[0], now, now + 3_600_000, 0).also { server.parkings += it }
        val login = CoroutineScope(Dispatchers.IO).async {
            createRepository(app, PackageInfoReader.getVersionCode(app).toString()).loginWithCredentials("anna@example.com", "secret1")
        }
        poll { login.isCompleted.takeIf { it } }

        app.sendBroadcast(Intent(app, CyraToReminder2Receiver::class.java).putExtra("parkingId", parking.id))

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val shown = poll { notifications.allNotifications.firstOrNull() }
        assertEquals("Drottninggatan" to "ABC123", shown.extras.getString("android.title") to shown.extras.getString("android.text"))
    }

    /** Runs the main looper until [found] gives a value (work on other threads included). */
    private fun <T : Any> poll(found: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            found()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("nothing came within 10 s")
    }
}
