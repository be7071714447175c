/*
 * Checks, in a Robolectric session against a StubServer, how starting a short-term parking turns
 * out when the car is already parked, when the account lacks a payment method, and when only a
 * business account exists. Each test seeds the user in the startLoggedIn block and runs
 * startParking's click path from the start screen to the confirm dialog. It then waits for the
 * expected dialog text or screen and reads the server's parking count. setUp gives every test a
 * fresh server and tearDown shuts it down, so no seeded state carries over.
 */
package se.drareto.client.android.presenter.zoneselection

import android.location.Location
import android.view.View
import app.parking.receipt.ParkedInFragment
import app.parkingzone.shortterm.ParkingZoneDetailsFragment
import app.parkingzone.shortterm.ParkingZoneDetailsShortTermFragment
import app.resources.ViewIds
import app.zones.StartFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import se.drareto.client.android.R
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import se.drareto.client.android.addRunningParking
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.await
import se.drareto.client.android.base.feature.vehicle.VehicleListFragment
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.ConfirmDialogFragment
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.startServerFor
import se.drareto.client.android.topController
import se.drareto.client.android.hasText
import se.drareto.client.android.row
import stubserver.PaymentAccount
import stubserver.StubServer

@RunWith(AppTestRunner::class)
class ShortTermParkingErrorsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Assigned in setUp before every test, so it is never read uninitialised inside a test.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startServerFor(app)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun startOfAlreadyParkedVehicleOpensItsRunningParking() {
        val activity = server.startLoggedIn { server.addCar(it, "ABC123") }
        // The running parking is added only after the start screen is up, so it is not part of the
        // state the user logs in with.
        await { topController(activity) as? StartFragment }
        // Meanwhile ABC123 is parked from another device.
        synchronized(server) {
            val user = server.users.single()
            // single() fails the test at once if the login seeded more than one user or car.
            server.addRunningParking(user, user.cars.single(), zoneId = 1002)
        }
        startParking(activity)
        // The app says the car is already parked and shows its running parking, in its own zone.
        await { shownDialogText(activity, app.getString(R.string.license_number_message, "ABC123")) }
        val parkedIn = await { topController(activity) as? ParkedInFragment }
        // takeIf gives null until the plate, the zone number and the address all show, so await
        // does not return a half-filled screen.
        await { parkedIn.view?.takeIf { hasText(it, "ABC123") && hasText(it, "1002") && hasText(it, "Fleminggatan 20", contains = true) } }
        // The running parking's own zone must be shown; 1001 must not appear anywhere on the
        // screen.
        assertFalse(hasText(parkedIn.view!!, "1001"))
        // Exactly one parking, the seeded one, so the refused start added none.
        assertEquals(1, synchronized(server) { server.parkings.size })
    }

    @Test
    fun startWithoutPaymentMethodShowsServerMessage() {
        val activity = server.startLoggedIn { user ->
            user.accounts.first().hasPaymentMethod = false
            server.addCar(user, "ABC123")
        }
        startParking(activity)
        // The server's wording must appear as given in some fragment's view.
        await { shownDialogText(activity, "Add a payment method first") }
        assertEquals(0, synchronized(server) { server.parkings.size })
    }

    @Test
    fun startWithOnlyABusinessAccountSaysAPrivateOneIsRequired() {
        val activity = server.startLoggedIn { user ->
            user.accounts.clear()
            // This business account replaces every account, so the user has a payment method but
            // no private account.
            user.accounts += PaymentAccount("pb1", "Acme", "BUSINESS", hasPaymentMethod = true)
            server.addCar(user, "ABC123")
        }
        startParking(activity)
        // Searched in the whole window rather than in one fragment; takeIf turns false into null
        // so await keeps waiting until the text shows.
        await { hasText(activity.window.decorView, app.getString(R.string.private_payment_account_required)).takeIf { it } }
        assertEquals(0, synchronized(server) { server.parkings.size })
    }

    /** Opens Drottninggatan's short-term tab and starts a parking of ABC123, confirmed in the app's dialog. */
    private fun startParking(activity: BaseActivity) {
        // Each step first waits for its screen or view, because a click on a view that is not yet
        // shown would miss.
        val start = await { topController(activity) as? StartFragment }
        // A fix timed now is handed straight to the start screen rather than coming from a
        // location provider.
        start.onLocationReceived(Location("gps").apply { latitude = 59.3326; longitude = 18.0649; time = System.currentTimeMillis() })
        await { row(activity.window.decorView, "ZoneSelectionAdapter", "Drottninggatan") }.performClick()
        val details = await { topController(activity) as? ParkingZoneDetailsFragment }
        // The short-term tab is the root controller of whichever child router holds one; the other
        // routers are skipped.
        val shortTerm = await { details.childRouters.firstNotNullOfOrNull { r -> r.backstack.firstOrNull()?.controller as? ParkingZoneDetailsShortTermFragment } }
        // The start button counts only once it is visible.
        await { shortTerm.view?.findViewById<View>(ViewIds.startButton)?.takeIf { it.visibility == View.VISIBLE } }.performClick()
        await { activity.supportFragmentManager.findFragmentByTag(VehicleListFragment.tag)?.view?.let { row(it, "VehicleListAdapter", "ABC123") } }.performClick()
        await { activity.supportFragmentManager.findFragmentByTag(ConfirmDialogFragment.tag)?.view?.findViewById<View>(ViewIds.confirm_first_button) }.performClick()
    }

    /** A dialog of the activity showing [text]. */
    private fun shownDialogText(activity: BaseActivity, text: String): View? =
        activity.supportFragmentManager.fragments.firstNotNullOfOrNull { f -> f.view?.takeIf { hasText(it, text) } }
}
