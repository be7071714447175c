/*
 * Opens the direct payment methods screen from an express user's account, checks which methods it
 * lists, and checks that choosing one updates the account's selector. Each test starts a new
 * server in setUp and shuts it down in tearDown. openPaymentMethods seeds the user with Google Pay
 * and a stored card. It then goes through the start tab, menu and account, and returns both the
 * account fragment and the methods screen's view.
 */
package app.directpayment2

import android.view.View
import android.view.ViewGroup
import app.account.AccountFragment
import app.menu.MenuItem
import app.menu3.menuItemTitleRes
import app.resources.ResourceIds2
import app.resources.ViewIds
import app.zones.StartFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.await
import se.drareto.client.android.base.feature.directpayment.view.DirectPaymentMethodSelector
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.startServerFor
import se.drareto.client.android.topController
import se.drareto.client.android.clickTarget
import se.drareto.client.android.findText
import stubserver.DirectPaymentMethod
import stubserver.StubServer

@RunWith(AppTestRunner::class)
class ManageDirectPaymentMethodsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startServerFor(app)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun paymentMethodsScreenListsTheServersMethods() {
        val (_, methods) = openPaymentMethods()
        // Her stored card shows with its last digits; Google Pay is offered; Swish, which the server does not list, is not.
        val card = methods.findViewById<View>(ViewIds.fourth_payment_method)
        // The masked card text appearing means the server's methods have been fetched and drawn.
        await { findText(card, "**** **** **** 1111", card) }
        assertEquals(View.VISIBLE, card.visibility)
        assertEquals(View.VISIBLE, methods.findViewById<View>(ViewIds.first_payment_method).visibility)
        assertEquals(View.GONE, methods.findViewById<View>(ViewIds.fifth_payment_method).visibility)
    }

    @Test
    fun chosenMethodBecomesTheAccountsPaymentMethod() {
        val (account, methods) = openPaymentMethods()
        // The screen has fetched her methods and stored them anew (emptied, then refilled) once her card shows;
        // a choice made before that finds no stored method to show when the screen closes.
        val card = methods.findViewById<View>(ViewIds.fourth_payment_method)
        await { findText(card, "**** **** **** 1111", card) }
        // The Google Pay row is awaited until visible before the click, since it may show only
        // after loading.
        await { methods.findViewById<View>(ViewIds.first_payment_method).takeIf { it.visibility == View.VISIBLE } }.performClick()
        // The screen closes and the account's selector shows Google Pay.
        val label = app.getString(ResourceIds2.googlePayLabel)
        // Passes once the first selector in the account view shows the Google Pay label.
        await { account.view?.let { first(it, DirectPaymentMethodSelector::class.java) }?.let { findText(it, label, it) } }
    }

    /** Logs in an express user with a stored card and Google Pay offered, and opens the payment methods from her account. */
    private fun openPaymentMethods(): Pair<AccountFragment, View> {
        // The username equals the uuid set below, which makes the seeded user an express user.
        val activity = server.startLoggedIn(username = "express-anna") {
            it.uuid = "express-anna"
            it.directPaymentMethods += DirectPaymentMethod("GooglePay", "", "", "")
            // The card has the id card-1 and the last digits 1111, which the masked-text checks
            // rely on.
            it.directPaymentMethods += DirectPaymentMethod("CreditCard", "card-1", "1111", "")
        }
        await { topController(activity) as? StartFragment }
        activity.findViewById<View>(ViewIds.navMenu).performClick()
        // clickTarget finds the account entry by its title among the menu adapter's rows; the
        // await retries until it exists.
        await { clickTarget(activity, "MenuAdapter", app.getString(MenuItem.Account.menuItemTitleRes())) }.performClick()
        val account = await { topController(activity) as? AccountFragment }
        // The selector is clicked only once it is shown on screen.
        await { account.view?.let { first(it, DirectPaymentMethodSelector::class.java) }?.takeIf { it.isShown } }.performClick()
        return account to await { activity.supportFragmentManager.findFragmentByTag(ManageDirectPaymentMethodsFragment.TAG)?.view }
    }

    /**
     * Depth-first search that returns the first view that is an instance of the given type,
     * including the starting view itself.
     */
    private fun <T : View> first(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { first(view.getChildAt(it), type) }
        else -> null
    }
}
