/*
 * Sets list-item text views for EV charging and for a favorite's zone name. bindEvCharging shows a
 * status label when a PriraVan is present and hides the view otherwise. bindFavorite shows the
 * favorite's name and clears the zone view's icons. When the name is empty it hides the name and
 * puts the short-term icon on the zone view, and with no favorite it hides the name and clears the
 * icons. Both branches of each binder set the same view properties, so a view bound earlier keeps
 * no old visibility or icon.
 */
package app.parking.list

import android.content.Context
import android.view.View
import android.widget.TextView
import se.drareto.client.android.R
import evcharging.PriraVan
import evcharging.PriraVanStatus
import favorites.Favorite

object ParkingViewBinder {
    fun bindEvCharging(
        evChargingTextView: TextView,
        priraVan: PriraVan?,
        context: Context
    ) {
        if (priraVan != null) {
            setEvChargingText(evChargingTextView, priraVan, context)
        } else {
            hideView(evChargingTextView)
        }
    }

    fun bindFavorite(
        favoriteNameView: TextView,
        parkingZoneNameView: TextView,
        favorite: Favorite?
    ) {
        if (favorite != null) {
            bindParkingZone(
                favoriteNameView,
                parkingZoneNameView,
                favorite
            )
        } else {
            resetZone(favoriteNameView, parkingZoneNameView)
        }
    }

    private fun setEvChargingText(
        view: TextView,
        priraVan: PriraVan,
        context: Context
    ) {
        // Pending shows the pending label, and every other status shows the start label.
        val text = when (priraVan.status) {
            PriraVanStatus.Pending -> context.getString(R.string.ev_charging_pending)
            else -> context.getString(R.string.ev_start)
        }
        view.text = text
        view.visibility = View.VISIBLE
    }

    private fun bindParkingZone(
        view: TextView,
        view2: TextView,
        favorite: Favorite
    ) {
        // Only the empty string counts as no name, so a name of spaces is still shown.
        if (favorite.name.isNotEmpty()) {
            showZoneName(view, view2, favorite.name)
        } else {
            hideZone(view, view2)
        }
    }

    private fun showZoneName(
        view: TextView,
        view2: TextView,
        zoneName: String
    ) {
        view.text = zoneName
        view.visibility = View.VISIBLE
        // Zero resource IDs remove all four compound drawables.
        view2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }

    private fun hideZone(
        view: TextView,
        view2: TextView
    ) {
        view.visibility = View.GONE
        // The first argument is the left drawable, so the short-term icon sits left of the zone
        // text.
        view2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_has_shortterm, 0, 0, 0)
    }

    private fun hideView(view: TextView) {
        view.visibility = View.GONE
    }

    /**
     * Differs from hideZone only in clearing the icon instead of showing the short-term one.
     */
    private fun resetZone(
        view: TextView,
        view2: TextView
    ) {
        view.visibility = View.GONE
        view2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }
}
