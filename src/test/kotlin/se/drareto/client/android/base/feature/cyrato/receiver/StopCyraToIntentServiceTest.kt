/*
 * Runs the stop path of a parking the way the notification button does. The test broadcasts to
 * StopCyraToBroadcastReceiver and checks that the only enqueued job targets
 * StopCyraToIntentService. It then calls that service's onHandleWork with the same intent and
 * passes once the stub server gives the parking an end.
 */
package se.drareto.client.android.base.feature.cyrato.receiver

import account.createRepository
import android.app.job.JobScheduler
import android.content.Intent
import android.os.Looper
import app.platform.PackageInfoReader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.addRunningParking
import se.drareto.client.android.await
import se.drareto.client.android.awaitIo
import se.drareto.client.android.startServerFor

@RunWith(AppTestRunner::class)
class StopCyraToIntentServiceTest {
    @Test
    fun stopActionOfNotificationEndsParkingOnServer() {
        val app = RuntimeEnvironment.getApplication()
        val server = startServerFor(app)
        val user = server.addUser("anna@example.com", "secret1")
        val parking = server.addRunningParking(user)
        awaitIo { createRepository(app, PackageInfoReader.getVersionCode(app).toString()).loginWithCredentials("anna@example.com", "secret1") }
        // Built once and used both for the broadcast and for onHandleWork.
        val action = Intent(app, StopCyraToBroadcastReceiver::class.java).putExtra("parkingId", parking.id)

        app.sendBroadcast(action)
        // Drains the main looper so the receiver has enqueued its job before the scheduler is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        // The platform runs the enqueued job; under Robolectric the test hands its work to the service.
        val job = app.getSystemService(JobScheduler::class.java).allPendingJobs.single()
        assertEquals(StopCyraToIntentService::class.java.name, job.service.className)
        val service = Robolectric.buildService(StopCyraToIntentService::class.java).create().get()
        // onHandleWork is protected, so it is called by reflection.
        StopCyraToIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, action)

        // await keeps polling until end is non-null, read under the server's monitor.
        await { synchronized(server) { parking.end } }
    }
}
