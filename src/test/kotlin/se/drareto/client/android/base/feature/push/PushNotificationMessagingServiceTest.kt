/*
 * Checks the push messaging service by building it with Robolectric and calling its callbacks
 * directly. It covers token registration and unregistration, a notification message, and data
 * messages that change locally stored parkings and charge sessions. Each test instance starts its
 * own stub server with one user, and the tests log in through the account repository before
 * pushing. Results are read either from the server's state, under its lock, or from app
 * repositories on the IO thread.
 */
package se.drareto.client.android.base.feature.push

import account.createRepository
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import app.factory.createGateway
import app.factory.createReceiverRegistry
import app.logout.createLogoutUseCase
import app.platform.PackageInfoReader
import com.google.firebase.messaging.RemoteMessage
import cyrato.ParkingRepositoryFactory
import evcharging.PriraVanStatus
import evcharging2.EvChargeRepositoryFactory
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
import stubserver.ChargeSession
import stubserver.Parking

@RunWith(AppTestRunner::class)
class PushNotificationMessagingServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Field initializers run for every test instance JUnit creates, so each test gets a new server
     * and user.
     */
    private val server = startServerFor(app)
    private val user = server.addUser("anna@example.com", "secret1")

    @Test
    fun newTokenIsSentToServer() {
        logIn()
        service().onNewToken("token-1")
        // takeIf turns false into null so await keeps polling until the registration appears; the
        // lock guards a set the server changes on its own thread.
        await { synchronized(server) { ("Firebase" to "token-1") in user.pushRegistrations }.takeIf { it } }
    }

    @Test
    fun tokenIsUnregisteredOnLogout() {
        logIn()
        service().onNewToken("token-1")
        // Waiting for the registration first makes the empty set checked below show that logout
        // removed it.
        await { synchronized(server) { user.pushRegistrations.isNotEmpty() }.takeIf { it } }

        awaitIo {
            // The logout takes the token that was registered, so that it can unregister it on the
            // server.
            createLogoutUseCase(app, "Firebase", createReceiverRegistry(app), createGateway(app), versionCode(app)).logout("token-1")
        }

        assertEquals(emptySet<Pair<String, String>>(), synchronized(server) { user.pushRegistrations.toSet() })
    }

    @Test
    fun notificationPushIsShown() {
        logIn()
        // A message built from a raw bundle of notification keys, so the service handles it as a
        // notification whose body becomes the shown text.
        val message = RemoteMessage(Bundle().apply { putString("gcm.n.e", "1"); putString("gcm.n.title", "Parking"); putString("gcm.n.body", "Your parking ends soon") })

        service().onMessageReceived(message)

        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        // The shown body is read back from the notification's extras under the standard text key.
        assertEquals(listOf("Your parking ends soon"), shown.map { it.extras.getString("android.text") })
    }

    @Test
    fun anprCancelledPushRemovesStoredParking() {
        val car = server.addCar(user, "ABC123")
        server.addRunningParking(user, car)
        logIn()
        val repository = ParkingRepositoryFactory.create(app, versionCode(app))
        // Precondition: after login the repository holds exactly the one running parking created
        // on the server.
        assertEquals(1, awaitIo { repository.getActiveShortTermParkings() }.size)
        // The zone and car ids identify which stored parking the cancellation applies to; the car
        // id comes from the server's car.
        val data = mapOf("type" to "urn:drareto:parking:anpr:parkingcancelled", "parkingZoneId" to "1001", "carId" to "${car.id}")

        service().onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").setData(data).build())

        // Removal happens asynchronously, so the repository is read repeatedly until its list is
        // empty.
        await { awaitIo { repository.getActiveShortTermParkings() }.takeIf { it.isEmpty() } }
    }

    @Test
    fun evStatusPushUpdatesStoredSession() {
        val (zone, chargePoint) = server.zones.chargePoint(4001)
        // The session is added on the server before login, with a null in the position before its
        // start time.
        val session = ChargeSession(server.nextId(), user, zone, chargePoint, user.accounts[0], null, System.currentTimeMillis())
            .also { server.chargeSessions += it }
        logIn()
        val data = mapOf("type" to "urn:drareto:parking:evcharging:statusupdate", "id" to "${session.id}", "status" to "PENDING")

        service().onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").setData(data).build())

        val repository = EvChargeRepositoryFactory.create(app, versionCode(app))
        // The pushed status text PENDING has to end up stored as the Pending enum value for the
        // wait to finish.
        await { awaitIo { repository.getSession(session.id) }?.status?.takeIf { it == PriraVanStatus.Pending } }
    }

    /**
     * A new service per call; create() runs its onCreate before the callback is used.
     */
    private fun service() = Robolectric.buildService(PushNotificationMessagingService::class.java).create().get()

    private fun logIn() {
        awaitIo { createRepository(app, versionCode(app)).loginWithCredentials("anna@example.com", "secret1") }
    }

    /**
     * The factories take the version code as a string.
     */
    private fun versionCode(context: Context) = PackageInfoReader.getVersionCode(context).toString()
}
