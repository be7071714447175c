package app.menu2

import se.drareto.client.android.await
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.topController
import android.view.View
import android.widget.TextView
import app.account.AccountFragment
import app.info.AboutFragment
import app.info.HelpFragment
import app.menu.MenuItem
import app.zalvetix.ui.AdminDetailsFragment
import app.invite.InviteFamilyMemberFragment
import app.resources.ResourceIds
import zalvetix.invitation.EditFamilyMemberInvitationFragment
import app.resources.StringIds
import plus.PlusSignUpFragment
import app.menu3.menuItemTitleRes
import app.rating.RateScreen
import app.resources.ViewIds
import app.settings.theme.SelectThemeFragment
import app.zones.StartFragment
import businessaccount.BusinessInfoScreen
import favorite.settings.FavoriteSettingsFragment
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.startServerFor
import se.drareto.client.android.clickTarget
import se.drareto.client.android.findText
import stubserver.Family
import stubserver.PaymentAccount
import stubserver.StubServer

/**
 * Checks that menu entries open their screens or dialogs, and covers the family admin's flows. The
 * admin tests create a family on the stub server in the login lambda, and the family's invitations
 * map is what the test reads on the server side. openMenu opens the menu and taps the row with an
 * item's title each time. A new server is started in setUp and shut down in tearDown.
 */
@RunWith(AppTestRunner::class)
class MenuFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startServerFor(app)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun eachMenuItemOpensItsScreen() {
        val activity = server.startLoggedIn()
        await { topController(activity) as? StartFragment }
        // Each entry is opened from the same activity in turn, so every step starts from the
        // screen the previous step left on top.
        val screens = mapOf(MenuItem.Help to HelpFragment::class.java, MenuItem.About to AboutFragment::class.java,
            MenuItem.Account to AccountFragment::class.java, MenuItem.Favorites to FavoriteSettingsFragment::class.java,
            MenuItem.ManageBusinessNone to BusinessInfoScreen::class.java, MenuItem.Plus to PlusSignUpFragment::class.java)
        for ((item, type) in screens) {
            openMenu(activity, item)
            // type.isInstance also accepts subclasses, and takeIf returns null until the top
            // controller has that type.
            await { topController(activity)?.takeIf { type.isInstance(it) } }
        }
        // These entries are looked up by their fragment tag, not as the top controller, and are
        // opened after all the screens above.
        val dialogs = mapOf(MenuItem.Appearance to SelectThemeFragment.tag, MenuItem.Rate to RateScreen.TAG)
        for ((item, tag) in dialogs) {
            openMenu(activity, item)
            await { activity.supportFragmentManager.findFragmentByTag(tag) }
        }
    }

    @Test
    fun familyAccountOpensAdminDetails() {
        val activity = server.startLoggedIn { user ->
            val account = PaymentAccount("pa${server.nextId()}", "Family", "FAMILY", true).also { user.accounts += it }
            // The family is built with the logged-in user and its new account, so the menu offers
            // ZalveTix and leads to admin details.
            server.families += Family("f${server.nextId()}", "Family", user, account)
        }
        await { topController(activity) as? StartFragment }
        openMenu(activity, MenuItem.ZalveTix)
        await { topController(activity) as? AdminDetailsFragment }
    }

    @Test
    fun adminInvitesMemberByEmail() {
        lateinit var family: Family
        val activity = server.startLoggedIn { user ->
            val account = PaymentAccount("pa${server.nextId()}", "Family", "FAMILY", true).also { user.accounts += it }
            family = Family("f${server.nextId()}", "Family", user, account).also { server.families += it }
        }
        await { topController(activity) as? StartFragment }
        openMenu(activity, MenuItem.ZalveTix)
        await { topController(activity) as? AdminDetailsFragment }
        await { clickTarget(activity, "ZalveTixAdapter", app.getString(StringIds.family_account_add_member)) }.performClick()
        val invite = await { topController(activity) as? InviteFamilyMemberFragment }.view!!
        invite.findViewById<TextView>(ViewIds.loginEmailInputId).text = "bo@example.com"
        invite.findViewById<View>(ViewIds.loginButtonId).performClick()
        // singleOrNull gives null for zero or several invitations, so the wait ends only when
        // exactly one exists and it holds the typed address.
        await { family.invitations.values.singleOrNull()?.takeIf { it == "bo@example.com" } }
    }

    @Test
    fun adminRevokesInvitation() {
        lateinit var family: Family
        val activity = server.startLoggedIn { user ->
            val account = PaymentAccount("pa${server.nextId()}", "Family", "FAMILY", true).also { user.accounts += it }
            family = Family("f${server.nextId()}", "Family", user, account).also { server.families += it }
            // A stored invitation with a fresh id, so the admin screen lists a row with this
            // address.
            family.invitations["i${server.nextId()}"] = "bo@example.com"
        }
        await { topController(activity) as? StartFragment }
        openMenu(activity, MenuItem.ZalveTix)
        // The invitation's row is found by its address in ZalveTixAdapter and tapped to open it
        // for editing.
        await { clickTarget(activity, "ZalveTixAdapter", "bo@example.com") }.performClick()
        val screen = await { topController(activity) as? EditFamilyMemberInvitationFragment }.view!!
        findText(screen, app.getString(ResourceIds.invitationActionButton))!!.performClick()
        // Waits until the server's family has no invitations left, which means the revoke reached
        // the server.
        await { family.invitations.isEmpty().takeIf { it } }
    }

    /**
     * Returns right after the tap; callers then wait for the screen or dialog they expect.
     */
    private fun openMenu(activity: BaseActivity, item: MenuItem) {
        activity.findViewById<View>(ViewIds.navMenu).performClick()
        await { clickTarget(activity, "MenuAdapter", app.getString(item.menuItemTitleRes())) }.performClick()
    }

}
