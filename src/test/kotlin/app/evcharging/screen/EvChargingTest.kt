/*
 * Tests EV charging from start to finish against a test server. It covers starting, refused and
 * stopped sessions from a charging zone, charging alongside a parking, favorites, status pushes
 * and redraws on the minute tick. Each test gets a new server in setUp, logs in through
 * startLoggedIn, and sometimes seeds sessions or parkings in its setup block. It then drives
 * screens found through topController and adapter rows. Zones are reached by giving a location to
 * the start screen, and pushes are delivered by calling the messaging service directly. Reads of
 * the server's lists are made under synchronized(server), as those lists change when the app's
 * requests arrive.
 */
package app.evcharging.screen

import android.content.Intent
import android.location.Location
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import app.favorite.add.AddFavoriteFragment
import app.parking.receipt.ParkedInFragment
import app.parkingzone.shortterm.ParkingZoneDetailsFragment
import app.parkingzone.shortterm.ParkingZoneDetailsShortTermFragment
import app.resources.ViewIds
import app.screens.WebPageFragment
import app.zones.StartFragment
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.drareto.client.android.addRunningParking
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.R
import se.drareto.client.android.await
import se.drareto.client.android.base.feature.push.PushNotificationMessagingService
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.ConfirmDialogFragment
import se.drareto.client.android.base.feature.vehicle.VehicleListFragment
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.startServerFor
import se.drareto.client.android.topController
import se.drareto.client.android.findWebView
import se.drareto.client.android.hasText
import se.drareto.client.android.row
import stubserver.ChargeSession
import stubserver.Parking
import stubserver.StubServer
import stubserver.long

@RunWith(AppTestRunner::class)
class EvChargingTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startServerFor(app)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun startChargingStopItAndReadReceipt() {
        val activity = server.startLoggedIn()
        startChargingAtEv3(activity)
        // The session screen opens on its own after the start.
        val session = await { topController(activity) as? PriraVanFragment }
        // Exactly one session must exist; the EV 3 row maps to charge point 4003.
        val charge = synchronized(server) { server.chargeSessions.single() }
        assertEquals(4003L, charge.chargePoint.long("id"))
        // Stopping from the session screen ends it at the server and shows its receipt.
        await { session.view?.findViewById<View>(ViewIds.gridActionButton)?.takeIf { it.isShown } }.performClick()
        val receipt = await { topController(activity) as? PriraVanReceiptFragment }
        // Stopping records a single purchase of the charge-session type on the server.
        assertEquals(listOf("CHARGE_SESSION"), synchronized(server) { server.purchases.map { it.type } })
        // The receipt must show the session id as its reference, together with the zone's address.
        await { receipt.view?.takeIf { hasText(it, "Reference: ${charge.id}") && hasText(it, "Tegnérgatan 10, Stockholm") } }
    }

    @Test
    fun startRefusedByServerShowsItsMessage() {
        // EV 3 is taken by another driver: the server's answer is shown and no session starts.
        occupy(4003)
        val activity = server.startLoggedIn()
        startChargingAtEv3(activity)
        // The refusal text is looked for in the view of any fragment.
        await { activity.supportFragmentManager.fragments.firstOrNull { f -> f.view?.let { hasText(it, "The charge point is busy") } == true } }
        // The single session is the one belonging to the occupying driver; no new session was
        // added.
        assertEquals(1, synchronized(server) { server.chargeSessions.size })
    }

    @Test
    fun startWithoutPaymentMethodOffersToAddOne() {
        // The seeded account has no payment method, so the start is refused before any session
        // exists.
        val activity = server.startLoggedIn { it.accounts[0].hasPaymentMethod = false }
        startChargingAtEv3(activity)
        // The offer to add a payment method arrives as a confirm dialog.
        await { activity.supportFragmentManager.fragments.firstOrNull { f -> f.view?.let { hasText(it, "Add a payment method first") } == true } }
        assertEquals(0, synchronized(server) { server.chargeSessions.size })
        // Its button opens the server's page for adding one.
        activity.supportFragmentManager.findFragmentByTag(ConfirmDialogFragment.tag)!!.requireView().findViewById<View>(ViewIds.confirm_first_button).performClick()
        val page = await { activity.supportFragmentManager.findFragmentByTag(WebPageFragment.tag)?.view }
        val link = server.paymentMethodLink(server.users.first())
        // The web page must load exactly the server's payment-method link for this user.
        await { findWebView(page)?.let { shadowOf(it).lastLoadedUrl }?.takeIf { it == link } }
    }

    /** Opens the charging zone from the start tab, chooses EV 3 from its list and starts charging. */
    private fun startChargingAtEv3(activity: BaseActivity) {
        val details = openChargingZone(activity)
        // Each step waits for its control to be shown, since the zone screen loads its charge
        // points and state asynchronously.
        await { details.view?.findViewById<View>(R.id.evChargingButton)?.takeIf { it.isShown } }.performClick()
        await { row(activity, "ChargePointAdapter", "EV 3") }.performClick()
        // The selected-charge-point button appearing confirms the choice before the start.
        await { details.view?.findViewById<View>(R.id.evChargingSelectedButton)?.takeIf { it.isShown } }
        // Callers wait for the outcome of this start themselves.
        details.view!!.findViewById<View>(R.id.button).performClick()
    }

    @Test
    fun chargingZoneIsSavedAsFavorite() {
        val activity = server.startLoggedIn()
        val details = openChargingZone(activity)
        // The image item opens the add-favorite dialog.
        await { details.view?.findViewById<View>(ViewIds.image_item_image) }.performClick()
        val dialog = await { activity.supportFragmentManager.findFragmentByTag(AddFavoriteFragment.TAG)?.view }
        // The favorite is named by typing into the dialog before saving.
        dialog.findViewById<EditText>(R.id.input).setText("Laddning")
        dialog.findViewById<View>(R.id.button).performClick()
        // The user's single favorite must point at zone 1005 with the name entered.
        await { synchronized(server) { server.users.first().favorites.singleOrNull() } }
            .let { assertEquals(1005L to "Laddning", it.zone.long("id") to it.name) }
    }

    @Test
    fun parkingWithChosenChargePointAlsoStartsCharging() {
        // A car is added in the setup block so that the vehicle list offers it when parking
        // starts.
        val activity = server.startLoggedIn { server.addCar(it, "ABC123") }
        showZonesNear(activity, 59.3355, 18.0632)
        await { row(activity, "ZoneSelectionAdapter", "Hötorget EV") }.performClick()
        val details = await { topController(activity) as? ParkingZoneDetailsFragment }
        // The short-term details are the first controller on the backstack of one of the details
        // screen's child routers.
        val shortTerm = await { details.childRouters.firstNotNullOfOrNull { r -> r.backstack.firstOrNull()?.controller as? ParkingZoneDetailsShortTermFragment } }
        await { shortTerm.view?.findViewById<View>(ViewIds.evChargingButton)?.takeIf { it.isShown } }.performClick()
        await { row(activity, "ChargePointAdapter", "EV 2") }.performClick()
        await { shortTerm.view?.findViewById<View>(ViewIds.evChargingSelectedButton)?.takeIf { it.isShown } }
        // Start is awaited as VISIBLE rather than shown, and then the vehicle list row for the car
        // is picked.
        await { shortTerm.view?.findViewById<View>(ViewIds.startButton)?.takeIf { it.visibility == View.VISIBLE } }.performClick()
        await { activity.supportFragmentManager.findFragmentByTag(VehicleListFragment.tag)?.view?.let { row(it, "VehicleListAdapter", "ABC123") } }.performClick()
        // Confirming the dialog starts the parking and, because a charge point was chosen,
        // charging too.
        await { activity.supportFragmentManager.findFragmentByTag(ConfirmDialogFragment.tag)?.view?.findViewById<View>(ViewIds.confirm_first_button) }.performClick()
        await { topController(activity) as? ParkedInFragment }
        val charge = await { synchronized(server) { server.chargeSessions.singleOrNull() } }
        // The session must reference the new parking and charge point 4002, which is the EV 2 row.
        assertEquals(server.parkings.single().id to 4002L, charge.parkingId to charge.chargePoint.long("id"))
    }

    @Test
    fun chargeWhileParkedAndStop() {
        lateinit var parking: Parking
        // The extras lambda reads parking, which the setup block assigns. The intent extras must
        // therefore be built after the block runs, or reading the lateinit throws.
        val activity = server.startLoggedIn(extras = { it.putExtra("parkingId", parking.id) }) { user ->
            parking = server.addRunningParking(user, zoneId = 1004)
        }
        // The parking id extra opens the parked-in screen directly.
        val parkedIn = await { topController(activity) as? ParkedInFragment }
        // The parked-in screen for that parking offers charging, and EV 1 is chosen from the list.
        await { parkedIn.view?.findViewById<View>(ViewIds.ev_charging_button)?.takeIf { it.isShown } }.performClick()
        await { row(activity, "ChargePointAdapter", "EV 1") }.performClick()
        val charge = await { synchronized(server) { server.chargeSessions.singleOrNull() } }
        assertEquals(parking.id, charge.parkingId)
        // The server's status push links the session to the parking; the parked-in screen's stop button then ends it.
        push(mapOf("type" to "urn:drareto:parking:evcharging:statusupdate", "id" to "${charge.id}", "status" to "ACTIVE"))
        // Until the push has reached the screen, the button does nothing; it is pressed until the session ends.
        await {
            parkedIn.view?.findViewById<View>(ViewIds.ev_charge_session)?.findViewById<View>(ViewIds.gridActionButton)?.takeIf { it.isShown }?.performClick()
            synchronized(server) { charge.end }
        }
    }

    @Test
    fun statusPushUpdatesOpenSessionScreen() {
        lateinit var charge: ChargeSession
        // The priraVanId extra makes the app open straight on that session's screen.
        val activity = server.startLoggedIn(extras = { it.putExtra("priraVanId", charge.id) }) { user ->
            val (zone, chargePoint) = server.zones.chargePoint(4003)
            // The session is seeded directly on the server and starts now, so the screen opened by
            // the extra finds it running.
            charge = ChargeSession(server.nextId(), user, zone, chargePoint, user.accounts[0], null, System.currentTimeMillis())
                .also { server.chargeSessions += it }
        }
        val session = await { topController(activity) as? PriraVanFragment }
        // The stop button being shown confirms the running state before the push.
        await { session.view?.findViewById<View>(ViewIds.gridActionButton)?.takeIf { it.isShown } }
        val data = mapOf("type" to "urn:drareto:parking:evcharging:statusupdate", "id" to "${charge.id}", "status" to "PENDING")

        push(data)

        // A pending session shows the stop in progress instead of the stop button.
        await { session.view?.findViewById<View>(ViewIds.iconImage)?.takeIf { it.isShown } }
        // The stop button must be GONE, not just hidden.
        assertEquals(View.GONE, session.view!!.findViewById<View>(ViewIds.gridActionButton).visibility)
    }

    @Test
    fun openSessionScreenRedrawsChargedTimeOnMinuteTick() {
        lateinit var charge: ChargeSession
        val activity = server.startLoggedIn(extras = { it.putExtra("priraVanId", charge.id) }) { user ->
            val (zone, chargePoint) = server.zones.chargePoint(4003)
            // Starting five minutes back gives a charged time of 5 min, or 6 if a minute boundary
            // passes during the test, hence the regex.
            charge = ChargeSession(server.nextId(), user, zone, chargePoint, user.accounts[0], null, System.currentTimeMillis() - 5 * 60_000)
                .also { server.chargeSessions += it }
        }
        val session = await { topController(activity) as? PriraVanFragment }
        // The charged-time text is awaited until non-empty, so the first draw has happened.
        val chargedTime = await { session.view?.findViewById<TextView>(ViewIds.detailTwoText)?.takeIf { it.isShown && it.text.isNotEmpty() } }
        // A stale value is replaced on the system's minute tick by the minutes charged since the start.
        chargedTime.text = ""

        app.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))

        await { chargedTime.text.toString().takeIf { it.matches(Regex("[56] min")) } }
        // Ticks reach the screen again after the app has been in the background.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(activity); callActivityOnResume(activity) }
        chargedTime.text = ""
        app.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        await { chargedTime.text.toString().takeIf { it.matches(Regex("[56] min")) } }
        // Once an ENDED push has removed the session, the screen shows it ended and stops counting.
        push(mapOf("type" to "urn:drareto:parking:evcharging:statusupdate", "id" to "${charge.id}", "status" to "ENDED"))
        // The stop button no longer being shown marks the ENDED push as handled.
        await { session.view?.findViewById<View>(ViewIds.gridActionButton)?.takeIf { !it.isShown } }
        chargedTime.text = ""
        app.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        // Idling runs any queued tick handling first, so the empty text shows that no redraw
        // happened.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", chargedTime.text.toString())
    }

    @Test
    fun zoneWithNoFreeChargePointSaysSo() {
        occupy(4003, 4004)
        val activity = server.startLoggedIn()
        showZonesNearCharging(activity)
        // With both charge points occupied the count reads 0/2, so the zone has exactly two.
        await { row(activity, "ZoneSelectionAdapter", "Tegnérgatan Laddning")?.takeIf { hasText(it, "0/2 spots") } }
    }

    /** Another driver charges at the charge points [ids]. */
    private fun occupy(vararg ids: Long) {
        val other = server.addUser("bo@example.com", "secret2")
        for (id in ids) {
            // Each seeded session uses the other user's first account and starts now, so the
            // charge point is counted as busy.
            val (zone, chargePoint) = server.zones.chargePoint(id)
            server.chargeSessions += ChargeSession(server.nextId(), other, zone, chargePoint, other.accounts[0], null, System.currentTimeMillis())
        }
    }

    /**
     * Opens the zone through its row in the list and returns the charging details fragment once it
     * is at the top of the stack.
     */
    private fun openChargingZone(activity: BaseActivity): EvChargingZoneDetailsFragment {
        showZonesNearCharging(activity)
        await { row(activity, "ZoneSelectionAdapter", "Tegnérgatan Laddning") }.performClick()
        return await { topController(activity) as? EvChargingZoneDetailsFragment }
    }

    /**
     * The message goes straight to a newly created messaging service instead of through normal
     * delivery, so the test controls exactly when the push arrives.
     */
    private fun push(data: Map<String, String>) = Robolectric.buildService(PushNotificationMessagingService::class.java).create().get()
        .onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").setData(data).build())

    /**
     * These coordinates put the charging zone in the list of nearby zones.
     */
    private fun showZonesNearCharging(activity: BaseActivity) = showZonesNear(activity, 59.3380, 18.0580)

    private fun showZonesNear(activity: BaseActivity, lat: Double, long: Double) {
        val start = await { topController(activity) as? StartFragment }
        // A location stamped with the current time is passed straight to the start screen, which
        // lists the zones near it.
        start.onLocationReceived(Location("gps").apply { latitude = lat; longitude = long; time = System.currentTimeMillis() })
    }
}
