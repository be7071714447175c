/*
 * Lists address autocomplete predictions, each row showing a primary text and a secondary text,
 * and supplies a filter that passes every given item through. The filter converts a chosen item to
 * its primary text. On publishing, it only asks the adapter to redraw, so the rows stay whatever
 * the adapter already holds.
 */
package app.onboarding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import app.resources.LayoutIds
import app.resources.ViewIds
import onboarding.register.AddressAutocompletePredictionItem

/**
 * ArrayAdapter for displaying place prediction suggestions.
 * Shows the primary address text with optional secondary text.
 */
internal class PlaceSuggestionAdapter(
    context: Context,
    items: List<AddressAutocompletePredictionItem>
) : ArrayAdapter<AddressAutocompletePredictionItem>(context, LayoutIds.S1, items) {

    /**
     * Built once with the constructor list and this adapter, and returned by getFilter on every
     * call.
     */
    private val filter = SuggestionFilter(items, this)

    override fun getFilter(): Filter = filter

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(LayoutIds.S1, parent, false)

        val item = getItem(position)
        if (item != null) {
            // Both text views are looked up with safe calls, so a layout missing either id leaves
            // that text unset.
            view.findViewById<TextView>(ViewIds.W5)?.text = item.primaryText
            view.findViewById<TextView>(ViewIds.X5)?.text = item.secondaryText
        }

        return view
    }

    /**
     * Custom filter that returns all suggestions without additional filtering.
     */
    private class SuggestionFilter(
        private val items: List<AddressAutocompletePredictionItem>,
        private val adapter: PlaceSuggestionAdapter
    ) : Filter() {

        override fun convertResultToString(resultValue: Any?): CharSequence {
            // Anything other than a prediction item, including null, converts to an empty string.
            return (resultValue as? AddressAutocompletePredictionItem)?.primaryText?.toString() ?: ""
        }

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Return all items unfiltered
            val results = FilterResults()
            results.values = items
            results.count = items.size
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            adapter.notifyDataSetChanged()
        }
    }
}
