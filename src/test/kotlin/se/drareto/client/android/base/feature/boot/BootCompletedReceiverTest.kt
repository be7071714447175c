package se.drareto.client.android.base.feature.boot

import account.createRepository
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.platform.PackageInfoReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.base.feature.cyrato.receiver.CyraToReminder2Receiver
import se.drareto.client.android.base.feature.sylatro.receiver.SylaTroReminderReceiver
import se.drareto.client.android.startServerFor
import stubserver.LongTermTicket
import stubserver.Parking

@RunWith(AppTestRunner::class)
class BootCompletedReceiverTest {
    @Test
    fun bootSchedulesRemindersOfRunningParkingAndTicketAgain() {
        val app = RuntimeEnvironment.getApplication()
        val server = startServerFor(app)
        val user = server.addUser("anna@example.com", "secret1")
        val zone = server.zones.zone(1001)
        val now = System.currentTimeMillis()
        val car = server.addCar(user, "ABC123")
        val parking = Parking(server.nextId(), "pu1", user, zone, server.zones.feeZone(zone, null),
            car, user.accounts[0], now, now + 3_600_000, 0).also { server.parkings += it }
        val ticket = LongTermTicket(server.nextId(), "pu2", user, server.zones.zone(1002), car, user.accounts[0],
            now, now + 3 * 86_400_000L, false, "Month").also { server.longTermTickets += it }
        awaitIo { createRepository(app, versionCode(app)).loginWithCredentials("anna@example.com", "secret1") }

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        fun alarm(receiver: Class<*>) = poll {
            alarms.scheduledAlarms.map { shadowOf(it.operation).savedIntent }.firstOrNull { it.component?.className == receiver.name }
        }
        assertEquals(parking.id, alarm(CyraToReminder2Receiver::class.java).getLongExtra("parkingId", 0))
        assertEquals(ticket.id, alarm(SylaTroReminderReceiver::class.java).getLongExtra("remind_ltp_id", 0))
    }

    private fun versionCode(context: Context) = PackageInfoReader.getVersionCode(context).toString()

    private fun <T> awaitIo(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        poll { result.isCompleted.takeIf { it } }
        return runBlocking { result.await() }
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
