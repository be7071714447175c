/*
 * Each test logs in to a fresh stub server, opens a zone's short-term tab by coordinates and
 * drives the app's dialogs. It then checks what the server stored: parkings, long-term tickets,
 * accepted boundary fees or a user's authorized forms. startParking is the shared path from the
 * start button through the vehicle list to the confirm dialog. acceptFee answers the extra-fee
 * dialog that follows a start or a purchase in one zone. Time-dependent tests replace server.now
 * and pick the end time through the date and time pickers. shown searches the window and every
 * fragment for a text.
 */
package se.drareto.client.android.presenter.zoneselection

import android.location.Location
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.authorization2.AuthorizationFragment
import app.directpayment2.ManageDirectPaymentMethodsFragment
import app.directpayment3.PaymentMethodType
import app.discount.DiscountCodeFragment
import app.parkingzone.shortterm.FeeInfoFragment
import app.storage.createPaymentMethodStorage
import stubserver.DirectPaymentMethod
import app.obrolix.ObroLixDetailFragment
import app.parking.receipt.ParkedInFragment
import app.parkingzone.shortterm.FeeZoneChoiceFragment
import app.parkingzone.shortterm.ParkingZoneDetailsFragment
import app.parkingzone.shortterm.ParkingZoneDetailsLongTermFragment
import app.parkingzone.shortterm.ParkingZoneDetailsShortTermFragment
import app.pelrenex.screen.PelreNexFragment
import app.resources.ViewIds
import app.zones.StartFragment
import com.google.android.material.tabs.TabLayout
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.R
import se.drareto.client.android.await
import se.drareto.client.android.pickDateAndTime
import se.drareto.client.android.shortTermTab
import se.drareto.client.android.openShortTerm
import se.drareto.client.android.base.feature.vehicle.VehicleListFragment
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.ConfirmDialogFragment
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.startServerFor
import se.drareto.client.android.topController
import se.drareto.client.android.hasText
import se.drareto.client.android.row
import stubserver.StubServer

/** The short-term tab's extras: discounts, fee zone choice, a zone's extra fee, probable cost, start errors. */
@RunWith(AppTestRunner::class)
class ShortTermExtrasTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // A new server for every test, shut down again in tearDown.
        server = startServerFor(app)
    }

    @After
    fun tearDown() = server.shutdown()

    private companion object {
        // acceptFee waits for a fee dialog that shows this exact text.
        const val FEE_MESSAGE = "This zone lies beyond the city limit: a local fee of 10 kr is added"
    }

    @Test
    fun discountCodeIsApprovedAndSentWithStart() {
        val activity = server.startLoggedIn { server.addCar(it, "ABC123") }
        val shortTerm = openShortTerm(activity, 59.3355, 18.0632, "Hötorget EV")
        // The discount code button sits inside the available-discount layout and is tapped once it
        // exists.
        await { shortTerm.view?.findViewById<View>(ViewIds.availableDiscountLayout2)?.findViewById<View>(ViewIds.button_text_action_button) }.performClick()
        val dialog = await { (activity.supportFragmentManager.findFragmentByTag(DiscountCodeFragment.tag) as? DiscountCodeFragment)?.view }
        // Enters the code and submits it with the dialog's second button.
        dialog.findViewById<EditText>(ViewIds.scroll_input_edit_text).setText("SPRING")
        dialog.findViewById<View>(ViewIds.second_button).performClick()
        // The approved discount shows in place of the code button, with no other message.
        await { shortTerm.view?.findViewById<View>(ViewIds.approvedDiscountLayout2)?.takeIf { it.visibility == View.VISIBLE } }
        // Once approved, the available-discount layout is GONE, not merely invisible.
        assertEquals(View.GONE, shortTerm.view!!.findViewById<View>(ViewIds.availableDiscountLayout2).visibility)
        // Neither the window nor any fragment shows the not-available message.
        assertNull(shown(activity, app.getString(R.string.not_available_message)))
        startParking(activity, shortTerm)
        await { topController(activity) as? ParkedInFragment }
        // The stored parking carries a discount of 20 percent from the code.
        assertEquals(20, server.parkings.single().discountPercent)
    }

    @Test
    fun chosenFeeZoneIsSentWithStart() {
        // The user already has form-1 authorized, so startParking goes from the start button
        // straight to the vehicle list, with no permit form in between.
        val activity = server.startLoggedIn { server.addCar(it, "ABC123"); it.authorizedForms += "form-1" }
        val shortTerm = openResidentFee(activity)
        startParking(activity, shortTerm)
        await { topController(activity) as? ParkedInFragment }
        // feeZone is read as a map. Its id goes through toString and toLong, so a stored Int, Long
        // or numeric string all compare equal to 2004.
        assertEquals(2004L, server.parkings.single().feeZone["id"].toString().toLong())
    }

    @Test
    fun zoneExtraFeeIsAcceptedAndParkingStarted() {
        val activity = server.startLoggedIn { server.addCar(it, "ABC123") }
        startParking(activity, openShortTerm(activity, 59.3400, 17.9400, "Bromma Gränsen"))
        // A short-term start asks to accept the fee; accepting it starts the parking.
        acceptFee(activity)
        await { topController(activity) as? ParkedInFragment }
        // One assertion checks a pair: exactly the one boundary fee 5001 was accepted, and the
        // only parking is for ABC123.
        assertEquals(listOf(5001L) to "ABC123", server.acceptedBoundaryFees to server.parkings.single().car.licenseNbr)
    }

    @Test
    fun zoneExtraFeeIsAcceptedAndTicketBought() {
        val activity = server.startLoggedIn { server.addCar(it, "ABC123") }
        openShortTerm(activity, 59.3400, 17.9400, "Bromma Gränsen")
        // openShortTerm only serves to reach the zone; the details fragment is taken from the top
        // so that its second tab can be selected.
        val details = await { topController(activity) as? ParkingZoneDetailsFragment }
        await { activity.findViewById<TabLayout>(ViewIds.tabLayout).getTabAt(1) }.select()
        // The long-term fragment is the bottom controller of one of the details fragment's child
        // routers; await retries until it is found.
        val longTerm = await { details.childRouters.firstNotNullOfOrNull { r -> r.backstack.firstOrNull()?.controller as? ParkingZoneDetailsLongTermFragment } }
        // Adds one day ticket with the row's plus button.
        await { feeRow(longTerm, "Day ticket") }.findViewById<View>(ViewIds.longTermFeePlus).performClick()
        // The action button is tapped once it is enabled, which leads on to the vehicle list.
        await { longTerm.view?.findViewById<View>(ViewIds.actionButton)?.takeIf { it.isEnabled } }.performClick()
        // ABC123 is chosen in the vehicle list.
        await { activity.supportFragmentManager.findFragmentByTag(VehicleListFragment.tag)?.view?.let { row(it, "VehicleListAdapter", "ABC123") } }.performClick()
        // The purchase is confirmed with the dialog's first button.
        await { activity.supportFragmentManager.findFragmentByTag(ConfirmDialogFragment.tag)?.view?.findViewById<View>(ViewIds.confirm_first_button) }.performClick()
        // Buying a ticket asks to accept the fee; accepting it buys the ticket.
        acceptFee(activity)
        await { topController(activity) as? ObroLixDetailFragment }
        // Exactly one boundary fee was accepted, and the only ticket is for ABC123.
        assertEquals(listOf(5001L), server.acceptedBoundaryFees)
        assertEquals("ABC123", server.longTermTickets.single().car.licenseNbr)
    }

    @Test
    fun probableCostIsShownForChosenEndTime() {
        val activity = server.startLoggedIn { server.addCar(it, "ABC123") }
        val shortTerm = openShortTerm(activity, 59.3326, 18.0649, "Drottninggatan")
        // An end two hours after the server's clock, at 20 kr/h.
        val end = Calendar.getInstance().apply { add(Calendar.MINUTE, 121); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        // The server clock is set 7,200,000 ms, that is 120 minutes, before the end. Two hours at
        // 20 kr/h gives 40, which the cost text must contain.
        server.now = { end.timeInMillis - 7_200_000 }
        pickEndTime(shortTerm, end)
        // The cost text is matched by containment, so currency or other wording around 40 does not
        // matter.
        await { shortTerm.view?.findViewById<TextView>(ViewIds.probableCostText)?.takeIf { it.text.contains("40") } }
    }

    @Test
    fun feeTableOpensFromProbableCost() {
        val activity = server.startLoggedIn()
        val shortTerm = openShortTerm(activity, 59.3326, 18.0649, "Drottninggatan")
        // A non-empty cost text shows that the cost has loaded; tapping it opens the fee table.
        await { shortTerm.view?.findViewById<TextView>(ViewIds.probableCostText)?.takeIf { it.text.isNotEmpty() } }.performClick()
        await { activity.supportFragmentManager.findFragmentByTag(FeeInfoFragment.TAG)?.view }
    }

    @Test
    fun paymentMethodsOpenOnlyWhenAsked() {
        // An express user with one card stored on the server, ending in 1111.
        val activity = server.startLoggedIn(username = "express-anna") {
            it.uuid = "express-anna"
            it.directPaymentMethods += DirectPaymentMethod("CreditCard", "card-1", "**** 1111", "")
        }
        // Saves the payment-card type in the app's local storage before the tab opens.
        createPaymentMethodStorage(app).save(PaymentMethodType.PaymentCard)
        val shortTerm = openShortTerm(activity, 59.3326, 18.0649, "Drottninggatan")
        // The tab shows the stored card in its selector, and no payment methods sheet until it is tapped.
        val selector = await { shortTerm.view?.findViewById<View>(ViewIds.paymentMethodSelector)?.takeIf { hasText(it, "1111", contains = true) } }
        // The payment-methods sheet is absent until the selector is tapped.
        assertNull(activity.supportFragmentManager.findFragmentByTag(ManageDirectPaymentMethodsFragment.TAG))
        selector.performClick()
        await { activity.supportFragmentManager.findFragmentByTag(ManageDirectPaymentMethodsFragment.TAG)?.view }
    }

    @Test
    fun acceptedAuthorizationGoesOnToVehicles() {
        val activity = server.startLoggedIn { server.addCar(it, "ABC123") }
        val shortTerm = openResidentFee(activity)
        // This user has no authorized form, so the start opens the authorization form instead of
        // the vehicle list.
        await { shortTerm.view?.findViewById<View>(ViewIds.startButton)?.takeIf { it.visibility == View.VISIBLE } }.performClick()
        // The permit code is accepted by the server, and the start goes on to the vehicle list.
        val form = await { activity.supportFragmentManager.findFragmentByTag(AuthorizationFragment.tag)?.view }
        // Enters the permit code and submits it with the form's second button.
        form.findViewById<EditText>(ViewIds.input_form_edit_text).setText("1234")
        form.findViewById<View>(ViewIds.second_button).performClick()
        // Waits until the vehicle list shows ABC123; the test does not go on to choose it.
        await { activity.supportFragmentManager.findFragmentByTag(VehicleListFragment.tag)?.view?.let { row(it, "VehicleListAdapter", "ABC123") } }
        // The server's only user now holds form-1 as authorized.
        assertEquals(listOf("form-1"), server.users.single().authorizedForms.toList())
    }

    @Test
    fun startErrorsShowServerMessages() {
        // Without billing info the server refuses the start.
        val activity = server.startLoggedIn { server.addCar(it, "ABC123"); it.billingInfoRequired = true }
        val shortTerm = openShortTerm(activity, 59.3326, 18.0649, "Drottninggatan")
        startParking(activity, shortTerm)
        // Polls the window and every fragment until the server's refusal text appears.
        await { shown(activity, "Add your billing details first") }
        // With billing info saved, an end time chosen in the picker that has passed by the server's clock.
        synchronized(server) { server.users.single().billingInfoRequired = false }
        // The end is picked 61 minutes ahead by the device clock.
        pickEndTime(shortTerm, Calendar.getInstance().apply { add(Calendar.MINUTE, 61) })
        // The server clock runs three hours (3 × 3,600,000 ms) ahead, so the chosen end lies 180 −
        // 61 = 119 minutes in the server's past.
        server.now = { System.currentTimeMillis() + 3 * 3_600_000 }
        startParking(activity, shortTerm)
        // The server's message for this end time is shown.
        await { shown(activity, "Choose an end time within 1440 minutes of the start") }
        // Neither refused start left a parking on the server.
        assertTrue(server.parkings.isEmpty())
    }

    private fun location(latitude: Double, longitude: Double) =
        Location("gps").apply { this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis() }


    /** Opens Södermalm and chooses its Resident fee, which needs a permit. */
    private fun openResidentFee(activity: BaseActivity): ParkingZoneDetailsShortTermFragment {
        val start = await { topController(activity) as? StartFragment }
        // The location fix makes the start screen list nearby zones, among them the one tapped
        // next.
        start.onLocationReceived(location(59.3150, 18.0720))
        await { row(activity.window.decorView, "ZoneSelectionAdapter", "Södermalm") }.performClick()
        // This zone leads to a fee-zone choice screen before its tab opens; the Resident row is
        // picked there.
        await { topController(activity) as? FeeZoneChoiceFragment }
        await { row(activity.window.decorView, "PaymentOptionsAdapter", "Resident") }.performClick()
        // shortTermTab supplies the short-term fragment that opens after the fee choice.
        return shortTermTab(activity)
    }


    /** Chooses [end] in the end-time button's date picker, then its time picker. */
    private fun pickEndTime(shortTerm: ParkingZoneDetailsShortTermFragment, end: Calendar) {
        // The end-time button opens the pickers, which pickDateAndTime then fills from [end].
        await { shortTerm.view?.findViewById<View>(ViewIds.timePickerButton) }.performClick()
        pickDateAndTime(end)
    }

    /** Starts a parking of ABC123, chosen from the app's list and confirmed in its dialog. */
    private fun startParking(activity: BaseActivity, shortTerm: ParkingZoneDetailsShortTermFragment) {
        // Each await waits for the step before it: a visible start button, then the ABC123 row,
        // then the confirm button.
        await { shortTerm.view?.findViewById<View>(ViewIds.startButton)?.takeIf { it.visibility == View.VISIBLE } }.performClick()
        await { activity.supportFragmentManager.findFragmentByTag(VehicleListFragment.tag)?.view?.let { row(it, "VehicleListAdapter", "ABC123") } }.performClick()
        await { activity.supportFragmentManager.findFragmentByTag(ConfirmDialogFragment.tag)?.view?.findViewById<View>(ViewIds.confirm_first_button) }.performClick()
    }

    /** The screen or a dialog of the activity showing [text]. */
    private fun shown(activity: BaseActivity, text: String): View? =
        activity.window.decorView.takeIf { hasText(it, text) }
            ?: activity.supportFragmentManager.fragments.firstNotNullOfOrNull { f -> f.view?.takeIf { hasText(it, text) } }

    /** Accepts the zone's extra fee in the dialog that asks for it. */
    private fun acceptFee(activity: BaseActivity) {
        // Waits for the fee fragment showing FEE_MESSAGE; its first confirm button accepts the
        // fee.
        val fee = await { activity.supportFragmentManager.findFragmentByTag(PelreNexFragment.tag)?.view?.takeIf { hasText(it, FEE_MESSAGE) } }
        fee.findViewById<View>(ViewIds.confirm_first_button).performClick()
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
