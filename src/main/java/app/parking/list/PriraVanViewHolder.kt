/*
 * View holder for one EV charging row. It shows the zone name as the subtitle, the payment
 * account's customer-type label as the fee, the charging status through ParkingViewBinder, and
 * then the favorite state.
 */
package app.parking.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.mapping.customerTypeLabelRes
import app.resources.LayoutIds
import app.resources.ViewIds
import evcharging.PriraVan
import evcharging.EvChargingZone
import favorites.Favorite
import app.payment.ext.PaymentAccount

class PriraVanViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object {
        fun create(parent: ViewGroup): PriraVanViewHolder {
            val view = LayoutInflater
                .from(parent.context)
                .inflate(LayoutIds.priraVanItem, parent, false)
            return PriraVanViewHolder(view)
        }
    }

    private val locationText: TextView = view.findViewById(ViewIds.priraVanLocation)
    private val subtitleText: TextView = view.findViewById(ViewIds.priraVanSubtitle)
    private val statusText: TextView = view.findViewById(ViewIds.priraVanStatus)
    private val feeText: TextView = view.findViewById(ViewIds.priraVanFee)


    private fun bindFee(account: PaymentAccount) {
        // Always made visible because this row type always receives a payment account.
        feeText.visibility = View.VISIBLE
        feeText.setText(account.type.customerTypeLabelRes())
    }

    private fun bindSubtitle(zone: EvChargingZone) {
        subtitleText.text = zone.name
    }

    fun bind(priraVan: PriraVan, favorite: Favorite?, context: Context) {
        bindSubtitle(priraVan.zone)
        bindFee(priraVan.paymentAccount)
        ParkingViewBinder.bindEvCharging(statusText, priraVan, context)
        // Bound after bindSubtitle, so anything it writes to subtitleText replaces the zone name.
        ParkingViewBinder.bindFavorite(locationText, subtitleText, favorite)
    }
}
