package se.drareto.client.android.base.feature.evcharging.receiver

import account.createRepository
import android.app.job.JobScheduler
import android.content.Intent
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
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.await
import se.drareto.client.android.startServerFor
import stubserver.ChargeSession

@RunWith(AppTestRunner::class)
class StopPriraVanIntentServiceTest {
    @Test
    fun stopActionOfNotificationEndsChargingOnServer() {
        val app = RuntimeEnvironment.getApplication()
        val server = startServerFor(app)
        val user = server.addUser("anna@example.com", "secret1")
        val (zone, chargePoint) = server.zones.chargePoint(4003)
        val charge = ChargeSession(server.nextId(), user, zone, chargePoint, user.accounts[0], null, System.currentTimeMillis())
            .also { server.chargeSessions += it }
        val login = CoroutineScope(Dispatchers.IO).async {
            createRepository(app, PackageInfoReader.getVersionCode(app).toString()).loginWithCredentials("anna@example.com", "secret1")
        }
        await { login.isCompleted.takeIf { it } }
        val action = Intent(app, StopPriraVanBroadcastReceiver::class.java).putExtra("priraVanId", charge.id)

        app.sendBroadcast(action)
        shadowOf(Looper.getMainLooper()).idle()
        // The platform runs the enqueued job; under Robolectric the test hands its work to the service.
        val job = app.getSystemService(JobScheduler::class.java).allPendingJobs.single()
        assertEquals(StopPriraVanIntentService::class.java.name, job.service.className)
        val service = Robolectric.buildService(StopPriraVanIntentService::class.java).create().get()
        StopPriraVanIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, action)

        await { synchronized(server) { charge.end } }
        server.shutdown()
    }
}
