package app.menu2

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.menu.MenuItem
import app.menu3.menuItemTitleRes
import app.rating.RateScreen
import app.resources.ViewIds
import app.zones.StartFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.await
import se.drareto.client.android.awaitStartedActivity
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.startServerFor
import se.drareto.client.android.topController

@RunWith(AppTestRunner::class)
class ShareAndRateTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = startServerFor(app)

    @After
    fun tearDown() = server.shutdown()

    /** Share offers the app's store link to the apps that send text. */
    @Test
    fun shareSendsTheStoreLink() {
        val activity = open(MenuItem.Share)
        val chooser = awaitStartedActivity(activity)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("https://play.google.com/store/apps/details?id=${app.packageName}", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** Rate asks first; its positive button opens the app's store page. */
    @Test
    fun rateOpensTheStorePage() {
        val activity = open(MenuItem.Rate)
        val dialog = await { ((activity.supportFragmentManager.findFragmentByTag(RateScreen.TAG) as? DialogFragment)?.dialog as? AlertDialog)?.takeIf { it.isShowing } }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val store = awaitStartedActivity(activity)
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${app.packageName}", store.dataString)
    }

    private fun open(item: MenuItem): BaseActivity {
        val activity = server.startLoggedIn()
        await { topController(activity) as? StartFragment }
        shadowOf(activity).clearNextStartedActivities()
        activity.findViewById<View>(ViewIds.navMenu).performClick()
        await { row(activity, app.getString(item.menuItemTitleRes())) }.performClick()
        return activity
    }

    /** The clickable menu row showing [title], bound by the menu's own adapter. */
    private fun row(activity: BaseActivity, title: String): View? {
        val list = findList(activity.window.decorView) ?: return null
        val adapter = list.adapter!!
        return (0 until adapter.itemCount).firstNotNullOfOrNull { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            findText(holder.itemView, title)
        }
    }

    private fun findList(view: View): RecyclerView? = when {
        view is RecyclerView && view.adapter?.javaClass?.simpleName == "MenuAdapter" -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    private fun text(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { text(view.getChildAt(it), text) }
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
}
