/*
 * Runs the short-term parking flow through the app against a StubServer: opening a zone's
 * short-term tab, choosing a car, confirming, and stopping the parking again. It also covers a
 * user with no car. Each test checks both the app's screens and the server's parkings list, which
 * the app's requests fill.
 */
package se.drareto.client.android.presenter.zoneselection

import se.drareto.client.android.await
import se.drareto.client.android.openShortTerm
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.topController
import android.view.View
import app.parking.receipt.ParkedInFragment
import app.resources.ViewIds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.base.feature.vehicle.AddVehicleDialogFragment
import se.drareto.client.android.base.screen.ConfirmDialogFragment
import se.drareto.client.android.base.feature.vehicle.VehicleListFragment
import se.drareto.client.android.startServerFor
import se.drareto.client.android.text
import se.drareto.client.android.row
import stubserver.StubServer

@RunWith(AppTestRunner::class)
class ShortTermParkingTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startServerFor(app)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun startParkingFromZoneDetails() {
        val activity = server.startLoggedIn { server.addCar(it, "ABC123") }
        // openShortTerm is given a position and the zone's name and yields the tab's fragment used
        // by the steps below.
        val shortTerm = openShortTerm(activity, 59.3326, 18.0649, "Drottninggatan")
        // The zone's name heads its short-term tab, and the parked-in screen once parked.
        await { shortTerm.view?.findViewById<View>(ViewIds.zoneHeader)?.let { text(it, "Drottninggatan") } }
        // The button is clicked only once visible, as in startParking of the error tests.
        await { shortTerm.view?.findViewById<View>(ViewIds.startButton)?.takeIf { it.visibility == View.VISIBLE } }.performClick()
        // The vehicle chosen from the app's list is confirmed, and the parking starts.
        await { activity.supportFragmentManager.findFragmentByTag(VehicleListFragment.tag)?.view?.let { row(it, "VehicleListAdapter", "ABC123") } }.performClick()
        await { activity.supportFragmentManager.findFragmentByTag(ConfirmDialogFragment.tag)?.view?.findViewById<View>(ViewIds.confirm_first_button) }.performClick()
        // The parked-in screen must become the top controller after the start is confirmed.
        val parkedIn = await { topController(activity) as? ParkedInFragment }
        await { parkedIn.view?.findViewById<View>(ViewIds.zone_header)?.let { text(it, "Drottninggatan") } }
        // single() requires exactly one parking at the server, so a doubled start request would
        // fail here.
        val parking = server.parkings.single()
        assertEquals("ABC123", parking.car.licenseNbr)
        // Stop parking, confirmed in the app's dialog, ends it at the server.
        await { parkedIn.view?.findViewById<View>(ViewIds.third_button) }.performClick()
        await { activity.supportFragmentManager.findFragmentByTag(ConfirmDialogFragment.tag)?.view?.findViewById<View>(ViewIds.confirm_first_button) }.performClick()
        // parking is the object taken from the server's list above, read anew on each try; takeIf
        // gives null while it is still running, so await waits until the stop has reached it.
        await { (!parking.running).takeIf { it } }
    }

    @Test
    fun startWithoutVehicleAsksToAddOne() {
        // No car is seeded here, unlike in startParkingFromZoneDetails.
        val activity = server.startLoggedIn()
        val shortTerm = openShortTerm(activity, 59.3326, 18.0649, "Drottninggatan")
        await { shortTerm.view?.findViewById<View>(ViewIds.startButton)?.takeIf { it.visibility == View.VISIBLE } }.performClick()
        // Pressing start without a car must open the add-vehicle dialog instead of the vehicle
        // list.
        await { activity.supportFragmentManager.findFragmentByTag(AddVehicleDialogFragment.tag)?.view }
        // The server must get no parking from this attempt.
        assertTrue(server.parkings.isEmpty())
    }


}
