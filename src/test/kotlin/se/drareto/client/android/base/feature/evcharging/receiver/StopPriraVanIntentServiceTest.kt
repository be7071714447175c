/*
 * Exercises the stop action of a charging session's notification. stopFromNotification clears
 * JobIntentService's cached enqueuers and broadcasts to StopPriraVanBroadcastReceiver. It checks
 * the single enqueued job and runs StopPriraVanIntentService's onHandleWork itself. One test
 * checks that the server's session ends. The other opens the session screen first and checks that
 * its stop button goes away.
 */
package se.drareto.client.android.base.feature.evcharging.receiver

import account.createRepository
import android.app.job.JobScheduler
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.core.app.JobIntentService
import app.evcharging.screen.PriraVanFragment
import app.platform.PackageInfoReader
import app.resources.ViewIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.await
import se.drareto.client.android.awaitUntil
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.startServerFor
import se.drareto.client.android.topController
import stubserver.ChargeSession
import stubserver.User

@RunWith(AppTestRunner::class)
class StopPriraVanIntentServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each test instance gets a new server, which tearDown shuts down.
     */
    private val server = startServerFor(app)

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun stopActionOfNotificationEndsChargingOnServer() {
        val charge = addCharge(server.addUser("anna@example.com", "secret1"))
        // The login runs on the IO dispatcher, so the test thread stays free to poll until it
        // completes.
        val login = CoroutineScope(Dispatchers.IO).async {
            createRepository(app, PackageInfoReader.getVersionCode(app).toString()).loginWithCredentials("anna@example.com", "secret1")
        }
        await { login.isCompleted.takeIf { it } }

        stopFromNotification(charge)

        await { synchronized(server) { charge.end } }
    }

    /** The open session screen learns that the notification stopped its session: it no longer offers to stop it. */
    @Test
    fun stopActionOfNotificationEndsTheOpenSessionScreen() {
        var charge: ChargeSession? = null
        // The extras block reads charge!!, so it relies on the user block having created the
        // session first; otherwise it throws.
        val activity = server.startLoggedIn(extras = { it.putExtra("priraVanId", charge!!.id) }) { charge = addCharge(it) }
        val screen = await { topController(activity) as? PriraVanFragment }
        // The stop button must be shown first, so the later check that it is hidden cannot pass on
        // a screen that never drew it.
        val stop = await { screen.view?.findViewById<View>(ViewIds.gridActionButton)?.takeIf { it.isShown } }

        stopFromNotification(charge!!)

        // Passes once the button is no longer shown.
        awaitUntil { !stop.isShown }
    }

    private fun addCharge(user: User): ChargeSession {
        // The stub zones give both the zone and the charge point for the session.
        val (zone, chargePoint) = server.zones.chargePoint(4003)
        // Starts with a null end and a start time of now; the first test waits for the end to be
        // set.
        return ChargeSession(server.nextId(), user, zone, chargePoint, user.accounts[0], null, System.currentTimeMillis())
            .also { server.chargeSessions += it }
    }

    /** The notification's stop action, as the platform delivers it. */
    private fun stopFromNotification(charge: ChargeSession) {
        // JobIntentService keeps the job scheduler of the first application it met; each test has a new one.
        (JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val action = Intent(app, StopPriraVanBroadcastReceiver::class.java).putExtra("priraVanId", charge.id)
        app.sendBroadcast(action)
        // Drains the main looper so the receiver has enqueued its job before the scheduler is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        // The platform runs the enqueued job; under Robolectric the test hands its work to the service.
        val job = app.getSystemService(JobScheduler::class.java).allPendingJobs.single()
        assertEquals(StopPriraVanIntentService::class.java.name, job.service.className)
        val service = Robolectric.buildService(StopPriraVanIntentService::class.java).create().get()
        // onHandleWork is protected, so it is called by reflection on a service that Robolectric
        // has created.
        StopPriraVanIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, action)
    }
}
