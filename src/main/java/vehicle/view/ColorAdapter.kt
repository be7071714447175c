/*
 * Shows a list of VehicleColor entries as tinted circle icons in a RecyclerView and reports taps
 * by position to a ColorSelectListener. Each bound row gets its own copy of the circle drawable,
 * tinted with the item's hex color. A contrast badge is shown when the color isHardToSeeOn the
 * current theme, and a selection mark appears on the row equal to selectedPosition.
 * setSelectedPosition only stores the index; rows show the change once they are bound again.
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
import app.mapping.isHardToSeeOn
import app.platform.parseColorOr
import app.platform.resolveTheme
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.ViewIds
import vehicle.VehicleColor

class ColorAdapter(
    private val items: List<VehicleColor>,
    private val listener: ColorSelectListener
) : RecyclerView.Adapter<ColorAdapter.ColorViewHolder>() {

    /**
     * Starts at 0, so the first row is marked before any selection is set.
     */
    private var selectedPosition: Int? = 0

    inner class ColorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(ViewIds.color_icon)
        val badge: ImageView = view.findViewById(ViewIds.color_contrast_badge)
        val selectionMark: ImageView = view.findViewById(ViewIds.color_selected_mark)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        val view = LayoutInflater.from(parent.getContext())
            .inflate(LayoutIds.item_vehicle_color, parent, false)
        return ColorViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long {
        // The id equals the row index, so an id follows a position, not a color.
        return position.toLong()
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        val item: VehicleColor = items[position]
        val context: Context = holder.itemView.getContext()
        holder.icon.setImageDrawable(createIconDrawable(context, item))
        // The position is captured at bind time; a tap reports that index.
        holder.itemView.setOnClickListener { view: View -> onItemClick(position, view) }
        holder.badge.setVisibility(
            if (item.isHardToSeeOn(resolveTheme(context)))
                View.VISIBLE
            else
                View.GONE
        )
        holder.selectionMark.setVisibility(
            if ((position == selectedPosition)
            )
                View.VISIBLE
            else
                View.GONE
        )
    }

    private fun createIconDrawable(context: Context, color: VehicleColor): Drawable? {
        val icon: Drawable? = ContextCompat.getDrawable(context, ResourceIds.vehicle_color_circle)
        // mutate gives this row its own drawable state, so the color filter doesn't spread to
        // other rows that use the same resource.
        val iconCopy: Drawable? = icon?.mutate()
        val colorValue: Int = parseColorOr(color.hexCode)
        if (iconCopy != null) {
            // SRC_ATOP paints the color only over the circle's opaque pixels, which keeps its
            // shape.
            iconCopy.setColorFilter(PorterDuffColorFilter(colorValue, PorterDuff.Mode.SRC_ATOP))
        }
        return iconCopy
    }

    private fun onItemClick(position: Int, view: View) {
        listener.onIndexClick(position)
    }

    fun setSelectedPosition(position: Int) {
        // No notify call is made here, so the caller must refresh the rows.
        selectedPosition = position
    }
}
