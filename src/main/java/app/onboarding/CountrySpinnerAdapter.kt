/*
 * Adapts an array of country items for a spinner, filling a flag emoji, a name and a shared title
 * into each row. The closed spinner view and the dropdown rows each inflate their own layout,
 * reusing convertView when one is given, and both go through bindItem. Only the closed view passes
 * true, which restyles the title and name, choosing between two appearances by useAlternateStyle.
 */
package app.onboarding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import app.resources.ColorResources
import app.resources.LayoutIds
import app.resources.ViewIds

class CountrySpinnerAdapter(
    context: Context,
    items: Array<CountrySpinnerAdapterItem>,
    private val title: String,
    private val useAlternateStyle: Boolean = true,
) : ArrayAdapter<CountrySpinnerAdapterItem>(context, LayoutIds.O0, items) {

    private val inflater = LayoutInflater.from(context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: inflater.inflate(LayoutIds.O0, parent, false)
        return bindItem(position, view, true)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: inflater.inflate(LayoutIds.N0, parent, false)
        return bindItem(position, view, false)
    }

    /**
     * Binds nothing and returns the view unchanged when getItem gives null for the position.
     */
    private fun bindItem(position: Int, view: View, tintTitleAndBody: Boolean): View {
        getItem(position)?.let { item ->
            bindTitle(view, tintTitleAndBody)
            bindFlag(item, view)
            bindName(item, view, tintTitleAndBody)
        }

        return view
    }

    private fun bindFlag(item: CountrySpinnerAdapterItem, view: View) {
        val emojiView = view.findViewById<TextView>(ViewIds.J0)
        emojiView.text = item.flagEmoji
    }

    private fun bindName(item: CountrySpinnerAdapterItem, view: View, tintTitleAndBody: Boolean) {
        val nameView = view.findViewById<TextView>(ViewIds.K0)
        nameView.text = item.name
        // Only the closed view is restyled; dropdown rows keep the appearance their layout gives
        // them.
        if (tintTitleAndBody) {
            val styleId = if (useAlternateStyle)
                ColorResources.b else
                ColorResources.c
            TextViewCompat.setTextAppearance(nameView, styleId)
        }
    }

    private fun bindTitle(view: View, tintTitleAndBody: Boolean) {
        // The lookup is nullable because a layout may lack this id; then no title is set or
        // styled.
        val titleView = view.findViewById<TextView?>(ViewIds.L0)
        titleView?.let { titleV ->
            titleV.text = title
            if (tintTitleAndBody) {
                val styleId = if (useAlternateStyle)
                    ColorResources.d else
                    ColorResources.e
                TextViewCompat.setTextAppearance(titleV, styleId)
            }
        }
    }
}
