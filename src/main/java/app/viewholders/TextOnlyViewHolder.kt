/*
 * A row showing a single message from the textOnlyItem layout, set from a string resource or from
 * plain text.
 */
package app.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import app.resources.LayoutIds
import app.resources.ViewIds

class TextOnlyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val textView: TextView = itemView.findViewById(ViewIds.messageText)

    /**
     * The resource-id variant; setText takes a string instead and accepts null.
     */
    fun setTextRes(@StringRes messageRes: Int) {
        this.textView.setText(messageRes)
    }

    fun setText(message: String?) {
        // A null message shows empty text.
        this.textView.text = message
    }

    companion object {
        fun create(parent: ViewGroup): TextOnlyViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // RecyclerView attaches the view itself, so attachToRoot is false.
            val view = inflater.inflate(LayoutIds.textOnlyItem, parent, false)
            return TextOnlyViewHolder(view)
        }
    }
}
