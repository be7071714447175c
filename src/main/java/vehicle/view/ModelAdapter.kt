/*
 * Shows vehicle model icons in a RecyclerView and reports the tapped position to a
 * ModelSelectListener. Each bound row gets a mutated copy of the item's padded icon, tinted with
 * the single model_icon_tint color, and a checkmark only on the row equal to selectedPosition.
 * setSelectedPosition only stores the index, so the rows change after they are bound again.
 */
package vehicle.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources.LayoutIds
import app.resources.ColorRes
import app.resources.ViewIds
import vehiclelist.IconPair

class ModelAdapter(private val items: List<IconPair>, private val listener: ModelSelectListener) : RecyclerView.Adapter<ModelAdapter.TypeIconViewHolder>() {
    /**
     * Starts at 0, so the first model is checked before any selection is set.
     */
    private var selectedPosition: Int? = 0

    inner class TypeIconViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(ViewIds.model_icon)
        val checkmark: ImageView = view.findViewById(ViewIds.model_checkmark)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeIconViewHolder {
        val view: View = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_vehicle_model, parent, false)
        return TypeIconViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: TypeIconViewHolder, position: Int) {
        val item: IconPair = items.get(position)
        val context: Context = holder.itemView.getContext()
        holder.icon.setImageDrawable(createIconDrawable(context, item))
        // The position is captured when the row is bound, and that index is what the listener
        // receives.
        holder.itemView.setOnClickListener(View.OnClickListener { view: View -> onItemClick(position, view) })
        holder.checkmark.setVisibility(if (position == selectedPosition) View.VISIBLE else View.GONE)
    }

    private fun createIconDrawable(context: Context, iconPair: IconPair): Drawable? {
        val icon: Drawable? = ContextCompat.getDrawable(context, iconPair.paddedIcon.resId)
        // mutate keeps the tint off the shared drawable state of the same icon resource.
        val iconCopy: Drawable? = icon?.mutate()
        // Every icon gets the same tint, so items differ only by their drawable shape.
        val tint: Int = context.getColor(ColorRes.model_icon_tint)
        if (iconCopy != null) {
            iconCopy.setColorFilter(
                PorterDuffColorFilter(
                    tint,
                    PorterDuff.Mode.SRC_ATOP
                )
            )
        }
        return iconCopy
    }

    private fun onItemClick(position: Int, view: View) {
        listener.onPositionClick(position)
    }

    fun setSelectedPosition(position: Int) {
        // Doesn't notify the adapter; the caller must refresh the rows for the checkmark to move.
        selectedPosition = position
    }
}
