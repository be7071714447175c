/*
 * Checks the two actions of the parking reminder notification. runAction fires the reminder alarm
 * and picks the action by its title. It sends the action's PendingIntent and checks that exactly
 * one job, for the expected service, was enqueued. It then runs that service's onHandleWork by
 * reflection with the Intent the PendingIntent holds. Each test waits for the stub server's
 * parking to end or to get a later timeout.
 */
package se.drareto.client.android.base.feature.cyrato.receiver

import account.createRepository
import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Intent
import android.os.Looper
import androidx.core.app.JobIntentService
import app.platform.PackageInfoReader
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.addRunningParking
import se.drareto.client.android.R
import se.drareto.client.android.await
import se.drareto.client.android.startServerFor
import stubserver.Parking
import stubserver.StubServer

@RunWith(AppTestRunner::class)
class ReminderNotificationActionsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var parking: Parking

    @Before
    fun setUp() {
        // Cleared before setup as well as after, so an entry left by an earlier test class cannot
        // send this test's jobs to an old scheduler.
        forgetJobSchedulers()
        server = startServerFor(app)
        val user = server.addUser("anna@example.com", "secret1")
        parking = server.addRunningParking(user)
        // runBlocking holds the test thread until the login has finished.
        runBlocking { createRepository(app, PackageInfoReader.getVersionCode(app).toString()).loginWithCredentials("anna@example.com", "secret1") }
    }

    @After
    fun tearDown() {
        server.shutdown()
        forgetJobSchedulers()
    }

    /**
     * JobIntentService keeps each service's enqueuer, with the JobScheduler of the test that first
     * used it, in a static map; emptied, every test's jobs reach its own scheduler.
     */
    private fun forgetJobSchedulers() =
        (JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    @Test
    fun stopActionOfReminderNotificationEndsParking() {
        runAction(R.string.stop_parking, StopCyraToIntentService::class.java)
        await { synchronized(server) { parking.end } }
    }

    @Test
    fun extendActionOfReminderNotificationAddsQuarterOfAnHour() {
        // Kept so the timeout after the extension can be compared with it.
        val end = parking.timeout
        runAction(R.string.notification_extend_parking, ExtendCyraToIntentService::class.java)
        // Waits for any change of the timeout; the next line checks by how much it changed.
        await { synchronized(server) { parking.timeout }.takeIf { it != end } }
        // 15 × 60,000 = 900,000 ms later than before, and the parking must still be running.
        assertEquals(end + 15 * 60_000, parking.timeout)
        assertTrue(parking.running)
    }

    /** Fires the reminder alarm, then the action titled [title] of the notification it shows, whose job [service] runs. */
    private fun runAction(title: Int, service: Class<out JobIntentService>) {
        app.sendBroadcast(Intent(app, CyraToReminder2Receiver::class.java).putExtra("parkingId", parking.id))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // first throws if no action of the first notification has that title.
        val action: Notification.Action = await { notifications.allNotifications.firstOrNull() }.actions.first { it.title == app.getString(title) }

        // Sending the PendingIntent delivers it the way a tap on the button would; idling the
        // looper then lets its receiver run.
        action.actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        // The platform runs the enqueued job; under Robolectric the test hands the action's intent to the service.
        val job = app.getSystemService(JobScheduler::class.java).allPendingJobs.single()
        assertEquals(service.name, job.service.className)
        // savedIntent is the Intent the action's PendingIntent was created from.
        service.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(Robolectric.buildService(service).create().get(), shadowOf(action.actionIntent).savedIntent)
    }
}
