/*
 * Checks the account choice on a zone's short-term tab against the stub server. Each test logs in,
 * opens the tab through openShortTerm with fixed coordinates and a zone name, and reads the
 * account buttons by position as children of the splitButton group. Index 0 is the button checked
 * at first, and index 2 is the at-work choice. The first test follows the start flow, through the
 * vehicle list and the confirm dialog, to the parked-in screen and then reads the account of the
 * parking the server stored. The second expects the feature-unavailable screen and no change of
 * choice.
 */
package se.drareto.client.android.presenter.paymentaccount

import se.drareto.client.android.await
import se.drareto.client.android.openShortTerm
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.topController
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import app.featureunavailable.FeatureUnavailableFragment
import app.parking.receipt.ParkedInFragment
import app.resources.ViewIds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.base.screen.ConfirmDialogFragment
import se.drareto.client.android.base.feature.vehicle.VehicleListFragment
import se.drareto.client.android.startServerFor
import se.drareto.client.android.row
import stubserver.PaymentAccount
import stubserver.StubServer

@RunWith(AppTestRunner::class)
class SwitchPaymentAccountTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Started for each test instance and shut down after each test.
     */
    private val server: StubServer = startServerFor(app)

    @After
    fun tearDown() = server.shutdown()

    /** The zone's account list offers the employer-paid account; once chosen, the parking is paid from it. */
    @Test
    fun chosenAccountPaysTheParking() {
        // System.nanoTime() makes the account id differ from any other in the run; the later
        // assertion compares against this id.
        val atWork = PaymentAccount("pa${System.nanoTime()}", "Acme", "AT_WORK", true)
        // Gives the logged-in user the car that the vehicle list must show and the extra account.
        val activity = server.startLoggedIn { server.addCar(it, "ABC123"); it.accounts += atWork }
        val shortTerm = openShortTerm(activity, 59.3326, 18.0649, "Drottninggatan")
        val accounts = await { shortTerm.view?.findViewById<ViewGroup>(ViewIds.splitButton) }
        // The list holds private, family and the at-work account, in this order; private is chosen first.
        await { (accounts.getChildAt(0) as CompoundButton).takeIf { it.isChecked } }
        // The third button is tapped only after it reports enabled.
        await { accounts.getChildAt(2).takeIf { it.isEnabled } }.performClick()
        // The start button is polled until it is visible, then tapped, which leads on to the
        // vehicle list.
        await { shortTerm.view?.findViewById<View>(ViewIds.startButton)?.takeIf { it.visibility == View.VISIBLE } }.performClick()
        // row finds the ABC123 line in the vehicle list's adapter once the fragment has a view.
        await { activity.supportFragmentManager.findFragmentByTag(VehicleListFragment.tag)?.view?.let { row(it, "VehicleListAdapter", "ABC123") } }.performClick()
        // The confirm dialog's first button confirms the start.
        await { activity.supportFragmentManager.findFragmentByTag(ConfirmDialogFragment.tag)?.view?.findViewById<View>(ViewIds.confirm_first_button) }.performClick()
        await { topController(activity) as? ParkedInFragment }
        // single requires exactly one stored parking, and its account must be the one chosen.
        assertEquals(atWork.id, server.parkings.single().account.id)
    }

    /** An express account may not pay from an employer: choosing the at-work account shows feature-unavailable and keeps private. */
    @Test
    fun expressUserCannotChooseAtWork() {
        // The user is given the express username and the same uuid; no car or extra account is
        // added here.
        val activity = server.startLoggedIn(username = "express-anna") { it.uuid = "express-anna" }
        val accounts = await { openShortTerm(activity, 59.3326, 18.0649, "Drottninggatan").view?.findViewById<ViewGroup>(ViewIds.splitButton) }
        await { (accounts.getChildAt(0) as CompoundButton).takeIf { it.isChecked } }
        // Tapped at once, without waiting for the button to be enabled.
        accounts.getChildAt(2).performClick()
        await { activity.supportFragmentManager.findFragmentByTag(FeatureUnavailableFragment.tag) }
        // After the refusal, the first button is checked again.
        await { (accounts.getChildAt(0) as CompoundButton).takeIf { it.isChecked } }
    }

}
