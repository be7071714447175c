package se.drareto.client.android.base.feature.cyrato.receiver

import account.createRepository
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Intent
import android.os.Looper
import app.platform.PackageInfoReader
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.await
import se.drareto.client.android.startServerFor
import stubserver.Parking

@RunWith(AppTestRunner::class)
class ReminderStopActionTest {
    @Test
    fun stopActionOfReminderNotificationEndsParking() {
        val app = RuntimeEnvironment.getApplication()
        val server = startServerFor(app)
        val user = server.addUser("anna@example.com", "secret1")
        val zone = server.zones.zone(1001)
        val now = System.currentTimeMillis()
        val parking = Parking(server.nextId(), "pu1", user, zone, server.zones.feeZone(zone, null),
            server.addCar(user, "ABC123"), user.accounts[0], now, now + 3_600_000, 0).also { server.parkings += it }
        runBlocking { createRepository(app, PackageInfoReader.getVersionCode(app).toString()).loginWithCredentials("anna@example.com", "secret1") }
        app.sendBroadcast(Intent(app, CyraToReminder2Receiver::class.java).putExtra("parkingId", parking.id))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val stop = await { notifications.allNotifications.firstOrNull() }.actions.first { it.title == app.getString(se.drareto.client.android.R.string.stop_parking) }

        stop.actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        // The platform runs the enqueued job; under Robolectric the test hands the action's intent to the service.
        val job = app.getSystemService(JobScheduler::class.java).allPendingJobs.single()
        assertEquals(StopCyraToIntentService::class.java.name, job.service.className)
        val service = Robolectric.buildService(StopCyraToIntentService::class.java).create().get()
        StopCyraToIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, shadowOf(stop.actionIntent).savedIntent)

        await { synchronized(server) { parking.end } }
    }
}
