/*
 * Holds one inflated favorite row and fills its four text views from a Favorite. bind() runs three
 * steps on every call: it sets the start icon on the name view, fills the name and detail views
 * depending on whether the favorite has its own name, and then fills the label and note views from
 * the favorite's parking zone. create() inflates the row layout for a RecyclerView parent.
 */
package app.favorites3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.ViewIds
import favorites.Favorite
import favorites.FavoriteParkingZone

class FavoriteViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {

    private val nameView: TextView = view.findViewById(ViewIds.favoriteName)
    private val detailView: TextView = view.findViewById(ViewIds.favoriteDetail)
    private val labelView: TextView = view.findViewById(ViewIds.favoriteLabel)
    private val noteView: TextView = view.findViewById(ViewIds.favoriteNote)

    companion object {
        fun create(
            parent: ViewGroup
        ): FavoriteViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView attaches the returned row itself.
            val view = inflater.inflate(
                LayoutIds.favoriteItem, parent,
                false
            )
            return FavoriteViewHolder(view)
        }
    }

    private fun applyIcon() {
        // Sets the icon only in the start position; a 0 resource means no drawable at top, end or
        // bottom.
        nameView.setCompoundDrawablesWithIntrinsicBounds(
            ResourceIds.favoriteIcon, 0, 0, 0
        )
    }

    private fun bindFavorite(favorite: Favorite) {
        // For example, a favorite named "Home" shows "Home" with the zone name under it. An empty
        // name shows the zone name as the title and hides the detail line.
        if (favorite.name.isNotEmpty()) {
            bindWithNote(favorite)
        } else {
            bindNameOnly(favorite)
        }
    }

    private fun bindSummary(summary: FavoriteParkingZone) {
        labelView.text = summary.zoneCode
        noteView.text = summary.formattedAddress
        // Visibility is set on every bind, so a recycled row that hid its note shows it again once
        // the address is non-empty.
        noteView.visibility = if (summary.formattedAddress.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun bindWithNote(favorite: Favorite) {
        nameView.text = favorite.name
        detailView.text = favorite.parkingZone.name
        detailView.visibility = View.VISIBLE
    }

    private fun bindNameOnly(favorite: Favorite) {
        nameView.text = favorite.parkingZone.name
        // The old detail text stays in the view but is hidden, so the other branch must always set
        // both text and visibility.
        detailView.visibility = View.GONE
    }

    fun bind(favorite: Favorite) {
        applyIcon()
        bindFavorite(favorite)
        bindSummary(favorite.parkingZone)
    }
}
