/*
 * Checks the direct-payment set-up when its method is offered but has no reference yet. setUp
 * turns the feature on in Firebase Remote Config defaults before login, and tearDown turns it off
 * again so later tests in the process see it off. The test walks from the menu to the account
 * screen, then to the payment method selector and the methods sheet. It ends on the set-up
 * fragment, whose loading title must show the set-up title.
 */
package app.payment.paypal

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.account.AccountFragment
import app.directpayment2.ManageDirectPaymentMethodsFragment
import app.menu.MenuItem
import app.menu3.menuItemTitleRes
import app.resources.ViewIds
import app.zones.StartFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.R
import se.drareto.client.android.await
import se.drareto.client.android.base.feature.directpayment.view.DirectPaymentMethodSelector
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.startServerFor
import se.drareto.client.android.topController
import se.drareto.client.android.clickTarget
import stubserver.DirectPaymentMethod
import stubserver.StubServer

@RunWith(AppTestRunner::class)
class SetupPayPalTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startServerFor(app)
        // Only defaults are set, and the call is asynchronous. The flag is in place before the app
        // reads it because login happens later, in the test.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("feature_paypal_available" to true))
    }

    @After
    fun tearDown() {
        // Resets the shared singleton. Without this, the flag would stay true in every later test
        // of the process.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("feature_paypal_available" to false))
        server.shutdown()
    }

    @Test
    fun payPalSetupLeftUnpaidShowsItsFailedState() {
        // PayPal is offered to her but not set up (no reference yet).
        val activity = server.startLoggedIn(username = "express-anna") {
            it.uuid = "express-anna"
            // Empty strings stand where the method's reference fields would be, so it is listed
            // but not set up.
            it.directPaymentMethods += DirectPaymentMethod("PayPal", "", "", "PayPal")
        }
        await { topController(activity) as? StartFragment }
        activity.findViewById<View>(ViewIds.navMenu).performClick()
        await { clickTarget(activity, "MenuAdapter", app.getString(MenuItem.Account.menuItemTitleRes())) }.performClick()
        val account = await { topController(activity) as? AccountFragment }
        // Depth-first search for the selector in the account view, waited on until it is actually
        // shown.
        await { account.view?.let { first(it, DirectPaymentMethodSelector::class.java) }?.takeIf { it.isShown } }.performClick()
        val methods = await { activity.supportFragmentManager.findFragmentByTag(ManageDirectPaymentMethodsFragment.TAG)?.view }
        // The third payment method button must be VISIBLE, which the set-up feature flag drives.
        await { methods.findViewById<View>(ViewIds.third_payment_method)?.takeIf { it.visibility == View.VISIBLE } }.performClick()
        // The set-up gets an access token from the server; the payment provider does not accept it,
        // so the set-up shows its failed state instead of its description.
        val setup = await { activity.supportFragmentManager.findFragmentByTag(SetupPayPalFragment.tag)?.view }
        // Matches the title text exactly, not by containment.
        await { setup.findViewById<TextView>(ViewIds.loadingTitleTextId).takeIf { it.text.toString() == app.getString(R.string.title_setup_paypal_account) } }
    }

    /**
     * Depth-first, in child order: the view itself first, then each child's subtree. Returns null
     * when no view of the type exists.
     */
    private fun <T : View> first(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { first(view.getChildAt(it), type) }
        else -> null
    }
}
