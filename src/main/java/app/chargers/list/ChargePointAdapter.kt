/*
 * Shows one header row followed by charge points, narrowing them by a case-insensitive match on
 * description as the header's search text changes. setChargePoints fills both lists and stores the
 * warning flag. The header's text callback refilters from the full list and redraws. Row clicks go
 * to the supplied listener.
 */
package app.chargers.list

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import errors.EdgeMode
import evcharging.EvChargePoint
import app.view.applyStyle

/**
 * RecyclerView adapter that binds a list of charge points.
 */
internal class ChargePointAdapter(private val clickListener: ChargePointClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_HEADER = 1
        private const val TYPE_CHARGE_POINT = 2
    }

    private var showAccountWarning: Boolean = false
    private val allChargePoints = mutableListOf<EvChargePoint>()
    /**
     * Rows after the header; each filter call replaces this list with a new one built from
     * allChargePoints.
     */
    private var filteredChargePoints = mutableListOf<EvChargePoint>()

    /**
     * An empty query matches every description, so clearing the search restores the full list.
     */
    private fun filter(query: String) {
        allChargePoints.let {
            filteredChargePoints = it.filter { cp ->
                cp.description.contains(query, true)
            }.toMutableList()
        }
    }

    /**
     * Counts the full list, not the filtered one, so the search box stays visible while a query
     * narrows the results below five.
     */
    private fun isLongList(): Boolean = allChargePoints.size >= 5

    /**
     * Only the last filtered row gets the bottom edge; with three rows, index 2 is Bottom and 0
     * and 1 are None.
     */
    private fun getItemPosition(index: Int): EdgeMode {
        val lastIndex = filteredChargePoints.lastIndex
        return if (index == lastIndex) EdgeMode.Bottom else EdgeMode.None
    }

    private fun bindChargePointItem(holder: ChargePointViewHolder, chargePoint: EvChargePoint) {
        holder.bind(chargePoint)
        holder.itemView.setOnClickListener { clickListener.onChargePointClick(chargePoint) }
    }

    private fun bindChargePoint(holder: ChargePointViewHolder, position: Int) {
        // Skips the header: position 1 maps to index 0.
        val index = position - 1
        bindChargePointItem(holder, filteredChargePoints[index])
        val item = holder.itemView
        item.applyStyle(getItemPosition(index))
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun bindHeader(holder: ChargePointHeaderViewHolder) {
        holder.bind(
            EvChargePointHeader(
                showAccountWarning = showAccountWarning,
                showSearch = isLongList()
            )
        )
        holder.itemView.applyStyle(EdgeMode.Top)
        // Each text change refilters and redraws every row, including the header.
        holder.setOnTextChanged { text ->
            filter(text.toString())
            notifyDataSetChanged()
        }
    }

    /**
     * The extra slot is the header, so the count is 1 even when nothing matches.
     */
    override fun getItemCount(): Int = filteredChargePoints.size + 1

    override fun getItemViewType(position: Int) = when (position) {
        0 -> TYPE_HEADER
        else -> TYPE_CHARGE_POINT
    }

    /**
     * Set the list of charge points to be bound.
     *
     * @param chargePoints list of charge points.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setChargePoints(chargePoints: List<EvChargePoint>, showAccountWarning: Boolean) {
        // Both lists get the new items, so any earlier filter is dropped until the header text
        // changes again.
        allChargePoints.clear()
        allChargePoints.addAll(chargePoints)

        filteredChargePoints.clear()
        filteredChargePoints.addAll(chargePoints)

        this.showAccountWarning = showAccountWarning

        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when (getItemViewType(position)) {
        TYPE_HEADER -> bindHeader(holder as ChargePointHeaderViewHolder)
        TYPE_CHARGE_POINT -> bindChargePoint(holder as ChargePointViewHolder, position)
        else -> {}
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_HEADER -> ChargePointHeaderViewHolder.create(parent)
        TYPE_CHARGE_POINT -> ChargePointViewHolder.create(parent)
        else -> throw IllegalArgumentException("Unsupported view type: $viewType")
    }
}
