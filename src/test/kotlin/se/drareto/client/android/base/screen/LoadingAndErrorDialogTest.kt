package se.drareto.client.android.base.screen

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.menu.MenuItem
import app.menu3.menuItemTitleRes
import app.resources.ViewIds
import app.zones.StartFragment
import favorite.edit.FavoriteEditDialog
import favorite.settings.FavoriteSettingsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.await
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.startServerFor
import se.drareto.client.android.topController
import stubserver.Favorite
import stubserver.User

@RunWith(AppTestRunner::class)
class LoadingAndErrorDialogTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = startServerFor(app)

    @After
    fun tearDown() = server.shutdown()

    /** Renaming a favorite shows the loading dialog while the server works and closes it with the edit dialog when done. */
    @Test
    fun loadingDialogShowsWhileTheRequestRuns() {
        lateinit var user: User
        val activity = openFavorite { user = it }
        val dialog = activity.supportFragmentManager.findFragmentByTag(FavoriteEditDialog.TAG)!!.requireView()
        dialog.findViewById<TextView>(ViewIds.plateInput).text = "Work"
        synchronized(server) {
            dialog.findViewById<View>(ViewIds.nextButton).performClick()
            await { (activity.supportFragmentManager.findFragmentByTag(LoadingDialogFragment.tag) as? DialogFragment)?.dialog?.takeIf { it.isShowing } }
        }
        await { activity.supportFragmentManager.run { findFragmentByTag(LoadingDialogFragment.tag) ?: findFragmentByTag(FavoriteEditDialog.TAG) }.let { if (it == null) true else null } }
        assertEquals("Work", user.favorites.single().name)
    }

    /** A server error while deleting a favorite shows its message in the error dialog; the button closes it and the edit dialog stays. */
    @Test
    fun serverErrorShowsTheErrorDialog() {
        lateinit var user: User
        val activity = openFavorite { user = it }
        synchronized(server) { user.favorites.clear() }
        val dialog = activity.supportFragmentManager.findFragmentByTag(FavoriteEditDialog.TAG)!!.requireView()
        dialog.findViewById<View>(ViewIds.confirmButton).performClick()
        val error = await { activity.supportFragmentManager.findFragmentByTag(MessageFragment.tag)?.view }
        assertEquals("No such favorite", error.findViewById<TextView>(ViewIds.headingText).text.toString())
        error.findViewById<View>(ViewIds.primaryButton).performClick()
        await { if (activity.supportFragmentManager.findFragmentByTag(MessageFragment.tag) == null) true else null }
        assertTrue(activity.supportFragmentManager.findFragmentByTag(LoadingDialogFragment.tag) == null)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag(FavoriteEditDialog.TAG))
    }

    /** Logs in with one favorite, opens the favourites from the menu and taps it to open its edit dialog. */
    private fun openFavorite(setUp: (User) -> Unit): BaseActivity {
        val activity = server.startLoggedIn { user ->
            user.favorites += Favorite(server.nextId(), server.zones.zone(1001), "Home")
            setUp(user)
        }
        await { topController(activity) as? StartFragment }
        activity.findViewById<View>(ViewIds.navMenu).performClick()
        await { row(activity, "MenuAdapter", app.getString(MenuItem.Favorites.menuItemTitleRes())) }.performClick()
        await { topController(activity) as? FavoriteSettingsFragment }
        await { row(activity, "FavoritesAdapter", "Home") }.performClick()
        await { activity.supportFragmentManager.findFragmentByTag(FavoriteEditDialog.TAG)?.view }
        return activity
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
