/*
 * Buys long-term tickets from a zone's long-term tab and checks the tickets the stub server
 * stored, or the dialog shown when a purchase cannot go ahead. openLongTermTab feeds a location
 * fix to the start screen, taps the zone row, selects the second tab and takes the long-term
 * fragment from the details fragment's child routers. buyDayTicket then raises the day-ticket
 * count to one, picks ABC123 in the vehicle list and confirms once the dialog names the vehicle
 * and the cost. The server is started in setUp and shut down after every test, and each test logs
 * in first.
 */
package se.drareto.client.android.presenter.zoneselection

import se.drareto.client.android.await
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.topController
import android.location.Location
import android.view.View
import android.view.ViewGroup
import app.parkingzone.shortterm.ParkingZoneDetailsFragment
import app.parkingzone.shortterm.ParkingZoneDetailsLongTermFragment
import app.obrolix.ObroLixDetailFragment
import app.resources.ViewIds
import app.zones.StartFragment
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.R
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.ConfirmDialogFragment
import se.drareto.client.android.base.screen.MessageDialogFragment
import se.drareto.client.android.base.feature.vehicle.VehicleListFragment
import se.drareto.client.android.startServerFor
import se.drareto.client.android.hasText
import se.drareto.client.android.row
import stubserver.PaymentAccount
import stubserver.StubServer

@RunWith(AppTestRunner::class)
class LongTermParkingTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // A new server for every test, shut down again in tearDown.
        server = startServerFor(app)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun buyTicketFromZoneLongTermTab() {
        val activity = server.startLoggedIn { server.addCar(it, "ABC123") }
        buyDayTicket(activity)
        // The "ticket bought" message leads on to the ticket's screen.
        await { topController(activity) as? ObroLixDetailFragment }
        // single throws unless exactly one ticket was stored.
        val ticket = server.longTermTickets.single()
        assertEquals("ABC123", ticket.car.licenseNbr)
        // The stored name joins the count and the fee's name: one day ticket gives "1 × Day
        // ticket".
        assertEquals("1 × Day ticket", ticket.name)
    }

    @Test
    fun buyWithNoFeeChosenShowsMessage() {
        val activity = server.startLoggedIn { server.addCar(it, "ABC123") }
        val longTerm = openLongTermTab(activity)
        // Waits for the fee rows to load but adds none, so the action button is pressed with
        // nothing chosen.
        await { feeRow(longTerm, "Day ticket") }
        await { longTerm.view?.findViewById<View>(ViewIds.actionButton)?.takeIf { it.isEnabled } }.performClick()
        val dialog = await { activity.supportFragmentManager.findFragmentByTag(MessageDialogFragment.tag)?.view }
        // The dialog shows the app's action-unavailable string, and the server gets no purchase.
        assertTrue(hasText(dialog, app.getString(R.string.action_unavailable_message)))
        assertTrue(server.longTermTickets.isEmpty())
    }

    @Test
    fun buyWithoutPaymentMethodShowsServerMessage() {
        // The user's first account is marked as having no payment method before the app starts.
        val activity = server.startLoggedIn { server.addCar(it, "ABC123"); it.accounts.first().hasPaymentMethod = false }
        buyDayTicket(activity)
        // takeIf waits for a confirm dialog carrying the server's exact text, not the purchase
        // confirmation that uses the same tag.
        val dialog = await { activity.supportFragmentManager.findFragmentByTag(ConfirmDialogFragment.tag)?.view?.takeIf { hasText(it, "Add a payment method first") } }
        // That dialog also shows the add-payment-method string.
        assertTrue(hasText(dialog, app.getString(R.string.add_payment_method)))
        assertTrue(server.longTermTickets.isEmpty())
    }

    /** A user with a family account sees the tab's account selector and pays the ticket from the account chosen there. */
    @Test
    fun familyAccountChosenOnTabPaysTicket() {
        val family = PaymentAccount("pa${System.nanoTime()}", "Family", "FAMILY", true)
        val activity = server.startLoggedIn { server.addCar(it, "ABC123"); it.accounts += family }
        val longTerm = openLongTermTab(activity)
        // Polls until the selector holds three buttons. The second is then tapped, and the last
        // assertion ties it to the family account.
        val accounts = await { longTerm.view?.findViewById<ViewGroup>(ViewIds.splitButton)?.takeIf { it.childCount == 3 } }
        accounts.getChildAt(1).performClick()
        // The open tab is passed in, so buyDayTicket uses it instead of opening the zone again.
        buyDayTicket(activity, longTerm)
        // The selector is still shown after the purchase flow has been gone through.
        assertTrue(accounts.isShown)
        await { topController(activity) as? ObroLixDetailFragment }
        // The only stored ticket was paid from the family account.
        assertEquals(family.id, server.longTermTickets.single().account.id)
    }

    /**
     * One day ticket, bought from the zone's long-term tab for the vehicle chosen from the app's list, and confirmed;
     * the confirm dialog names the vehicle and the cost.
     */
    private fun buyDayTicket(activity: BaseActivity, longTerm: ParkingZoneDetailsLongTermFragment = openLongTermTab(activity)) {
        // The plus button in the day-ticket row raises its count from zero to one.
        await { feeRow(longTerm, "Day ticket") }.findViewById<View>(ViewIds.longTermFeePlus).performClick()
        // The action button is tapped only once it is enabled, which it is here after a fee was
        // added.
        await { longTerm.view?.findViewById<View>(ViewIds.actionButton)?.takeIf { it.isEnabled } }.performClick()
        await { activity.supportFragmentManager.findFragmentByTag(VehicleListFragment.tag)?.view?.let { row(it, "VehicleListAdapter", "ABC123") } }.performClick()
        // Waits for a confirm dialog that has the confirm button, since other dialogs share the
        // tag.
        val confirm = await { activity.supportFragmentManager.findFragmentByTag(ConfirmDialogFragment.tag)?.view?.takeIf { it.findViewById<View>(ViewIds.confirm_first_button) != null } }
        // Both texts are matched by containment, so the plate and the cost may appear inside
        // longer sentences.
        assertTrue(hasText(confirm, "ABC123", contains = true) && hasText(confirm, "120", contains = true))
        confirm.findViewById<View>(ViewIds.confirm_first_button).performClick()
    }

    private fun openLongTermTab(activity: BaseActivity): ParkingZoneDetailsLongTermFragment {
        // The start screen must be on top before it can take a location.
        val start = await { topController(activity) as? StartFragment }
        // A GPS fix stamped with the current time is handed straight to the start screen, which
        // then lists the zones near it.
        start.onLocationReceived(Location("gps").apply { latitude = 59.3320; longitude = 18.0420; time = System.currentTimeMillis() })
        await { row(activity.window.decorView, "ZoneSelectionAdapter", "Kungsholmen Garage") }.performClick()
        val details = await { topController(activity) as? ParkingZoneDetailsFragment }
        // Tab index 1 is the long-term tab; await retries until the tab layout has it.
        await { activity.findViewById<TabLayout>(ViewIds.tabLayout).getTabAt(1) }.select()
        // The tab's fragment is the bottom controller of one of the details fragment's child
        // routers. await retries until some router holds it.
        return await { details.childRouters.firstNotNullOfOrNull { r -> r.backstack.firstOrNull()?.controller as? ParkingZoneDetailsLongTermFragment } }
    }

    /** The fee row of the long-term tab showing [name]. */
    private fun feeRow(longTerm: ParkingZoneDetailsLongTermFragment, name: String): View? {
        // Returns null while the tab has no view or no fee list, so the await around each call
        // keeps polling.
        val fees = longTerm.view?.findViewById<ViewGroup>(ViewIds.longTermFees) ?: return null
        // Returns the first fee row for which hasText finds [name], or null when none does.
        return (0 until fees.childCount).map { fees.getChildAt(it) }.firstOrNull { hasText(it, name) }
    }
}
