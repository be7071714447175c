/*
 * Shows zones and favorites together in one vertical list. The click listener is handed to the
 * adapter once, in onCreateView, so setClickListener has to be called before the view is created;
 * a later call does not reach the existing adapter. Data passed to updateZonesAndFavorites before
 * the view exists is dropped, since the adapter is still null and nothing keeps the lists.
 */
package app.zones

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import favorites.Favorite
import app.favorites3.FavoritesAdapter
import app.favorites3.FavoritesListener
import app.widget.SeparatorItemDecoration
import zone.Zone
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.ViewIds

class ZoneAndFavoriteFragment : Fragment() {

    /**
     * Read only when onCreateView builds the adapter.
     */
    private var clickListener: FavoritesListener? = null
    /**
     * Null until onCreateView runs, which turns updateZonesAndFavorites into a no-op until then.
     */
    private var adapter: FavoritesAdapter? = null

    fun setClickListener(clickListener: FavoritesListener) {
        this.clickListener = clickListener
    }

    /**
     * Null while the fragment has no view, before onCreateView or after the view is destroyed.
     */
    fun getRecyclerView(): RecyclerView? = view?.findViewById(ViewIds.recycler_view)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.fragment_zone_and_favorite_maps, container, false)
        with(view) {
            val recyclerView = findViewById<RecyclerView>(ViewIds.recycler_view)
            recyclerView.layoutManager = LinearLayoutManager(this@ZoneAndFavoriteFragment.context)
            // Without a context no divider is added, but the list still gets its adapter.
            this@ZoneAndFavoriteFragment.context?.let {
                addDivider(it, recyclerView)
            }
            adapter = FavoritesAdapter(context, clickListener)
            recyclerView.adapter = adapter
        }
        return view
    }

    private fun addDivider(context: Context, recyclerView: RecyclerView) {
        ContextCompat.getDrawable(context, ResourceIds.list_divider)?.let {
            recyclerView.addItemDecoration(SeparatorItemDecoration(it, 1, 6))
        }
    }

    /**
     * Forwards both lists to the adapter as they are; nothing is stored here, so the data is not
     * restored when the view is rebuilt.
     */
    fun updateZonesAndFavorites(zones: List<Zone>, favorites: List<Favorite>) {
        adapter?.updateData(zones, favorites)
    }

}
