package plus

import se.drareto.client.android.await
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.topController
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.menu.MenuItem
import app.menu3.menuItemTitleRes
import app.resources.ViewIds
import app.zones.StartFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import plus.screen.PlusConfirmCloseScreen
import plus.screen.PlusDetailsScreen
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.startServerFor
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
        val activity = server.startLoggedIn { user = it }
        openPlus(activity)
        val signUp = await { topController(activity) as? PlusSignUpFragment }
        signUp.view!!.findViewById<View>(ViewIds.scrollButtonTextButton).performClick()
        await { topController(activity) as? PlusDetailsScreen }
        await { (user.plus == "PLUS").takeIf { it } }
    }

    /** A Plus member opens its details from the menu and closes it there with a reason; the server ends it. */
    @Test
    fun closeFromDetails() {
        lateinit var user: User
        val activity = server.startLoggedIn { user = it; it.plus = "PLUS" }
        openPlus(activity)
        val details = await { topController(activity) as? PlusDetailsScreen }
        details.view!!.findViewById<View>(ViewIds.settingsScrollIncludedRow).performClick()
        val close = await { topController(activity) as? PlusConfirmCloseScreen }.view!!
        close.findViewById<TextView>(ViewIds.scrollFormTextInput).text = "Too expensive"
        close.findViewById<View>(ViewIds.scrollFormCancelButton).performClick()
        await { (user.plus == "NO_PLUS" && user.plusCloseReason == "Too expensive").takeIf { it } }
    }

    private fun openPlus(activity: BaseActivity) {
        await { topController(activity) as? StartFragment }
        activity.findViewById<View>(ViewIds.navMenu).performClick()
        await { row(activity, app.getString(MenuItem.Plus.menuItemTitleRes())) }.performClick()
    }

    /** The clickable menu row showing [text], bound by the menu's own adapter. */
    private fun row(activity: BaseActivity, text: String): View? {
        val list = findList(activity.window.decorView) ?: return null
        val adapter = list.adapter!!
        return (0 until adapter.itemCount).firstNotNullOfOrNull { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            findText(holder.itemView, text)
        }
    }

    private fun findList(view: View): RecyclerView? = when {
        view is RecyclerView && view.adapter?.javaClass?.simpleName == "MenuAdapter" -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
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
