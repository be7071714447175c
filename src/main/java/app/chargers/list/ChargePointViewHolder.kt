/*
 * Shows one charge point as a list row with title, subtitle and status text. The three text views
 * are looked up once, when the holder is constructed. bind fills them from the charge point, so a
 * recycled holder shows only the latest data. create inflates the row layout.
 */
package app.chargers.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import evcharging.EvChargePoint
import app.resources.LayoutIds
import app.resources.ViewIds

/**
 * View holder for displaying a charge point.
 */
internal class ChargePointViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {
    private val titleView: TextView = view.findViewById(ViewIds.title)
    private val subtitleView: TextView = view.findViewById(ViewIds.subtitle)
    private val statusView: TextView = view.findViewById(ViewIds.status)

    private fun setTitle(title: String?) {
        titleView.text = title
    }

    private fun setSubtitle(subtitle: String?) {
        subtitleView.text = subtitle
    }

    private fun setStatus(status: String?) {
        statusView.text = status
        // A null status leaves the view empty and hides it; any non-null status, even an empty
        // one, shows it.
        statusView.isVisible = status != null
    }

    fun bind(chargePoint: EvChargePoint) {
        val context = itemView.context
        setTitle(chargePoint.name)
        setSubtitle(chargePoint.description)
        setStatus(chargePoint.statusText(context))
    }

    companion object {
        fun create(parent: ViewGroup): ChargePointViewHolder {
            // Passing false leaves the view detached, because RecyclerView adds it to the parent
            // itself.
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.chargePointItem, parent, false)
            return ChargePointViewHolder(view)
        }
    }
}
