/*
 * Covers signing up for Plus and closing it, both reached from the menu through openPlus, against
 * a stub server made for each test instance. Each test keeps the logged-in user's server record.
 * It waits until that record's plus field reaches the expected value, and when closing also its
 * plusCloseReason, so the check falls on what the server recorded and not only on the screen.
 */
package plus

import se.drareto.client.android.await
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.topController
import android.view.View
import android.widget.TextView
import app.menu.MenuItem
import app.menu3.menuItemTitleRes
import app.resources.ViewIds
import app.zones.StartFragment
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import plus.screen.PlusConfirmCloseScreen
import plus.screen.PlusDetailsScreen
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.startServerFor
import se.drareto.client.android.clickTarget
import stubserver.StubServer
import stubserver.User

@RunWith(AppTestRunner::class)
class PlusTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server: StubServer = startServerFor(app)

    @After
    fun tearDown() = server.shutdown()

    /** Signing up for Plus from the menu activates it at the server and shows its details. */
    @Test
    fun signUpShowsDetails() {
        lateinit var user: User
        // The lambda captures the server's user so its plus state can be watched after the screens
        // act.
        val activity = server.startLoggedIn { user = it }
        openPlus(activity)
        val signUp = await { topController(activity) as? PlusSignUpFragment }
        // The button with scrollButtonTextButton on the sign-up screen is what sends the sign-up.
        signUp.view!!.findViewById<View>(ViewIds.scrollButtonTextButton).performClick()
        await { topController(activity) as? PlusDetailsScreen }
        // takeIf turns false into null, so the wait lasts until the server marks the user "PLUS".
        await { (user.plus == "PLUS").takeIf { it } }
    }

    /** A Plus member opens its details from the menu and closes it there with a reason; the server ends it. */
    @Test
    fun closeFromDetails() {
        lateinit var user: User
        // The user starts as a Plus member, so the menu entry leads to the details screen rather
        // than to sign-up.
        val activity = server.startLoggedIn { user = it; it.plus = "PLUS" }
        openPlus(activity)
        val details = await { topController(activity) as? PlusDetailsScreen }
        // The included row on the details screen opens the close confirmation.
        details.view!!.findViewById<View>(ViewIds.settingsScrollIncludedRow).performClick()
        val close = await { topController(activity) as? PlusConfirmCloseScreen }.view!!
        close.findViewById<TextView>(ViewIds.scrollFormTextInput).text = "Too expensive"
        // The click on scrollFormCancelButton is what sends the close along with the typed reason,
        // as the wait below expects.
        close.findViewById<View>(ViewIds.scrollFormCancelButton).performClick()
        await { (user.plus == "NO_PLUS" && user.plusCloseReason == "Too expensive").takeIf { it } }
    }

    private fun openPlus(activity: BaseActivity) {
        // The menu is pressed only once the start screen is the top controller.
        await { topController(activity) as? StartFragment }
        activity.findViewById<View>(ViewIds.navMenu).performClick()
        await { clickTarget(activity, "MenuAdapter", app.getString(MenuItem.Plus.menuItemTitleRes())) }.performClick()
    }
}
