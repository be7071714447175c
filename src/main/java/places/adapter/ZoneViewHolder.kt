/*
 * Fills one list row from either a parking zone or an EV charging zone, using the same views for
 * both. Each bind call runs the same fixed sequence of helpers, and the helpers write their views
 * on every call, showing or hiding them in both branches. Because of this, a recycled row does not
 * keep values from the zone it showed before. Text colors and the subtitle background follow the
 * zone's active flag. create inflates the shared layout without attaching it.
 */
package places.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.mapping.guidanceIcon
import app.mapping.guidanceText
import app.platform.formatDistance
import app.resources.ColorRes
import app.resources.LayoutIds
import app.resources.PluralRes
import app.resources.ResourceIds
import app.resources.ViewIds
import evcharging.EvChargingZone
import evcharging.EvChargingZoneData
import favorites.Favorite
import parkingzone.Guidance
import parkingzone.ParkingZone

internal class ZoneViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Each view is looked up once per holder and reused on every later bind.
     */
    private val primaryText: TextView = itemView.findViewById(ViewIds.zonePrimaryText)
    private val secondaryText: TextView = itemView.findViewById(ViewIds.zoneSecondaryText)
    private val addressText: TextView = itemView.findViewById(ViewIds.zoneAddressText)
    private val subtitleText: TextView = itemView.findViewById(ViewIds.zoneSubtitleText)
    private val rateText: TextView = itemView.findViewById(ViewIds.zoneRateText)
    private val divider: View = itemView.findViewById(ViewIds.zoneDivider)
    private val feesText: TextView = itemView.findViewById(ViewIds.zoneFeesText)
    private val capacityText: TextView = itemView.findViewById(ViewIds.zoneCapacityText)

    fun bindEvChargingZone(context: Context, zone: EvChargingZone, favorite: Favorite?) {
        bindTitle(zone.name, favorite)
        setAddress(zone.address)
        bindSubtitle(zone.zoneCode)
        bindBackground(context, zone.active)
        bindRate(context, zone.distance)
        bindFees(context, zone.guidance)
        bindCapacity(context, zone.evChargingZoneData)
        bindTextColors(context, zone.active)
        bindDividerVisibility(zone.guidance, zone.evChargingZoneData)
    }

    /**
     * A parking zone goes through the same helpers, so it also shows charge-point capacity
     * whenever its evChargingZoneData is set.
     */
    fun bindParkingZone(context: Context, zone: ParkingZone, favorite: Favorite?) {
        bindTitle(zone.name, favorite)
        setAddress(zone.formattedAddress)
        bindSubtitle(zone.zoneCode)
        bindBackground(context, zone.active)
        // The distance is formatted as a distance followed by a separator, as for an EV zone.
        bindRate(context, zone.distance)
        bindFees(context, zone.guidance)
        bindCapacity(context, zone.evChargingZoneData)
        bindTextColors(context, zone.active)
        bindDividerVisibility(zone.guidance, zone.evChargingZoneData)
    }

    private fun bindTitle(name: String, favorite: Favorite?) {
        if (favorite != null) {
            primaryText.setCompoundDrawablesWithIntrinsicBounds(ResourceIds.favoriteIcon, 0, 0, 0)
            // A labelled favorite shows its label first and the zone name below it.
            if (favorite.name.isNotEmpty()) {
                primaryText.text = favorite.name
                secondaryText.text = name
                secondaryText.visibility = View.VISIBLE
            } else {
                // A favorite with an empty label shows only the zone name, but it keeps the
                // favorite icon.
                primaryText.text = name
                secondaryText.visibility = View.GONE
            }
        } else {
            primaryText.text = name
            secondaryText.visibility = View.GONE
            // Clears any favorite icon left on this recycled view from an earlier bind.
            primaryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    private fun setAddress(address: String) {
        addressText.text = address
    }

    private fun bindSubtitle(subtitle: String) {
        // An empty zone code hides the subtitle rather than leaving an empty styled label.
        if (subtitle.isNotEmpty()) {
            subtitleText.text = subtitle
            subtitleText.visibility = View.VISIBLE
        } else {
            subtitleText.visibility = View.GONE
        }
    }

    private fun bindBackground(context: Context, active: Boolean) {
        val drawable = if (active) ResourceIds.subtitleBackgroundActive else ResourceIds.subtitleBackgroundInactive
        subtitleText.background = ContextCompat.getDrawable(context, drawable)
    }

    private fun bindRate(context: Context, rateOrDistance: Int?) {
        // A null distance hides the whole field, separator included.
        if (rateOrDistance != null) {
            rateText.visibility = View.VISIBLE
            rateText.text = "${formatDistance(rateOrDistance, context)} | "
        } else {
            rateText.visibility = View.GONE
        }
    }

    private fun bindCapacity(context: Context, evChargingZoneData: EvChargingZoneData?) {
        val total = evChargingZoneData?.totalNumberOfChargePoints
        val available = evChargingZoneData?.numberOfAvailableChargePoints
        if (total != null) {
            // With 3 of 10 charge points free the argument is "3/10", and with availability
            // unknown it is "10". The plural form follows the total, so a total of 1 takes the
            // singular even when shown as "0/1".
            val formatParam = if (available == null) total.toString() else "$available/$total"
            val text = context.resources.getQuantityString(PluralRes.spots, total, formatParam)
            capacityText.text = text
            capacityText.visibility = View.VISIBLE
        } else {
            // With no total, the available count is not shown on its own.
            capacityText.visibility = View.GONE
        }
    }

    private fun bindFees(context: Context, guidance: Guidance?) {
        if (guidance != null) {
            // The text and the leading icon both come from the same guidance value.
            feesText.text = guidance.guidanceText(context)
            feesText.setCompoundDrawablesWithIntrinsicBounds(guidance.guidanceIcon(), 0, 0, 0)
            feesText.visibility = View.VISIBLE
        } else {
            feesText.visibility = View.GONE
        }
    }

    private fun bindTextColors(context: Context, active: Boolean) {
        val primaryTextColor = ContextCompat.getColor(context, ColorRes.textPrimary)
        val secondaryTextColor = ContextCompat.getColor(context, ColorRes.textSecondary)
        val inactiveTextColor = ContextCompat.getColor(context, ColorRes.textInactive)

        // Active zones use the primary color for the two title lines and the secondary color for
        // rate and address. Inactive zones use one inactive color for all four. Subtitle, fees and
        // capacity text are not recolored here.
        if (active) {
            primaryText.setTextColor(primaryTextColor)
            secondaryText.setTextColor(primaryTextColor)
            rateText.setTextColor(secondaryTextColor)
            addressText.setTextColor(secondaryTextColor)
        } else {
            primaryText.setTextColor(inactiveTextColor)
            secondaryText.setTextColor(inactiveTextColor)
            rateText.setTextColor(inactiveTextColor)
            addressText.setTextColor(inactiveTextColor)
        }
    }

    private fun bindDividerVisibility(guidance: Guidance?, evChargingZoneData: EvChargingZoneData?) {
        // Depends on whether guidance or charging data exist, not on whether fee or capacity text
        // ended up visible. For example, data with a null total hides capacity but still shows the
        // divider.
        divider.visibility = if (guidance != null || evChargingZoneData != null) View.VISIBLE else View.GONE
    }

    companion object {
        fun create(parent: ViewGroup): ZoneViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val layout = LayoutIds.zoneListItem
            // Passing the parent gives the view its layout params, and false leaves attaching the
            // view to RecyclerView.
            val view = inflater.inflate(layout, parent, false)
            return ZoneViewHolder(view)
        }
    }
}
