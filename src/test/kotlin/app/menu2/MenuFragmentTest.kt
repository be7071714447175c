package app.menu2

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import account.createRepository
import action.Result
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
import app.platform.PackageInfoReader
import app.rating.RateScreen
import app.resources.ViewIds
import app.settings.theme.SelectThemeFragment
import app.zones.StartFragment
import androidx.recyclerview.widget.RecyclerView
import businessaccount.BusinessInfoScreen
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import favorite.settings.FavoriteSettingsFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.awaitStartedActivity
import se.drareto.client.android.base.feature.start.MainActivity
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.startServerFor
import stubserver.Family
import stubserver.PaymentAccount
import stubserver.StubServer
import stubserver.User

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
        val activity = startLoggedIn()
        val screens = mapOf(MenuItem.Help to HelpFragment::class.java, MenuItem.About to AboutFragment::class.java,
            MenuItem.Account to AccountFragment::class.java, MenuItem.Favorites to FavoriteSettingsFragment::class.java,
            MenuItem.ManageBusinessNone to BusinessInfoScreen::class.java, MenuItem.Plus to PlusSignUpFragment::class.java)
        for ((item, type) in screens) {
            openMenu(activity, item)
            await { topController(activity)?.takeIf { type.isInstance(it) } }
        }
        val dialogs = mapOf(MenuItem.Appearance to SelectThemeFragment.tag, MenuItem.Rate to RateScreen.TAG)
        for ((item, tag) in dialogs) {
            openMenu(activity, item)
            await { activity.supportFragmentManager.findFragmentByTag(tag) }
        }
    }

    @Test
    fun familyAccountOpensAdminDetails() {
        val activity = startLoggedIn { user ->
            val account = PaymentAccount("pa${server.nextId()}", "Family", "FAMILY", true).also { user.accounts += it }
            server.families += Family("f${server.nextId()}", "Family", user, account)
        }
        openMenu(activity, MenuItem.ZalveTix)
        await { topController(activity) as? AdminDetailsFragment }
    }

    @Test
    fun adminInvitesMemberByEmail() {
        lateinit var family: Family
        val activity = startLoggedIn { user ->
            val account = PaymentAccount("pa${server.nextId()}", "Family", "FAMILY", true).also { user.accounts += it }
            family = Family("f${server.nextId()}", "Family", user, account).also { server.families += it }
        }
        openMenu(activity, MenuItem.ZalveTix)
        await { topController(activity) as? AdminDetailsFragment }
        await { row(activity, "ZalveTixAdapter", app.getString(StringIds.family_account_add_member)) }.performClick()
        val invite = await { topController(activity) as? InviteFamilyMemberFragment }.view!!
        invite.findViewById<TextView>(ViewIds.loginEmailInputId).text = "bo@example.com"
        invite.findViewById<View>(ViewIds.loginButtonId).performClick()
        await { family.invitations.values.singleOrNull()?.takeIf { it == "bo@example.com" } }
    }

    @Test
    fun adminRevokesInvitation() {
        lateinit var family: Family
        val activity = startLoggedIn { user ->
            val account = PaymentAccount("pa${server.nextId()}", "Family", "FAMILY", true).also { user.accounts += it }
            family = Family("f${server.nextId()}", "Family", user, account).also { server.families += it }
            family.invitations["i${server.nextId()}"] = "bo@example.com"
        }
        openMenu(activity, MenuItem.ZalveTix)
        await { row(activity, "ZalveTixAdapter", "bo@example.com") }.performClick()
        val screen = await { topController(activity) as? EditFamilyMemberInvitationFragment }.view!!
        findText(screen, app.getString(ResourceIds.invitationActionButton))!!.performClick()
        await { family.invitations.isEmpty().takeIf { it } }
    }

    private fun openMenu(activity: BaseActivity, item: MenuItem) {
        activity.findViewById<View>(ViewIds.navMenu).performClick()
        await { row(activity, "MenuAdapter", app.getString(item.menuItemTitleRes())) }.performClick()
    }

    private fun startLoggedIn(setUp: (User) -> Unit = {}): BaseActivity {
        setUp(server.addUser("anna@example.com", "secret1"))
        val versionCode = PackageInfoReader.getVersionCode(app).toString()
        val login = runBlocking { createRepository(app, versionCode).loginWithCredentials("anna@example.com", "secret1") }
        assertTrue("$login", login is Result.Success)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val launch: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val next = awaitStartedActivity(Robolectric.buildActivity(MainActivity::class.java, launch).setup().get())
        assertEquals(BaseActivity::class.java.name, next.component!!.className)
        val activity = Robolectric.buildActivity(BaseActivity::class.java, next).setup().get()
        await { topController(activity) as? StartFragment }
        return activity
    }

    private fun topController(activity: BaseActivity): Controller? =
        Conductor.attachRouter(activity, activity.findViewById(ViewIds.fragmentFrame), null).backstack.lastOrNull()?.controller

    /** The row showing [text] in the list with [adapterName], bound by the list's own adapter. */
    private fun row(activity: BaseActivity, adapterName: String, text: String): View? {
        val list = findList(activity.window.decorView, adapterName) ?: return null
        val adapter = list.adapter!!
        return (0 until adapter.itemCount).firstNotNullOfOrNull { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            findText(holder.itemView, text)
        }
    }

    private fun findList(view: View, adapterName: String): RecyclerView? = when {
        view is RecyclerView && view.adapter?.javaClass?.simpleName == adapterName -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it), adapterName) }
        else -> null
    }

    /** The clickable view holding [text] (section titles share some texts but take no clicks). */
    private fun findText(view: View, text: String, clickable: View? = null): View? {
        val target = if (view.hasOnClickListeners()) view else clickable
        return when {
            view is TextView && view.text.toString() == text -> target
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text, target) }
            else -> null
        }
    }

    private fun <T : Any> await(timeoutMillis: Long = 10_000, find: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            find()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("not reached in ${timeoutMillis} ms")
    }
}
