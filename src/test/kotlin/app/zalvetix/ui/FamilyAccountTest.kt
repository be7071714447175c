/*
 * Drives the family-account screens from end to end under Robolectric against a stub server, and
 * checks both what the screens show and what the server holds afterwards. Every test goes through
 * openFamily. Its setUp lambda shapes the logged-in user's server data before login, and it then
 * walks the menu to the family-account entry. familyOf builds a family, with its own payment
 * account, for a given admin. Tests then wait on the top controller, click rows found by text in
 * ZalveTixAdapter, and read server collections inside synchronized(server), the same lock they
 * take when they change those collections during a test.
 */
package app.zalvetix.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.menu.MenuItem
import app.menu3.menuItemTitleRes
import app.resources.ResourceIds2
import app.resources.StringIds
import app.resources.ViewIds
import app.zones.StartFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.R
import se.drareto.client.android.await
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.ConfirmDialogFragment
import se.drareto.client.android.base.screen.MessageFragment
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.startServerFor
import se.drareto.client.android.topController
import se.drareto.client.android.clickTarget
import se.drareto.client.android.findText
import se.drareto.client.android.text
import stubserver.Family
import stubserver.PaymentAccount
import stubserver.User
import zalvetix.invitation.EditFamilyMemberInvitationFragment
import zalvetix.ui.EditFamilyMemberFragment

@RunWith(AppTestRunner::class)
class FamilyAccountTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so each test gets its own server, and tearDown
     * shuts it down.
     */
    private val server = startServerFor(app)

    @After
    fun tearDown() = server.shutdown()

    /** A user without a family account opens one from the menu and then sees its admin details. */
    @Test
    fun userOpensFamilyAccount() {
        val activity = openFamily {}
        // The lambda gives null until the opening screen is the top controller and has a view, so
        // await hands back a non-null view.
        val screen = await { (topController(activity) as? OpenZalveTixFragment)?.view }
        screen.findViewById<EditText>(R.id.openFamilyAccountNameInput).setText("Svensson")
        // The button is found by its visible label, not by its id.
        findText(screen, app.getString(R.string.family_account_open_button))!!.performClick()
        await { topController(activity) as? AdminDetailsFragment }
        // The add-member row in the adapter is the sign that the admin details have loaded.
        await { clickTarget(activity, "ZalveTixAdapter", app.getString(StringIds.family_account_add_member)) }
        // single() fails the test unless the server holds exactly one family.
        val family = synchronized(server) { server.families.single() }
        assertEquals("Svensson" to "anna@example.com", family.name to family.admin.email)
    }

    /** The admin opens a member's details, which show the member's e-mail, and removes the member. */
    @Test
    fun adminRemovesMember() {
        lateinit var family: Family
        // setUp receives anna's User, so she becomes admin of a family whose only member is bo.
        // The family is kept for the server-side check below.
        val activity = openFamily { anna -> family = familyOf(anna).also { it.members += server.addUser("bo@example.com", "secret2") } }
        await { clickTarget(activity, "ZalveTixAdapter", "bo@example.com") }.performClick()
        val screen = await { topController(activity) as? EditFamilyMemberFragment }
        // Waiting for the member's e-mail makes sure the details have loaded before the delete
        // button is pressed.
        await { screen.view?.let { text(it, "bo@example.com") } }
        findText(screen.view!!, app.getString(ResourceIds2.deleteFamilyMember))!!.performClick()
        // takeIf turns false into null, so the wait ends only once the server's member list is
        // empty.
        await { synchronized(server) { family.members.isEmpty().takeIf { it } } }
        // The edit screen being destroyed shows that the app left it after the delete.
        await { screen.isDestroyed.takeIf { it } }
    }

    /** Removing a member who has already left shows the server's message. */
    @Test
    fun removingAMemberWhoLeftShowsTheServerError() {
        lateinit var family: Family
        val activity = openFamily { anna -> family = familyOf(anna).also { it.members += server.addUser("bo@example.com", "secret2") } }
        await { clickTarget(activity, "ZalveTixAdapter", "bo@example.com") }.performClick()
        val screen = await { (topController(activity) as? EditFamilyMemberFragment)?.view }
        // Bo is removed on the server only after his screen has loaded, so the delete refers to a
        // member the server no longer has.
        synchronized(server) { family.members.clear() }
        findText(screen, app.getString(ResourceIds2.deleteFamilyMember))!!.performClick()
        val error = await { activity.supportFragmentManager.findFragmentByTag(MessageFragment.tag)?.view }
        // The heading carries the server's message text word for word.
        assertEquals("No such member", error.findViewById<TextView>(ViewIds.headingText).text.toString())
    }

    /** The admin closes the family account after confirming. */
    @Test
    fun adminClosesFamilyAccount() {
        // Anna is admin of a family with no members.
        val activity = openFamily { familyOf(it) }
        val screen = await { topController(activity) as? AdminDetailsFragment }
        await { clickTarget(activity, "ZalveTixAdapter", app.getString(StringIds.family_account_close)) }.performClick()
        // Closing asks first, and the confirm dialog is found by its tag in the activity's
        // fragment manager.
        val confirm = await { activity.supportFragmentManager.findFragmentByTag(ConfirmDialogFragment.tag)?.view }
        findText(confirm, app.getString(StringIds.family_account_admin_details_leave_ok))!!.performClick()
        // The wait ends only once the server holds no families.
        await { synchronized(server) { server.families.isEmpty().takeIf { it } } }
        await { screen.isDestroyed.takeIf { it } }
    }

    /** A member sees the family account's details and leaves it after confirming. */
    @Test
    fun memberSeesDetailsAndLeaves() {
        lateinit var family: Family
        // Here bo is the admin and anna only a member, so the menu leads to the member view rather
        // than the admin view.
        val activity = openFamily { anna ->
            val admin = server.addUser("bo@example.com", "secret2")
            family = familyOf(admin).also { it.members += anna }
            // familyOf gives the payment account only to the admin, so anna gets it here as well.
            anna.accounts += family.account
        }
        val screen = await { topController(activity) as? MemberDetailsFragment }
        // "Family" is the name familyOf gives every family.
        await { screen.view?.let { text(it, "Family") } }
        // On the member screen, the view with editButtonId is what starts leaving.
        screen.view!!.findViewById<View>(ViewIds.editButtonId).performClick()
        val confirm = await { activity.supportFragmentManager.findFragmentByTag(ConfirmDialogFragment.tag)?.view }
        findText(confirm, app.getString(StringIds.family_account_leave_ok))!!.performClick()
        await { synchronized(server) { family.members.isEmpty().takeIf { it } } }
        await { screen.isDestroyed.takeIf { it } }
    }

    /** An invitation opened from the family account shows its recipient. */
    @Test
    fun invitationShowsItsRecipient() {
        // An open invitation, keyed by a fresh id, is addressed to bo, who has no user on the
        // server.
        val activity = openFamily { familyOf(it).invitations["i${server.nextId()}"] = "bo@example.com" }
        await { clickTarget(activity, "ZalveTixAdapter", "bo@example.com") }.performClick()
        val screen = await { topController(activity) as? EditFamilyMemberInvitationFragment }
        await { screen.view?.let { text(it, "bo@example.com") } }
    }

    /**
     * Creates a payment account and a family for admin, gives the account to admin and registers
     * the family on the server. Each nextId call supplies the id behind the "pa" and "f" keys.
     */
    private fun familyOf(admin: User): Family {
        val account = PaymentAccount("pa${server.nextId()}", "Family", "FAMILY", true).also { admin.accounts += it }
        return Family("f${server.nextId()}", "Family", admin, account).also { server.families += it }
    }

    /** Logs anna in with [setUp] done on the server and opens the family account from the menu. */
    private fun openFamily(setUp: (User) -> Unit): BaseActivity {
        // setUp is applied to the server's data before login, so the data is there when the app
        // first loads it.
        val activity = server.startLoggedIn(setUp = setUp)
        await { topController(activity) as? StartFragment }
        // Waiting for StartFragment first makes sure the navigation menu button is in place before
        // it is pressed.
        activity.findViewById<View>(ViewIds.navMenu).performClick()
        await { clickTarget(activity, "MenuAdapter", app.getString(MenuItem.ZalveTix.menuItemTitleRes())) }.performClick()
        return activity
    }
}
