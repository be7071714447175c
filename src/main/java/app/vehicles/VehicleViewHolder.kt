package app.vehicles

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.LayoutIds
import app.resources.ViewIds
import com.google.android.material.materialswitch.MaterialSwitch
import vehicle.Vehicle
import vehicle.view.bindVehicle

class VehicleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val imageView: ImageView = view.findViewById(ViewIds.vehicle_image)
    private val nameView: TextView = view.findViewById(ViewIds.vehicle_name)
    private val plateView: TextView = view.findViewById(ViewIds.vehicle_plate)
    private val switchView: MaterialSwitch = view.findViewById(ViewIds.vehicle_switch)

    private fun bindClick(vehicle: Vehicle, clickListener: VehicleClickListener) {
        // A fresh listener replaces the one from the previous bind, so taps always go to the
        // current vehicle.
        itemView.setOnClickListener {
            clickListener.onVehicleClick(vehicle)
        }
    }

    private fun bindSwitch(vehicle: Vehicle, clickListener: VehicleClickListener) {
        // Holders are recycled, so the old listener is removed first; setting isChecked with it
        // still attached would report a click for the previous vehicle.
        switchView.setOnCheckedChangeListener(null)
        switchView.isChecked = vehicle.isChecked
        // Any switch change, on or off, is reported as a click on the vehicle; the new checked
        // state is not passed on.
        switchView.setOnCheckedChangeListener { _, _ -> clickListener.onVehicleClick(vehicle) }
    }

    fun bind(vehicle: Vehicle, context: Context, clickListener: VehicleClickListener) {
        // Name, plate and image are filled by the shared binder; this holder only adds the
        // listeners.
        bindVehicle(nameView, plateView, imageView, vehicle, context)
        bindClick(vehicle, clickListener)
        bindSwitch(vehicle, clickListener)
    }

    companion object Factory {
        fun create(parent: ViewGroup): VehicleViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.item_vehicle, parent, false)
            return VehicleViewHolder(view)
        }
    }
}
