/*
 * Walks from the menu's favourites entry, through the suggestions screen, to a saved favourite,
 * against a stub server made for each test instance. The suggestions screen gets a location fix
 * handed to its callback rather than taken from the device. The chosen zone is named in the add
 * dialog. The test then waits for the server's user to hold that favourite and for the favourites
 * list to show it.
 */
package favorite.settings

import android.location.Location
import android.view.View
import android.widget.TextView
import app.favorite.add.AddFavoriteFragment
import app.menu.MenuItem
import app.menu3.menuItemTitleRes
import app.resources.ResourceIds2
import app.resources.ViewIds
import app.zones.StartFragment
import favorite2.FavoriteSuggestionsFragment
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.R
import se.drareto.client.android.await
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.startServerFor
import se.drareto.client.android.topController
import se.drareto.client.android.clickTarget
import stubserver.User

@RunWith(AppTestRunner::class)
class FavoriteSettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = startServerFor(app)

    @After
    fun tearDown() = server.shutdown()

    /** The favourites' add row opens the suggestions near the device; a suggested zone, named, is saved and listed. */
    @Test
    fun suggestedZoneIsAddedAsFavorite() {
        lateinit var user: User
        // The logged-in user is captured so that its favourites on the server can be read later.
        val activity = server.startLoggedIn { user = it }
        await { topController(activity) as? StartFragment }
        activity.findViewById<View>(ViewIds.navMenu).performClick()
        await { clickTarget(activity, "MenuAdapter", app.getString(MenuItem.Favorites.menuItemTitleRes())) }.performClick()
        await { topController(activity) as? FavoriteSettingsFragment }
        await { clickTarget(activity, "FavoritesAdapter", app.getString(ResourceIds2.addFavorite)) }.performClick()
        // Waits until the suggestions fragment is attached before its location callback is called.
        val suggestions = await { (topController(activity) as? FavoriteSuggestionsFragment)?.takeIf { it.isAttached } }
        // The device's location as the location client hands it to the screen.
        suggestions.onLocationReceived(Location("gps").apply { latitude = 59.3326; longitude = 18.0649; time = System.currentTimeMillis() })
        await { clickTarget(activity, "ZoneListAdapter", "Drottninggatan") }.performClick()
        val dialog = await { activity.supportFragmentManager.findFragmentByTag(AddFavoriteFragment.TAG)?.view }
        // The name typed into the dialog becomes the favourite's name on the server.
        dialog.findViewById<TextView>(R.id.input).text = "Work"
        dialog.findViewById<View>(R.id.button).performClick()
        // Under the server's lock, waits until the user has exactly one favourite and that
        // favourite is named Work.
        await { synchronized(server) { user.favorites.singleOrNull()?.takeIf { it.name == "Work" } } }
        await { topController(activity) as? FavoriteSettingsFragment }
        // The new favourite must appear by name in the favourites list.
        await { clickTarget(activity, "FavoritesAdapter", "Work") }
    }
}
