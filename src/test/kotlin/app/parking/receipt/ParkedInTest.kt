/*
 * Covers the running-parking screen (ParkedInFragment) and the receipt that follows a stop. The
 * screen's actions are tested: changing the end time, stopping, emailing the receipt, commenting,
 * adding the zone as a favorite, and the emergency stop for a vehicle with number plate
 * recognition. openParkedIn logs in with one running parking, kept in the parking field, and opens
 * it from the tickets tab. stop() ends it through the confirm dialog and returns the receipt's
 * view. Server state is read under synchronized(server), and each test ends by polling that state
 * until the app's request has changed it.
 */
package app.parking.receipt

import android.location.Location
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.favorite.add.AddFavoriteFragment
import app.galrenix.ui.AutomaticNumberPlateRecognitionEmergencyStopFragment
import app.parkingzone.shortterm.ParkingZoneDetailsFragment
import app.parkingzone.shortterm.ParkingZoneDetailsShortTermFragment
import app.resources.ViewIds
import app.zones.StartFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.drareto.client.android.addRunningParking
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.R
import se.drareto.client.android.await
import se.drareto.client.android.pickDateAndTime
import se.drareto.client.android.base.feature.vehicle.VehicleListFragment
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.ConfirmDialogFragment
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.startServerFor
import se.drareto.client.android.topController
import se.drareto.client.android.findList
import se.drareto.client.android.hasText
import se.drareto.client.android.row
import stubserver.Parking
import stubserver.StubServer
import stubserver.User
import java.util.Calendar

@RunWith(AppTestRunner::class)
class ParkedInTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    /**
     * Set by openParkedIn through addRunningParking. The emergency-stop test does not set it and
     * uses its own parking.
     */
    private lateinit var parking: Parking

    @Before
    fun setUp() {
        server = startServerFor(app)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun changedTimeoutReachesServer() {
        val (activity, parkedIn) = openParkedIn()
        parkedIn.view!!.findViewById<View>(ViewIds.second_button).performClick()
        val update = await { topController(activity) as? UpdateTimeoutFragment }
        await { update.view?.findViewById<View>(R.id.headerIcon) }.performClick()
        // The new end, two hours from now, is picked in the platform's date and time pickers.
        val end = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis() + 2 * 3_600_000
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        pickDateAndTime(end)
        // Runs the picker results queued on the main looper, so the fragment holds the new end
        // before its button is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        // While time is left, the slider's button (the only one shown) sends the new end.
        update.view!!.findViewById<View>(R.id.cancelButton).takeIf { it.visibility == View.VISIBLE }!!.performClick()
        // Polls until the server's timeout equals the picked end. Any rounding to another minute
        // keeps this waiting.
        await { synchronized(server) { parking.timeout }.takeIf { it == end.timeInMillis } }
        await { topController(activity) as? ParkedInFragment }
    }

    @Test
    fun stoppedParkingShowsItsReceipt() {
        val (activity, parkedIn) = openParkedIn()
        val receipt = stop(activity, parkedIn)
        assertTrue(hasText(receipt, "Drottninggatan", contains = true))
        assertTrue(hasText(receipt, "ABC123", contains = true))
    }

    @Test
    fun receiptIsSentByEmail() {
        // The set-up runs before addRunningParking, so the user already has plus set when the
        // parking is created.
        val (activity, parkedIn) = openParkedIn { it.plus = "PLUS" }
        val receipt = stop(activity, parkedIn)
        receipt.findViewById<View>(ViewIds.zoneFirstButton).performClick()
        await { synchronized(server) { server.emailedReceipts.toList() }.takeIf { it.isNotEmpty() } }
        // Exactly one email for exactly this parking's purchase. A second send or a different id
        // fails.
        assertEquals(listOf(parking.purchaseId), synchronized(server) { server.emailedReceipts.toList() })
    }

    @Test
    fun emergencyStopEndsParkingOfAnprVehicle() {
        // The vehicle's number plate recognition is known from the server's answer to a start.
        val activity = server.startLoggedIn { server.addCar(it, "ABC123").anprActivated = true }
        val start = await { topController(activity) as? StartFragment }
        // The fixed location is handed straight to the start screen, so the zone list fills
        // without a location provider.
        start.onLocationReceived(Location("gps").apply { latitude = 59.3326; longitude = 18.0649; time = System.currentTimeMillis() })
        await { row(activity.window.decorView, "ZoneSelectionAdapter", "Drottninggatan", contains = true) }.performClick()
        val details = await { topController(activity) as? ParkingZoneDetailsFragment }
        // The short-term details sit at the root of one of the details screen's child routers. The
        // block searches every child router for it.
        val shortTerm = await { details.childRouters.firstNotNullOfOrNull { r -> r.backstack.firstOrNull()?.controller as? ParkingZoneDetailsShortTermFragment } }
        await { shortTerm.view?.findViewById<View>(ViewIds.startButton)?.takeIf { it.visibility == View.VISIBLE } }.performClick()
        await { activity.supportFragmentManager.findFragmentByTag(VehicleListFragment.tag)?.view?.let { row(it, "VehicleListAdapter", "ABC123", contains = true) } }.performClick()
        await { activity.supportFragmentManager.findFragmentByTag(ConfirmDialogFragment.tag)?.view?.findViewById<View>(ViewIds.confirm_first_button) }.performClick()
        val parkedIn = await { topController(activity) as? ParkedInFragment }
        // single() also asserts that the start created exactly one parking. It is captured now so
        // the same object is checked after the stop.
        val running = synchronized(server) { server.parkings.single() }
        parkedIn.view!!.findViewById<View>(ViewIds.third_button).performClick()
        await { activity.supportFragmentManager.findFragmentByTag(AutomaticNumberPlateRecognitionEmergencyStopFragment.TAG)?.view }
            .findViewById<View>(ViewIds.scroll_second_button).performClick()
        await { topController(activity) as? CyraToReceiptFragment }
        assertTrue(!synchronized(server) { running.running })
    }

    @Test
    fun commentReachesServer() {
        val (activity, parkedIn) = openParkedIn()
        parkedIn.view!!.findViewById<View>(ViewIds.first_button).performClick()
        // The comment dialog is looked up by this literal tag.
        val dialog = await { activity.supportFragmentManager.findFragmentByTag("app.dialog.ParkingCommentFragment")?.view }
        dialog.findViewById<EditText>(R.id.entryField).setText("By the gate")
        // The button with id negativeButton is the one that sends the comment.
        dialog.findViewById<View>(R.id.negativeButton).performClick()
        // Waits for a non-null comment, then requires the exact text typed.
        await { synchronized(server) { parking.comment } }.let { assertEquals("By the gate", it) }
    }

    @Test
    fun zoneIsAddedAsFavorite() {
        val (activity, parkedIn) = openParkedIn()
        // The image inside the zone header, not the header itself, opens the add-favorite sheet.
        parkedIn.view!!.findViewById<View>(ViewIds.zone_header).findViewById<View>(ViewIds.image_item_image).performClick()
        val add = await { activity.supportFragmentManager.findFragmentByTag(AddFavoriteFragment.TAG)?.view }
        add.findViewById<EditText>(R.id.input).setText("Work")
        add.findViewById<View>(R.id.button).performClick()
        val favorite = await { synchronized(server) { parking.user.favorites.firstOrNull() } }
        // The zone id goes through toString().toLong(), so it matches whether the map holds it as
        // a number or a string. 1001 is the parking's zone.
        assertEquals("Work" to 1001L, favorite.name to favorite.zone["id"].toString().toLong())
    }

    /** Logs in with a running parking of ABC123 in Drottninggatan and opens it from the tickets tab. */
    private fun openParkedIn(setUp: (User) -> Unit = {}): Pair<BaseActivity, ParkedInFragment> {
        // setUp runs before addRunningParking, so changes to the user exist when the parking is
        // made.
        val activity = server.startLoggedIn { user ->
            setUp(user)
            parking = server.addRunningParking(user)
        }
        await { topController(activity) as? StartFragment }
        activity.findViewById<View>(ViewIds.navTickets).performClick()
        await { row(activity.window.decorView, "ParkingItemAdapter", "Drottninggatan", contains = true) }
        val list = findList(activity.window.decorView, "ParkingItemAdapter")!!
        // Sized like the tickets list in the detail tests, so the row click below resolves its
        // position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        (0 until list.childCount).map { list.getChildAt(it) }.first { hasText(it, "Drottninggatan", contains = true) }.performClick()
        return activity to await { topController(activity) as? ParkedInFragment }
    }

    /** Stops the parking from its screen, confirmed in the app's dialog, and gives the receipt's view. */
    private fun stop(activity: BaseActivity, parkedIn: ParkedInFragment): View {
        await { parkedIn.view?.findViewById<View>(ViewIds.third_button) }.performClick()
        await { activity.supportFragmentManager.findFragmentByTag(ConfirmDialogFragment.tag)?.view?.findViewById<View>(ViewIds.confirm_first_button) }.performClick()
        val receipt = await { topController(activity) as? CyraToReceiptFragment }
        // Checked on the server's own object under its lock, right after the receipt screen
        // appears.
        assertTrue(!synchronized(server) { parking.running })
        return receipt.view!!
    }
}
