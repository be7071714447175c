/*
 * Tests the timeout path of a short-term parking. A broadcast to CyraToTimeoutReceiver enqueues a
 * job for AutomaticTimeoutIntentService, which the test then runs itself. runTimeoutAlarm sets the
 * shadow network on- or offline, sends the alarm, drains the main looper, calls onHandleWork and
 * returns the notice shown. Online, the server's parking must end at its timeout; offline, the
 * parking kept on the device must end.
 */
package se.drareto.client.android.base.feature.cyrato.receiver

import account.createRepository
import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.platform.PackageInfoReader
import cyrato.ParkingRepositoryFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.addRunningParking
import se.drareto.client.android.await
import se.drareto.client.android.awaitIo
import se.drareto.client.android.startServerFor
import stubserver.Parking
import stubserver.StubServer

@RunWith(AppTestRunner::class)
class AutomaticTimeoutIntentServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val versionCode = PackageInfoReader.getVersionCode(app).toString()
    private lateinit var server: StubServer
    private lateinit var parking: Parking

    /** anna@example.com, logged in, with a running parking of ABC123 in Drottninggatan. */
    @Before
    fun setUp() {
        server = startServerFor(app)
        parking = server.addRunningParking(server.addUser("anna@example.com", "secret1"))
        // The login runs before each test, so the alarm finds a logged-in user with one running
        // parking.
        awaitIo { createRepository(app, versionCode).loginWithCredentials("anna@example.com", "secret1") }
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun timeoutAlarmEndsParkingOnServerAndTellsUser() {
        // Moves the server's clock to two hours after check-in: 2 × 3,600,000 = 7,200,000 ms
        // later.
        server.now = { parking.checkIn + 2 * 3_600_000 }
        val shown = runTimeoutAlarm(online = true)
        // single() fails if the alarm enqueued no job or more than one.
        val job = app.getSystemService(JobScheduler::class.java).allPendingJobs.single()
        assertEquals(AutomaticTimeoutIntentService::class.java.name, job.service.className)
        assertEquals("Drottninggatan", shown.extras.getString("android.title"))
        // The parking's end must equal its timeout, not the clock value set above.
        assertEquals(parking.timeout, synchronized(server) { parking.end })
    }

    @Test
    fun timeoutAlarmOfflineEndsStoredParking() {
        val parkings = ParkingRepositoryFactory.create(app, versionCode)
        // Shows that the login stored the running parking on the device, so the empty list later
        // means it was ended.
        assertEquals(1, awaitIo { parkings.getActiveShortTermParkings() }.size)
        // Offline, the parking ends on the device.
        runTimeoutAlarm(online = false)
        // Polled, since the parking may end after onHandleWork returns; takeIf turns false into
        // null for await.
        await { awaitIo { parkings.getActiveShortTermParkings() }.isEmpty().takeIf { it } }
    }

    /** Sends the parking's timeout alarm with the device on- or offline, runs the job it enqueues and gives the timeout notice. */
    private fun runTimeoutAlarm(online: Boolean): Notification {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // An empty capabilities object reads as offline; adding INTERNET makes the active network
        // count as online.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().apply {
            if (online) shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        // The same Intent is both broadcast and handed to onHandleWork, so the service gets the
        // parking id the receiver got.
        val alarm = Intent(app, CyraToTimeoutReceiver::class.java).putExtra("parkingId", parking.id)

        app.sendBroadcast(alarm)
        // Runs the receiver and the work it posted to the main looper, so the job exists before
        // the scheduler is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The platform runs the job the alarm enqueues; under Robolectric the test hands its work to the service.
        val service = Robolectric.buildService(AutomaticTimeoutIntentService::class.java).create().get()
        // onHandleWork is protected in JobIntentService, so it is reached by reflection and made
        // accessible.
        AutomaticTimeoutIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, alarm)

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The timeout notice, beside the running parking's notification that the login may have shown.
        return await { notifications.allNotifications.firstOrNull { it.extras.getString("android.text") == "ABC123" } }
    }
}
