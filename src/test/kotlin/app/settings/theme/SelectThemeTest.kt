package app.settings.theme

import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.menu.MenuItem
import app.menu3.menuItemTitleRes
import app.resources.ViewIds
import app.storage.createThemeRepository
import app.theme2.ThemeMode
import app.zones.StartFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.await
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.startServerFor
import se.drareto.client.android.topController

@RunWith(AppTestRunner::class)
class SelectThemeTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = startServerFor(app)

    @After
    fun tearDown() {
        server.shutdown()
        // Back to the light mode that the app's start applies for a stored light theme, so later tests start unchanged.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    /** Choosing dark mode applies it, closes the dialog and stores it for the next start. */
    @Test
    fun choosingDarkModeAppliesAndStoresIt() {
        val activity = server.startLoggedIn()
        await { topController(activity) as? StartFragment }
        val dark = app.getString(ThemeMode.Dark.labelRes)
        activity.findViewById<View>(ViewIds.navMenu).performClick()
        await { row(activity, app.getString(MenuItem.Appearance.menuItemTitleRes())) }.performClick()
        val dialog = await { (activity.supportFragmentManager.findFragmentByTag(SelectThemeFragment.tag) as? DialogFragment)?.takeIf { it.view != null } }
        // Checked before the main looper runs the activity's recreation for the new mode.
        (text(dialog.requireView(), dark) as RadioButton).performClick()
        assertFalse(dialog.dialog?.isShowing == true)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(ThemeMode.Dark, createThemeRepository(app).getTheme())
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
