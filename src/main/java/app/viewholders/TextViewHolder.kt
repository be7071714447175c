/*
 * A row showing one line of text from the textItem layout, set from a resource id or from a
 * non-null string.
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

class TextViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val textView: TextView = itemView.findViewById(ViewIds.listText)

    fun setTextRes(@StringRes messageRes: Int) {
        this.textView.setText(messageRes)
    }

    /**
     * Unlike TextOnlyViewHolder.setText, this takes a non-null String.
     */
    fun setText(text: String) {
        this.textView.text = text
    }

    companion object {
        fun create(parent: ViewGroup): TextViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // parent supplies the layout params; RecyclerView adds the view itself.
            val view = inflater.inflate(LayoutIds.textItem, parent, false)
            return TextViewHolder(view)
        }
    }
}
