/*
 * Checks that a boot broadcast makes the app schedule its reminder alarms again. The stub server
 * holds a running parking and a long-term ticket for a logged-in user. After
 * ACTION_BOOT_COMPLETED, the test reads Robolectric's shadow AlarmManager for the alarm aimed at
 * each reminder receiver.
 */
package se.drareto.client.android.base.feature.boot

import account.createRepository
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import app.platform.PackageInfoReader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.addRunningParking
import se.drareto.client.android.await
import se.drareto.client.android.awaitIo
import se.drareto.client.android.base.feature.cyrato.receiver.CyraToReminder2Receiver
import se.drareto.client.android.base.feature.sylatro.receiver.SylaTroReminderReceiver
import se.drareto.client.android.startServerFor
import stubserver.LongTermTicket

@RunWith(AppTestRunner::class)
class BootCompletedReceiverTest {
    @Test
    fun bootSchedulesRemindersOfRunningParkingAndTicketAgain() {
        val app = RuntimeEnvironment.getApplication()
        val server = startServerFor(app)
        val user = server.addUser("anna@example.com", "secret1")
        val car = server.addCar(user, "ABC123")
        val parking = server.addRunningParking(user, car)
        // The ticket runs from the parking's check-in to three days later: 3 × 86,400,000 ms =
        // 259,200,000 ms.
        val ticket = LongTermTicket(server.nextId(), "pu2", user, server.zones.zone(1002), car, user.accounts[0],
            parking.checkIn, parking.checkIn + 3 * 86_400_000L, false, "Month").also { server.longTermTickets += it }
        // The user logs in through the app's own repository before the boot broadcast is sent.
        awaitIo { createRepository(app, versionCode(app)).loginWithCredentials("anna@example.com", "secret1") }

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        fun alarm(receiver: Class<*>) = await {
            // Each alarm's PendingIntent is unwrapped to the Intent it was built from and matched
            // on its target receiver class; await waits until such an alarm exists.
            alarms.scheduledAlarms.map { shadowOf(it.operation).savedIntent }.firstOrNull { it.component?.className == receiver.name }
        }
        // A missing extra reads as the default 0 and fails against the real id.
        assertEquals(parking.id, alarm(CyraToReminder2Receiver::class.java).getLongExtra("parkingId", 0))
        assertEquals(ticket.id, alarm(SylaTroReminderReceiver::class.java).getLongExtra("remind_ltp_id", 0))
    }

    private fun versionCode(context: Context) = PackageInfoReader.getVersionCode(context).toString()
}
