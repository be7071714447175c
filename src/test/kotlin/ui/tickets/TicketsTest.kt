/*
 * Checks the tickets screen against a StubServer: the running parkings and long-term tickets it
 * lists, and the receipts tab with its paging. It also covers receipt details for a parking and
 * for a charge session, e-mailing a parking receipt, and which screen a running parking or a
 * ticket opens. Every test seeds the server in startLoggedIn's block, waits for the start screen
 * and taps the tickets entry of the navigation. Lists are measured and laid out by hand in
 * clickRow and in the paging test, because the tests need rows with positions to click or to
 * scroll past.
 */
package ui.tickets

import se.drareto.client.android.addRunningParking
import se.drareto.client.android.await
import se.drareto.client.android.awaitUntil
import se.drareto.client.android.R
import org.junit.Assert.assertTrue
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.topController
import android.view.View
import app.resources.ViewIds
import app.zones.StartFragment
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.startServerFor
import se.drareto.client.android.findList
import se.drareto.client.android.hasText
import se.drareto.client.android.row
import stubserver.LongTermTicket
import stubserver.Purchase
import app.obrolix.ObroLixDetailFragment
import app.parking.receipt.ParkedInFragment
import app.receipt.ReceiptDetailsFragment
import com.google.android.material.tabs.TabLayout
import stubserver.StubServer
import stubserver.obj

@RunWith(AppTestRunner::class)
class TicketsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startServerFor(app)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun ticketsTabListsRunningParkingAndTicket() {
        val activity = server.startLoggedIn { user ->
            val now = server.addRunningParking(user).checkIn
            // addCar gives the ticket a new car, XYZ789, added for it alone.
            server.longTermTickets += LongTermTicket(server.nextId(), "p2", user, server.zones.zone(1002), server.addCar(user, "XYZ789"),
                user.accounts.first(), now, now + 86_400_000, false, "Day ticket")
        }
        await { topController(activity) as? StartFragment }
        activity.findViewById<View>(ViewIds.navTickets).performClick()
        // Both the parking and the ticket must appear in the same ParkingItemAdapter list, each
        // matched by a zone name that may be part of a longer row text.
        await { row(activity, "ParkingItemAdapter", "Drottninggatan", contains = true) }
        await { row(activity, "ParkingItemAdapter", "Kungsholmen Garage", contains = true) }
    }

    @Test
    fun receiptsListLoadsItsSecondPage() {
        val activity = server.startLoggedIn { user ->
            // Eleven receipts, ten a page: the oldest (Södermalm) is on the second page.
            for (i in 0..10) {
                // Purchase 0 is the only one in zone 1003 and the other ten are in zone 1001,
                // while all of them take the currency of zone 1001's feeZone.
                val zone = server.zones.zone(if (i == 0) 1003 else 1001)
                // Purchase i runs from i hours (i * 3_600_000 ms) to one minute later, so i = 0,
                // starting at 0, is the oldest and i = 10, starting at 36_000_000, is the newest.
                server.purchases += Purchase(server.nextId(), "pu$i", "REGULAR_TICKET", user, zone, "ABC123", user.accounts.first(),
                    i * 3_600_000L, i * 3_600_000L + 60_000, 10.0, server.zones.currency(server.zones.zone(1001).obj("feeZone")!!))
            }
        }
        await { topController(activity) as? StartFragment }
        activity.findViewById<View>(ViewIds.navTickets).performClick()
        // Tab 1 is the second tab, the receipts list; getTabAt gives null while the tab does not
        // exist yet, so await waits for it.
        await { activity.findViewById<TabLayout>(ViewIds.tabLayout).getTabAt(1) }.select()
        // A Drottninggatan row shows that the first page has loaded before the scroll.
        await { row(activity, "ReceiptListAdapter", "Drottninggatan", contains = true) }
        // The user scrolls to the end of the list.
        val list = findList(activity.window.decorView, "ReceiptListAdapter")!!
        // The list gets an exact 480 by 300 pixel size and is laid out, so it has a height to
        // scroll within.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 300)
        // 100_000 pixels is meant to overshoot all eleven rows, so the list ends at its last row.
        list.scrollBy(0, 100_000)
        // Södermalm is only in purchase 0, so its row proves that the second page was fetched and
        // added.
        await { row(activity, "ReceiptListAdapter", "Södermalm", contains = true) }
    }

    @Test
    fun parkingAndChargeReceiptsShowTheirDetailsAndParkingReceiptIsSent() {
        val activity = server.startLoggedIn { user ->
            user.plus = "PLUS"
            val zone = server.zones.zone(1001)
            val currency = server.zones.currency(zone.obj("feeZone")!!)
            server.purchases += Purchase(server.nextId(), "pu1", "REGULAR_TICKET", user, zone, "ABC123", user.accounts.first(),
                0, 60_000, 10.0, currency)
            // The charge purchase has null in place of a plate and adds kwh and costPerKwh.
            server.purchases += Purchase(server.nextId(), "pu2", "CHARGE_SESSION", user, server.zones.zone(1002), null, user.accounts.first(),
                0, 30_000, 15.0, currency, kwh = 5.5, costPerKwh = 3.0)
        }
        await { topController(activity) as? StartFragment }
        activity.findViewById<View>(ViewIds.navTickets).performClick()
        await { activity.findViewById<TabLayout>(ViewIds.tabLayout).getTabAt(1) }.select()
        // The charge receipt in zone 1002, shown as Kungsholmen Garage, is awaited and opened
        // first.
        await { row(activity, "ReceiptListAdapter", "Kungsholmen Garage", contains = true) }
        clickRow(activity, "ReceiptListAdapter", "Kungsholmen Garage")
        val charge = await { (topController(activity) as? ReceiptDetailsFragment)?.view }
        // all folds the four checks into one boolean, so a failure here does not tell which text
        // is missing.
        assertTrue(listOf("Energy: 5,50 kWh", "Price per kWh: 3 kr", "Total: 15 kr", "VAT reg. no: SE556000123401").all { hasText(charge, it) })
        activity.onBackPressed()

        // The list is awaited again after going back, so its rows exist before one is clicked.
        await { row(activity, "ReceiptListAdapter", "Drottninggatan", contains = true) }
        clickRow(activity, "ReceiptListAdapter", "Drottninggatan")
        val parking = await { (topController(activity) as? ReceiptDetailsFragment)?.view }
        assertTrue(listOf("Vehicle: ABC123", "Drottninggatan: 10 kr", "Total: 10 kr", "VAT reg. no: SE556000123401").all { hasText(parking, it) })
        parking.findViewById<View>(R.id.receiptShareButton).performClick()
        // The list is copied under the server's lock so that the comparison sees a stable
        // snapshot; only pu1, the parking receipt, may be e-mailed, and only once.
        awaitUntil { synchronized(server) { server.emailedReceipts.toList() } == listOf("pu1") }
    }

    @Test
    fun runningParkingOpensItsScreen() {
        val activity = server.startLoggedIn { user ->
            server.addRunningParking(user)
        }
        await { topController(activity) as? StartFragment }
        activity.findViewById<View>(ViewIds.navTickets).performClick()
        await { row(activity, "ParkingItemAdapter", "Drottninggatan", contains = true) }
        clickRow(activity, "ParkingItemAdapter", "Drottninggatan")
        await { topController(activity) as? ParkedInFragment }
    }

    @Test
    fun longTermTicketOpensItsScreen() {
        val activity = server.startLoggedIn { user ->
            val now = System.currentTimeMillis()
            server.longTermTickets += LongTermTicket(server.nextId(), "p2", user, server.zones.zone(1002), server.addCar(user, "XYZ789"),
                user.accounts.first(), now, now + 86_400_000, false, "Day ticket")
        }
        await { topController(activity) as? StartFragment }
        activity.findViewById<View>(ViewIds.navTickets).performClick()
        await { row(activity, "ParkingItemAdapter", "Kungsholmen Garage", contains = true) }
        clickRow(activity, "ParkingItemAdapter", "Kungsholmen Garage")
        // A long-term ticket must open ObroLixDetailFragment, not the parked-in screen.
        await { topController(activity) as? ObroLixDetailFragment }
    }

    /** Clicks the list's own row showing [text], laid out so that its click finds its position. */
    private fun clickRow(activity: BaseActivity, adapterName: String, text: String) {
        // The adapter's list must exist; !! throws otherwise.
        val list = findList(activity.window.decorView, adapterName)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        // Only the children laid out in these 480 by 800 pixels are searched, and first throws if
        // none of them contains the text.
        list.layout(0, 0, 480, 800)
        (0 until list.childCount).map { list.getChildAt(it) }.first { hasText(it, text, contains = true) }.performClick()
    }

}
