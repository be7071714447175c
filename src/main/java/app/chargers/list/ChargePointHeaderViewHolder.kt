/*
 * Holds the header row of the charge point list. create inflates charge_point_header, and the
 * constructor looks up the warning and search views once. bind only sets which of them are
 * visible. One text watcher, installed at construction, forwards each edit to whichever listener
 * setOnTextChanged last set.
 */
package app.chargers.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import se.drareto.client.android.R

/**
 * Header row of the charge point list: the account warning and, for long lists, the search field.
 */
internal class ChargePointHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val warningView: TextView = view.findViewById(R.id.chargePointAccountWarning)
    private val searchView: EditText = view.findViewById(R.id.chargePointSearch)
    /**
     * Stays null until setOnTextChanged is called, so edits made before then reach no one.
     */
    private var onTextChanged: ((CharSequence) -> Unit)? = null

    init {
        // One watcher per holder; rebinding only swaps the listener it calls.
        searchView.doAfterTextChanged { onTextChanged?.invoke(it ?: "") }
    }

    /**
     * Only visibility changes; a hidden search field keeps whatever text it already had.
     */
    fun bind(header: EvChargePointHeader) {
        warningView.isVisible = header.showAccountWarning
        searchView.isVisible = header.showSearch
    }

    /**
     * Replaces any earlier listener; the single watcher always calls the current one.
     */
    fun setOnTextChanged(listener: (CharSequence) -> Unit) {
        onTextChanged = listener
    }

    companion object {
        fun create(parent: ViewGroup): ChargePointHeaderViewHolder {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.charge_point_header, parent, false)
            return ChargePointHeaderViewHolder(view)
        }
    }
}
