/*
 * A row with a primary text, a secondary text and an icon. The secondary line takes plain text or
 * HTML, and both lines are set through setTextOrHide.
 */
package app.viewholders

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources.LayoutIds
import app.resources.ViewIds
import app.view.setTextOrHide

class TwoLineViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val primaryText: TextView = itemView.findViewById(ViewIds.primaryText)
    private val secondaryText: TextView = itemView.findViewById(ViewIds.secondaryText)
    private val iconView: ImageView = itemView.findViewById(ViewIds.rowIcon)

    fun hideIcon() {
        // GONE frees the icon's layout space; no method here restores it, so it stays hidden on a
        // recycled holder.
        iconView.visibility = View.GONE
    }

    fun setPrimaryText(primaryText: String) {
        this.primaryText.setTextOrHide(primaryText)
    }

    fun setSecondaryHtml(secondaryText: String) {
        // Legacy mode parses the HTML into styled text, keeping link spans from anchor tags.
        val text = HtmlCompat.fromHtml(secondaryText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Makes those links respond to taps; this movement method stays on the view if
        // setSecondaryText is later called on the same holder.
        this.secondaryText.movementMethod = LinkMovementMethod.getInstance()

        this.secondaryText.setTextOrHide(text)
    }

    fun setSecondaryText(secondaryText: String) {
        this.secondaryText.setTextOrHide(secondaryText)
    }

    companion object {
        fun create(parent: ViewGroup): TwoLineViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(LayoutIds.twoLineItem, parent, false)
            // parent supplies the layout params; RecyclerView attaches the view itself.
            return TwoLineViewHolder(view)
        }
    }
}
