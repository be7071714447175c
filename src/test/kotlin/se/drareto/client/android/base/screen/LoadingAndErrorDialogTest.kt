/*
 * Checks the loading and error dialogs around editing a favorite. Every test starts from
 * openFavorite, which logs in with one favorite called Home and leaves its edit dialog open. The
 * server-side user reaches the test through openFavorite's callback, so the test can read or
 * change the stored favorites. Blocks synchronized on the server make the test's steps hold the
 * server's monitor. Dialogs are found by tag in the activity's fragment manager, and await polls
 * until they appear or are gone.
 */
package se.drareto.client.android.base.screen

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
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
import se.drareto.client.android.clickTarget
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
        // Set by openFavorite's callback to the server's user object, so the test can read what
        // the server stored after the edit.
        lateinit var user: User
        val activity = openFavorite { user = it }
        val dialog = activity.supportFragmentManager.findFragmentByTag(FavoriteEditDialog.TAG)!!.requireView()
        // Replaces the favorite's name in the edit dialog's input before submitting.
        dialog.findViewById<TextView>(ViewIds.plateInput).text = "Work"
        // The click and the wait for the loading dialog both run while the test holds the server's
        // monitor. The dialog must be seen showing before the block ends and the monitor is
        // released.
        synchronized(server) {
            dialog.findViewById<View>(ViewIds.nextButton).performClick()
            // Only a dialog that is actually showing counts; an added fragment whose dialog is not
            // yet showing keeps await polling.
            await { (activity.supportFragmentManager.findFragmentByTag(LoadingDialogFragment.tag) as? DialogFragment)?.dialog?.takeIf { it.isShowing } }
        }
        // Waits until neither dialog is left. The elvis operator looks up the edit dialog only
        // once the loading dialog is gone, and let maps "both gone" to true and anything else to
        // null.
        await { activity.supportFragmentManager.run { findFragmentByTag(LoadingDialogFragment.tag) ?: findFragmentByTag(FavoriteEditDialog.TAG) }.let { if (it == null) true else null } }
        // single throws unless the server holds exactly one favorite, and that favorite must carry
        // the new name.
        assertEquals("Work", user.favorites.single().name)
    }

    /** A server error while deleting a favorite shows its message in the error dialog; the button closes it and the edit dialog stays. */
    @Test
    fun serverErrorShowsTheErrorDialog() {
        lateinit var user: User
        val activity = openFavorite { user = it }
        // Empties the user's favorites on the server while holding its monitor, so the delete that
        // follows refers to a favorite the server no longer has.
        synchronized(server) { user.favorites.clear() }
        val dialog = activity.supportFragmentManager.findFragmentByTag(FavoriteEditDialog.TAG)!!.requireView()
        dialog.findViewById<View>(ViewIds.confirmButton).performClick()
        val error = await { activity.supportFragmentManager.findFragmentByTag(MessageFragment.tag)?.view }
        // The error heading shows the server's message word for word.
        assertEquals("No such favorite", error.findViewById<TextView>(ViewIds.headingText).text.toString())
        error.findViewById<View>(ViewIds.primaryButton).performClick()
        await { if (activity.supportFragmentManager.findFragmentByTag(MessageFragment.tag) == null) true else null }
        // Once the error is closed, no loading dialog is left behind, while the edit dialog is
        // still present.
        assertTrue(activity.supportFragmentManager.findFragmentByTag(LoadingDialogFragment.tag) == null)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag(FavoriteEditDialog.TAG))
    }

    /** Logs in with one favorite, opens the favourites from the menu and taps it to open its edit dialog. */
    private fun openFavorite(setUp: (User) -> Unit): BaseActivity {
        // The block receives the server-side user. It adds the single favorite in zone 1001 with a
        // fresh id from the server and then hands the user to setUp.
        val activity = server.startLoggedIn { user ->
            user.favorites += Favorite(server.nextId(), server.zones.zone(1001), "Home")
            setUp(user)
        }
        // The start screen must be the top controller before the menu button is tapped.
        await { topController(activity) as? StartFragment }
        activity.findViewById<View>(ViewIds.navMenu).performClick()
        // The menu row is found by its adapter and the title string of the Favorites menu item,
        // then clicked once it exists.
        await { clickTarget(activity, "MenuAdapter", app.getString(MenuItem.Favorites.menuItemTitleRes())) }.performClick()
        await { topController(activity) as? FavoriteSettingsFragment }
        await { clickTarget(activity, "FavoritesAdapter", "Home") }.performClick()
        // Returns only once the edit dialog has a view; callers look it up again by tag and call
        // requireView on it.
        await { activity.supportFragmentManager.findFragmentByTag(FavoriteEditDialog.TAG)?.view }
        return activity
    }
}
