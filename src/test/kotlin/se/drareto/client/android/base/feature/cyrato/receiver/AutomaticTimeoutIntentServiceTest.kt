package se.drareto.client.android.base.feature.cyrato.receiver

import account.createRepository
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.platform.PackageInfoReader
import org.junit.Assert.assertEquals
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

@RunWith(AppTestRunner::class)
class AutomaticTimeoutIntentServiceTest {
    @Test
    fun timeoutAlarmEndsParkingOnServerAndTellsUser() {
        val app = RuntimeEnvironment.getApplication()
        val server = startServerFor(app)
        val user = server.addUser("anna@example.com", "secret1")
        val parking = server.addRunningParking(user)
        awaitIo { createRepository(app, PackageInfoReader.getVersionCode(app).toString()).loginWithCredentials("anna@example.com", "secret1") }
        server.now = { parking.checkIn + 2 * 3_600_000 }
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
        val shown = await { notifications.allNotifications.firstOrNull { it.extras.getString("android.text") == "ABC123" } }
        assertEquals("Drottninggatan", shown.extras.getString("android.title"))
        assertEquals(parking.timeout, synchronized(server) { parking.end })
    }
}
