package se.drareto.client.android.base.feature.payment

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.browser.customtabs.CustomTabsService
import androidx.browser.customtabs.CustomTabsSessionToken
import androidx.test.platform.app.InstrumentationRegistry
import app.directpayment3.PaymentMethodType
import app.parking.receipt.ParkedInFragment
import app.resources.ViewIds
import app.storage.createPaymentMethodStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.R
import se.drareto.client.android.await
import se.drareto.client.android.openShortTerm
import se.drareto.client.android.awaitStartedActivity
import se.drareto.client.android.base.feature.vehicle.VehicleListFragment
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.ConfirmDialogFragment
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.startServerFor
import se.drareto.client.android.topController
import se.drareto.client.android.hasText
import se.drareto.client.android.row
import stubserver.DirectPaymentMethod
import stubserver.StubServer
import java.time.Duration

@RunWith(AppTestRunner::class)
class ParkingPaymentTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startServerFor(app)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun parkingPaidByStoredCardEndsSettled() {
        installCustomTabsBrowser()
        val activity = startParkingPaidByCard()
        // The card reservation needs authorizing: the payment screen opens its page in a Custom Tab.
        val paymentIntent = awaitStartedActivity(activity)
        assertEquals(PaymentActivity::class.java.name, paymentIntent.component!!.className)
        val paymentScreen = Robolectric.buildActivity(PaymentActivity::class.java, paymentIntent).setup()
        val payment = paymentScreen.get()
        val reservation = server.reservations.single()
        val tab = awaitStartedActivity(payment)
        assertEquals("${server.url}/web/authorize-payment/${reservation.ticketReservationId}", tab.dataString)
        assertEquals("com.android.chrome", tab.`package`)
        // The screen polls the reservation until the provider settles it, then returns to the app with the parking started.
        server.setReservationStatus(reservation.ticketReservationId, "SETTLED")
        assertEquals(BaseActivity::class.java.name, awaitStartedActivity(payment).component!!.className)
        assertEquals("ABC123", server.parkings.single().car.licenseNbr)
        // The closed payment screen lets go of the browser's service.
        paymentScreen.destroy()
        assertTrue(shadowOf(app).boundServiceConnections.isEmpty())
    }

    @Test
    fun parkingPaidWhileTheAppWasRecreatedStartsOnReturn() {
        val activity = startParkingPaidByCard()
        assertEquals(PaymentActivity::class.java.name, awaitStartedActivity(activity).component!!.className)
        // While she pays on the payment page, the system drops the app's screen and later rebuilds it from its saved state.
        val state = Bundle()
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(activity); callActivityOnSaveInstanceState(activity, state) }
        server.setReservationStatus(server.reservations.single().ticketReservationId, "SETTLED")
        val recreated = Robolectric.buildActivity(BaseActivity::class.java, activity.intent).setup(state).get()
        await { topController(recreated) as? ParkedInFragment }
        assertEquals("ABC123", server.parkings.single().car.licenseNbr)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun parkingPaidByStoredPayPalEndsSettled() {
        val activity = startParking(DirectPaymentMethod("PayPal", "paypal-1", "anna@example.com", "Braintree"), PaymentMethodType.PayPal)
        // After Braintree's data collector, the PayPal reservation needs no page: the app polls it until the provider settles it.
        val reservation = await { synchronized(server) { server.reservations.singleOrNull() } }
        server.setReservationStatus(reservation.ticketReservationId, "SETTLED")
        await { topController(activity) as? ParkedInFragment }
        assertEquals("ABC123", server.parkings.single().car.licenseNbr)
        // The change to the parked-in screen finishes here, not in the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun parkingWithoutStoredPaymentMethodAsksToAddOne() {
        val activity = startParking()
        // Nothing is reserved: the app asks her to add a payment method first.
        await { activity.supportFragmentManager.findFragmentByTag(ConfirmDialogFragment.tag)?.view?.takeIf { hasText(it, app.getString(R.string.add_payment_method)) } }
        assertTrue(server.reservations.isEmpty())
    }

    /** Anna starts a parking in Drottninggatan paid by her stored card, which the payment screen must authorize. */
    private fun startParkingPaidByCard(): BaseActivity {
        server.authorizePayments = true
        return startParking(DirectPaymentMethod("CreditCard", "card-1", "**** 1111", ""), PaymentMethodType.PaymentCard)
    }

    /**
     * Anna, with car ABC123 and [method] stored on the server and [type] as her preferred payment method, starts a
     * parking in Drottninggatan for that car and confirms it.
     */
    private fun startParking(method: DirectPaymentMethod? = null, type: PaymentMethodType? = null): BaseActivity {
        val activity = server.startLoggedIn(username = "express-anna") {
            it.uuid = "express-anna"
            server.addCar(it, "ABC123")
            method?.let { stored -> it.directPaymentMethods += stored }
        }
        type?.let { createPaymentMethodStorage(app).save(it) }
        val shortTerm = openShortTerm(activity, 59.3326, 18.0649, "Drottninggatan")
        await { shortTerm.view?.findViewById<View>(ViewIds.startButton)?.takeIf { it.visibility == View.VISIBLE } }.performClick()
        await { activity.supportFragmentManager.findFragmentByTag(VehicleListFragment.tag)?.view?.let { row(it, "VehicleListAdapter", "ABC123") } }.performClick()
        await { activity.supportFragmentManager.findFragmentByTag(ConfirmDialogFragment.tag)?.view?.findViewById<View>(ViewIds.confirm_first_button) }.performClick()
        return activity
    }

    /** A browser offering Custom Tabs, as Chrome does on a device. */
    private fun installCustomTabsBrowser() {
        val component = ComponentName("com.android.chrome", "CustomTabsConnectionService")
        shadowOf(app.packageManager).addServiceIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForService(component, IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION))
        val service = object : CustomTabsService() {
            override fun warmup(flags: Long) = true
            override fun newSession(sessionToken: CustomTabsSessionToken) = true
            override fun mayLaunchUrl(sessionToken: CustomTabsSessionToken, url: Uri?, extras: Bundle?, otherLikelyBundles: MutableList<Bundle>?) = true
            override fun extraCommand(commandName: String, args: Bundle?): Bundle? = null
            override fun updateVisuals(sessionToken: CustomTabsSessionToken, bundle: Bundle?) = true
            override fun requestPostMessageChannel(sessionToken: CustomTabsSessionToken, postMessageOrigin: Uri) = true
            override fun postMessage(sessionToken: CustomTabsSessionToken, message: String, extras: Bundle?) = 0
            override fun validateRelationship(sessionToken: CustomTabsSessionToken, relation: Int, origin: Uri, extras: Bundle?) = true
            override fun receiveFile(sessionToken: CustomTabsSessionToken, uri: Uri, purpose: Int, extras: Bundle?) = true
        }
        val bind = Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage("com.android.chrome")
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, service.onBind(bind))
    }

}
