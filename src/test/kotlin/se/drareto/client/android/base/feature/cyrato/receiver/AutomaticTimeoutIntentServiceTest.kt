package se.drareto.client.android.base.feature.cyrato.receiver

import account.createRepository
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.platform.PackageInfoReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.startServerFor
import stubserver.Parking

@RunWith(AppTestRunner::class)
class AutomaticTimeoutIntentServiceTest {
    @Test
    fun timeoutAlarmEndsParkingOnServerAndTellsUser() {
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
        server.now = { now + 2 * 3_600_000 }
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().apply { shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val alarm = Intent(app, CyraToTimeoutReceiver::class.java).putExtra("parkingId", parking.id)

        app.sendBroadcast(alarm)
        shadowOf(Looper.getMainLooper()).idle()
        // The platform runs the enqueued job; under Robolectric the test hands its work to the service.
        val job = app.getSystemService(JobScheduler::class.java).allPendingJobs.single()
        assertEquals(AutomaticTimeoutIntentService::class.java.name, job.service.className)
        val service = Robolectric.buildService(AutomaticTimeoutIntentService::class.java).create().get()
        AutomaticTimeoutIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, alarm)

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The timeout notice, beside the running parking's notification that the login may have shown.
        val shown = poll { notifications.allNotifications.firstOrNull { it.extras.getString("android.text") == "ABC123" } }
        assertEquals("Drottninggatan", shown.extras.getString("android.title"))
        assertEquals(parking.timeout, synchronized(server) { parking.end })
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
