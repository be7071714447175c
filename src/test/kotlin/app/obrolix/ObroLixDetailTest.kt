/*
 * Exercises the long-term ticket screen (ObroLixDetailFragment): extending, changing the vehicle
 * and cancelling a subscription. startWithTicket logs in with a one-day ticket for ABC123 in zone
 * 1002 and keeps it in the ticket field. openTicket then opens it from the tickets tab and waits
 * until its presenter has loaded the zone. After that, each test clicks through the screens and
 * dialogs and checks the change on the server's objects. Dialogs are told apart by their title
 * text through confirmDialog, because every confirm dialog shares one fragment tag.
 */
package app.obrolix

import se.drareto.client.android.await
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.topController
import android.view.View
import android.view.ViewGroup
import app.resources.ViewIds
import se.drareto.client.android.R
import app.zones.StartFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.ConfirmDialogFragment
import se.drareto.client.android.base.feature.vehicle.VehicleListFragment
import se.drareto.client.android.startServerFor
import se.drareto.client.android.findList
import se.drareto.client.android.hasText
import se.drareto.client.android.row
import stubserver.LongTermTicket
import stubserver.StubServer

@RunWith(AppTestRunner::class)
class ObroLixDetailTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    /**
     * Set inside the login lambda of startWithTicket. Tests read it afterwards to see what the
     * server changed.
     */
    private lateinit var ticket: LongTermTicket

    @Before
    fun setUp() {
        server = startServerFor(app)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun extendTicketByOneDay() {
        val activity = startWithTicket()
        val detail = openTicket(activity)
        declineNotifications(activity)
        // The notification prompt must be dismissed first, or it stays as the
        // ConfirmDialogFragment that the later confirmDialog lookup finds.
        await { detail.view?.findViewById<View>(ViewIds.parkingSessionApplyButton) }.performClick()
        val extend = await { topController(activity) as? SylaTroExtendFragment }
        // One press of plus on the Day ticket row adds one day of 86,400,000 ms to the extension.
        await { feeRow(extend, "Day ticket") }.findViewById<View>(ViewIds.longTermFeePlus).performClick()
        await { extend.view?.findViewById<View>(R.id.parkingPaymentFirstButton) }.performClick()
        // The purchase is confirmed in a dialog titled with the upcoming-parking string. Its first
        // button buys.
        await { confirmDialog(activity, app.getString(R.string.title_activity_upcoming_parking)) }.findViewById<View>(ViewIds.confirm_first_button).performClick()
        // The "ticket bought" message leads on to the new ticket's screen.
        await { (topController(activity) as? ObroLixDetailFragment)?.takeIf { it !== detail } }
        // The new ticket runs on from the end of the old one.
        assertEquals(ticket.timeout + 86_400_000L, server.longTermTickets.last().timeout)
    }

    /**
     * The set-up lambda adds a second car, XYZ789, next to the ticket's ABC123, so the vehicle
     * list offers a choice.
     */
    @Test
    fun changeTicketVehicle() {
        val activity = startWithTicket { server.addCar(it, "XYZ789") }
        val detail = openTicket(activity)
        await { detail.view?.findViewById<View>(ViewIds.parkingSessionActionButton) }.performClick()
        await { activity.supportFragmentManager.findFragmentByTag(VehicleListFragment.tag)?.view?.let { row(it, "VehicleListAdapter", "XYZ789", contains = true) } }.performClick()
        // Polls the server-side ticket until its car's plate is the chosen one. The detail screen
        // is then checked separately for the new plate.
        await { ticket.car.licenseNbr.takeIf { it == "XYZ789" } }
        await { detail.view?.takeIf { hasText(it, "XYZ789", contains = true) } }
    }

    @Test
    fun cancelTicketSubscription() {
        // The ticket is built as a non-subscription. The set-up runs after it exists, so it can
        // switch subscription on before the app loads it.
        val activity = startWithTicket { ticket.subscription = true }
        val detail = openTicket(activity)
        declineNotifications(activity)
        // Waits until the button is VISIBLE, not just present in the layout.
        await { detail.view?.findViewById<View>(ViewIds.parkingSessionSecondaryButton)?.takeIf { it.visibility == View.VISIBLE } }.performClick()
        await { confirmDialog(activity, app.getString(R.string.removeTicket)) }.findViewById<View>(ViewIds.confirm_first_button).performClick()
        // Negated so that the block yields true only once the server has cleared the subscription.
        await { (!ticket.subscription).takeIf { it } }
    }

    /** The ticket's screen asks to turn on notifications; the user declines. */
    private fun declineNotifications(activity: BaseActivity) =
        await { confirmDialog(activity, app.getString(R.string.notificationDialogTitle)) }.findViewById<View>(ViewIds.confirm_second_button).performClick()

    /**
     * Runs the set-up lambda after the ticket and the ABC123 car exist, so it can change or add to
     * them. The ticket starts now and ends one day later, at now + 86,400,000 ms.
     * extendTicketByOneDay therefore expects an end of now + 2 days.
     */
    private fun startWithTicket(setUp: (stubserver.User) -> Unit = {}): BaseActivity = server.startLoggedIn { user ->
        val now = System.currentTimeMillis()
        ticket = LongTermTicket(server.nextId(), "pu1", user, server.zones.zone(1002), server.addCar(user, "ABC123"),
            user.accounts.first(), now, now + 86_400_000, false, "1 × Day ticket").also { server.longTermTickets += it }
        setUp(user)
    }

    /**
     * Returns once the presenter is ready for clicks, so callers can act on the detail's buttons
     * without waiting again.
     */
    private fun openTicket(activity: BaseActivity): ObroLixDetailFragment {
        await { topController(activity) as? StartFragment }
        activity.findViewById<View>(ViewIds.navTickets).performClick()
        // Waiting for the row only proves the adapter has bound it. Clicking still needs the
        // layout below.
        await { row(activity.window.decorView, "ParkingItemAdapter", "Kungsholmen Garage", contains = true) }
        // The list is laid out so that the click on its row finds the row's position.
        val list = findList(activity.window.decorView, "ParkingItemAdapter")!!
        // 480 × 800 px with EXACTLY fixes the list's size, so its rows get real bounds.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        (0 until list.childCount).map { list.getChildAt(it) }.first { hasText(it, "Kungsholmen Garage", contains = true) }.performClick()
        val detail = await { topController(activity) as? ObroLixDetailFragment }
        // Its buttons show at once, but the presenter loads the ticket and its zone off the main thread
        // and ignores a click on them (change vehicle, extend) until it has both.
        val presenter = ObroLixDetailFragment::class.java.getDeclaredField("obroLixPresenter").apply { isAccessible = true }
        // Null while the presenter is not yet created or its zone not yet loaded, so the await
        // goes on until both are set.
        await { presenter.get(detail)?.let { p -> p.javaClass.getDeclaredField("parkingZone").apply { isAccessible = true }.get(p) } }
        return detail
    }

    /** The fee row of the extend screen showing [name]. */
    private fun feeRow(extend: SylaTroExtendFragment, name: String): View? {
        val fees = extend.view?.findViewById<ViewGroup>(ViewIds.longTermFees) ?: return null
        // Checks only the direct children of the fee container, and returns the first whose text
        // contains the name.
        return (0 until fees.childCount).map { fees.getChildAt(it) }.firstOrNull { hasText(it, name, contains = true) }
    }

    private fun confirmDialog(activity: BaseActivity, title: String): View? =
        activity.supportFragmentManager.findFragmentByTag(ConfirmDialogFragment.tag)?.view?.takeIf { hasText(it, title, contains = true) }
}
