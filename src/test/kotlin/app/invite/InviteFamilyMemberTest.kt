/*
 * Checks that a family admin who presses invite with empty fields is stopped on the invite screen.
 * The login lambda adds a family payment account to the user and a Family with that user and
 * account to the server. The test then goes through the menu's ZalveTix entry and the admin
 * screen's add-member row. The family object stays in a local so the test can read, at the end,
 * that the server recorded no invitation.
 */
package app.invite

import android.view.View
import app.menu.MenuItem
import app.menu3.menuItemTitleRes
import app.resources.ResourceIds
import app.resources.StringIds
import app.resources.ViewIds
import app.zalvetix.ui.AdminDetailsFragment
import app.zones.StartFragment
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.await
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.startServerFor
import se.drareto.client.android.topController
import se.drareto.client.android.clickTarget
import stubserver.Family
import stubserver.PaymentAccount

@RunWith(AppTestRunner::class)
class InviteFamilyMemberTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = startServerFor(app)

    @After
    fun tearDown() = server.shutdown()

    /** Inviting with neither e-mail nor phone sends nothing and shows the screen's own message under the e-mail field. */
    @Test
    fun emptyRecipientShowsTheMessage() {
        // lateinit local, so that the login lambda can assign it and the later assertions can read
        // it.
        lateinit var family: Family
        val activity = server.startLoggedIn { user ->
            val account = PaymentAccount("pa${server.nextId()}", "Family", "FAMILY", true).also { user.accounts += it }
            family = Family("f${server.nextId()}", "Family", user, account).also { server.families += it }
        }
        await { topController(activity) as? StartFragment }
        activity.findViewById<View>(ViewIds.navMenu).performClick()
        await { clickTarget(activity, "MenuAdapter", app.getString(MenuItem.ZalveTix.menuItemTitleRes())) }.performClick()
        await { topController(activity) as? AdminDetailsFragment }
        await { clickTarget(activity, "ZalveTixAdapter", app.getString(StringIds.family_account_add_member)) }.performClick()
        val invite = await { topController(activity) as? InviteFamilyMemberFragment }.view!!
        // Clicked with both the e-mail and the phone field untouched.
        invite.findViewById<View>(ViewIds.loginButtonId).performClick()
        // The expected error is the string ResourceIds.title_loading, read from the e-mail field's
        // TextInputLayout; a missing error gives null and fails the equality.
        assertEquals(app.getString(ResourceIds.title_loading), invite.findViewById<TextInputLayout>(ViewIds.loginEmailLayoutId).error?.toString())
        assertTrue(topController(activity) is InviteFamilyMemberFragment)
        // An empty map here means no invitation reached the server's family.
        assertTrue(family.invitations.isEmpty())
    }
}
