/*
 * An adapter for list widgets that shows strings in labelItem rows and can cap how many rows it
 * reports.
 */
package app.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.resources.LayoutIds
import app.resources.ViewIds

class StringListAdapter(
    context: Context,
    private val items: List<String>,
    private val maxCount: Int?
) : ArrayAdapter<String>(context, LayoutIds.labelItem, items) {

    /**
     * Swaps the adapter's contents for the given list, then tells observers to redraw.
     */
    fun replaceItems(items: List<String>) {
        clear()
        addAll(items)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        // Caps the count at maxCount: with maxCount 3 and 5 items this returns 3, with 2 items it
        // returns 2, and with null it returns all items.
        return maxCount?.let { minOf(it, super.getCount()) } ?: super.getCount()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses convertView when given, so rows are inflated only when none can be recycled.
        val view = convertView ?: LayoutInflater.from(context).inflate(LayoutIds.labelItem, parent, false)
        val textView: TextView? = view.findViewById(ViewIds.labelText)
        textView?.text = getItem(position)
        return view
    }

}
