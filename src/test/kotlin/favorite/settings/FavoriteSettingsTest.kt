package favorite.settings

import android.location.Location
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
        val activity = server.startLoggedIn { user = it }
        await { topController(activity) as? StartFragment }
        activity.findViewById<View>(ViewIds.navMenu).performClick()
        await { row(activity, "MenuAdapter", app.getString(MenuItem.Favorites.menuItemTitleRes())) }.performClick()
        await { topController(activity) as? FavoriteSettingsFragment }
        await { row(activity, "FavoritesAdapter", app.getString(ResourceIds2.addFavorite)) }.performClick()
        val suggestions = await { (topController(activity) as? FavoriteSuggestionsFragment)?.takeIf { it.isAttached } }
        // The device's location as the location client hands it to the screen.
        suggestions.onLocationReceived(Location("gps").apply { latitude = 59.3326; longitude = 18.0649; time = System.currentTimeMillis() })
        await { row(activity, "ZoneListAdapter", "Drottninggatan") }.performClick()
        val dialog = await { activity.supportFragmentManager.findFragmentByTag(AddFavoriteFragment.TAG)?.view }
        dialog.findViewById<TextView>(R.id.input).text = "Work"
        dialog.findViewById<View>(R.id.button).performClick()
        await { synchronized(server) { user.favorites.singleOrNull()?.takeIf { it.name == "Work" } } }
        await { topController(activity) as? FavoriteSettingsFragment }
        await { row(activity, "FavoritesAdapter", "Work") }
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
