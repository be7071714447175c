/*
 * Holds the icon, name and subtitle views of one vehicle row, looked up once when the holder is
 * built. create inflates item_vehicle against the parent without attaching it, since RecyclerView
 * adds the row itself. bind hands the three views, the vehicle and a context to bindVehicle.
 */
package vehicle.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.LayoutIds
import app.resources.ViewIds
import vehicle.Vehicle

class VehicleViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {
    private val icon: ImageView
    private val name: TextView
    private val subtitle: TextView

    init {
        this.icon = view.findViewById<ImageView>(ViewIds.vehicle_icon)
        this.name = view.findViewById<TextView>(ViewIds.vehicle_name)
        this.subtitle = view.findViewById<TextView>(ViewIds.vehicle_subtitle)
    }

    fun bind(vehicle: Vehicle, context: Context) {
        bindVehicle(name, subtitle, icon, vehicle, context)
    }

    companion object {
        fun create(parent: ViewGroup): VehicleViewHolder {
            val view: View = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.item_vehicle, parent, false)
            return VehicleViewHolder(view)
        }
    }
}
