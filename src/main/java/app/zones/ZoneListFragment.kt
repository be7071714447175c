/*
 * Shows zone selection items in a vertical RecyclerView. It keeps the last list given to setZones,
 * so items set before the view exists are applied in onCreateView, and refreshZones sends that
 * same list again. The click listener is captured when the adapter is built, so it has to be set
 * before onCreateView.
 */
package app.zones

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.widget.DividerItemDecoration
import places.adapter.ZoneSelectionAdapter
import places.adapter.ZoneSelectionListener
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.ViewIds
import se.drareto.client.android.presenter.zoneselection.ListItem

class ZoneListFragment : Fragment() {

    /**
     * Kept apart from the adapter so it outlives view recreation and can be replayed into a new
     * adapter.
     */
    private var zones: List<ListItem> = emptyList()

    private var clickListener: ZoneSelectionListener? = null

    private var adapter: ZoneSelectionAdapter? = null

    /**
     * Stores the list first, so it is not lost while the adapter is still null.
     */
    fun setZones(zones: List<ListItem>) {
        this.zones = zones
        adapter?.setItems(zones)
    }

    fun setClickListener(clickListener: ZoneSelectionListener) {
        this.clickListener = clickListener
    }

    fun getRecyclerView(): RecyclerView? = view?.findViewById(ViewIds.recycler_view)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates the same layout as ZoneAndFavoriteFragment, which is why both look up
        // ViewIds.recycler_view.
        val view = inflater.inflate(LayoutIds.fragment_zone_and_favorite_maps, container, false)
        with(view) {
            val recyclerView = findViewById<RecyclerView>(ViewIds.recycler_view)
            recyclerView.layoutManager = LinearLayoutManager(this@ZoneListFragment.context)
            this@ZoneListFragment.context?.let {
                ContextCompat.getDrawable(it, ResourceIds.list_divider)?.let {
                    recyclerView.addItemDecoration(DividerItemDecoration(it, false))
                }
            }
            adapter = ZoneSelectionAdapter(context, clickListener)
            recyclerView.adapter = adapter
            // Applies the zones stored by an earlier setZones, or the empty list if none were set.
            adapter?.setItems(zones)
        }
        return view
    }

    /**
     * Passes the same stored list to the adapter again without changing it; before the view is
     * created it does nothing.
     */
    fun refreshZones() {
        adapter?.setItems(zones)
    }

}
