package app.invite

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
        lateinit var family: Family
        val activity = server.startLoggedIn { user ->
            val account = PaymentAccount("pa${server.nextId()}", "Family", "FAMILY", true).also { user.accounts += it }
            family = Family("f${server.nextId()}", "Family", user, account).also { server.families += it }
        }
        await { topController(activity) as? StartFragment }
        activity.findViewById<View>(ViewIds.navMenu).performClick()
        await { row(activity, "MenuAdapter", app.getString(MenuItem.ZalveTix.menuItemTitleRes())) }.performClick()
        await { topController(activity) as? AdminDetailsFragment }
        await { row(activity, "ZalveTixAdapter", app.getString(StringIds.family_account_add_member)) }.performClick()
        val invite = await { topController(activity) as? InviteFamilyMemberFragment }.view!!
        invite.findViewById<View>(ViewIds.loginButtonId).performClick()
        assertEquals(app.getString(ResourceIds.title_loading), invite.findViewById<TextInputLayout>(ViewIds.loginEmailLayoutId).error?.toString())
        assertTrue(topController(activity) is InviteFamilyMemberFragment)
        assertTrue(family.invitations.isEmpty())
    }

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

    private fun findText(view: View, text: String, clickable: View? = null): View? {
        val target = if (view.hasOnClickListeners()) view else clickable
        return when {
            view is TextView && view.text.toString() == text -> target
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text, target) }
            else -> null
        }
    }
}
