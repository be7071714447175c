/*
 * Checks that a long-term ticket's timeout alarm removes the ticket from the app's ticket list. A
 * day-long ticket is put on the stub server, the app logs in, and a boot broadcast makes the app
 * schedule its alarms again. The test finds the alarm aimed at the timeout receiver, confirms the
 * ticket is listed, sends that alarm's intent, and waits until the ticket is gone.
 */
package se.drareto.client.android.base.feature.sylatro.receiver

import account.createRepository
import android.app.AlarmManager
import android.content.Intent
import app.platform.PackageInfoReader
import app.sylatro.SylaTroActionsFactory
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.awaitIo
import se.drareto.client.android.await
import se.drareto.client.android.startServerFor
import stubserver.LongTermTicket

@RunWith(AppTestRunner::class)
class SylaTroTimeoutReceiverTest {
    @Test
    fun timeoutAlarmRemovesTheTicket() {
        val app = RuntimeEnvironment.getApplication()
        val server = startServerFor(app)
        val user = server.addUser("anna@example.com", "secret1")
        val now = System.currentTimeMillis()
        val ticket = LongTermTicket(server.nextId(), "pu1", user, server.zones.zone(1002), server.addCar(user, "ABC123"),
            user.accounts[0], now, now + 86_400_000L, false, "1 × Day ticket").also { server.longTermTickets += it }
        val versionCode = PackageInfoReader.getVersionCode(app).toString()
        awaitIo { createRepository(app, versionCode).loginWithCredentials("anna@example.com", "secret1") }
        val tickets = SylaTroActionsFactory.create(app, versionCode)
        // The app sets its alarms again after a boot; the ticket's timeout alarm goes off.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // The alarm is found by the receiver class named in the intent saved in its PendingIntent;
        // await retries until it is scheduled.
        val timeout = await {
            alarms.scheduledAlarms.map { shadowOf(it.operation).savedIntent }.firstOrNull { it.component?.className == SylaTroTimeoutReceiver::class.java.name }
        }
        // single() asserts the ticket is listed before the timeout fires, so its later absence is
        // caused by the broadcast.
        awaitIo { tickets.getLongTermParkings() }.single { it.id.id == ticket.id }

        // Sending the saved intent directly stands in for the alarm going off.
        app.sendBroadcast(timeout)

        await { awaitIo { tickets.getLongTermParkings() }.takeIf { list -> list.none { it.id.id == ticket.id } } }
        server.shutdown()
    }
}
