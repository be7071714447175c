/*
 * Lists the choices of one FeeZoneChoice. At construction ZoneListItemsBuilder turns it into a
 * fixed item list; each item's type picks a holder class, and binding dispatches on the item's
 * subclass. Option rows show an option's title and description and report taps to
 * OptionClickListener. The other rows show the choice's own texts, a fixed header text or nothing.
 */
package places.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.ResourceIds2
import app.view.applyStyle
import app.viewholders.EmptyViewHolder
import app.viewholders.TextOnlyViewHolder
import app.viewholders.TwoLineViewHolder
import errors.EdgeMode
import parkingzone.FeeZoneChoice
import zoneselection.view.ZoneListItem
import zoneselection.view.ZoneListItemsBuilder

class PaymentOptionsAdapter(private val feeZoneChoice: FeeZoneChoice,
                            private val clickListener: OptionClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Built once and never replaced, so positions stay stable and no notify calls are needed.
     */
    private val items = ZoneListItemsBuilder().buildItems(feeZoneChoice)

    override fun getItemCount(): Int { return items.size }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types 1 and 3 share TwoLineViewHolder; any type the builder emits outside 1 to 4 makes
        // this throw IllegalArgumentException.
        return when (viewType) {
            1 -> TwoLineViewHolder.create(parent)
            3 -> TwoLineViewHolder.create(parent)
            2 -> TextOnlyViewHolder.create(parent)
            4 -> EmptyViewHolder.create(parent)
            else -> throw IllegalArgumentException("Invalid view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        // Safe casts: if an item's type leads to a holder of another class, the cast yields null
        // and the row is left unbound rather than crashing.
        when (item) {
            is ZoneListItem.OptionItem -> bindOptionItem(holder as? TwoLineViewHolder, position)
            is ZoneListItem.HeaderItem -> bindOptionHolder(holder as? TwoLineViewHolder)
            is ZoneListItem.TitleItem -> bindHeaderHolder(holder as? TextOnlyViewHolder)
            is ZoneListItem.SpaceItem -> bindEmptyItem()
        }
    }

    private fun bindOptionHolder(holder: TwoLineViewHolder?) {
        holder?.let {
            it.setPrimaryText(feeZoneChoice.description)
            it.setSecondaryHtml(feeZoneChoice.title)
            it.hideIcon()
            it.itemView.applyStyle(EdgeMode.All)
        }
    }

    private fun bindOptionItem(holder: TwoLineViewHolder?, position: Int) {
        val item = items[position]
        if (item !is ZoneListItem.OptionItem) {
            return
        }

        val option = item.option

        holder?.let {
            it.setPrimaryText(option.title)
            it.setSecondaryText(option.description)
            it.itemView.applyStyle(item.roundedCornerStyle)
            // Set on every bind, so a recycled holder reports the option of its current row.
            it.itemView.setOnClickListener {
                clickListener.onOptionClicked(option)
            }
        }
    }

    private fun bindHeaderHolder(holder: TextOnlyViewHolder?) = holder?.let {
        it.setTextRes(ResourceIds2.headerText)
        it.itemView.applyStyle(EdgeMode.Top)
    }

    private fun bindEmptyItem() { }
}
