/*
 * View holder for one parking row, filled from either a long-term parking (bindLongTerm) or a
 * short-term one (bindParking). Both paths set the zone name, a payment-type label, the end-time
 * text, the plate and the vehicle icon, then pass the favorite and EV state to ParkingViewBinder.
 * They differ only in the time line. Long-term rows show an absolute date, or a no-end-time text
 * for subscriptions. Short-term rows show the formatted end only when the parking can be stopped.
 * The vehicle icon goes on the badge when the vehicle has a name, otherwise next to the plate.
 */
package app.parking.list

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.mapping.customerTypeLabelRes
import app.resources.DimenRes
import app.resources.LayoutIds
import app.resources.Strings
import app.resources.ViewIds
import vehicle.VehiclePersonalization
import vehicle.Vehicle
import parkingzone.ParkingZone
import errors.ParkingPreferences
import java.text.DateFormat
import java.util.Date
import app.longterm.model.SylaTro
import favorites.Favorite
import app.payment.ext.PaymentAccount
import shortterm.CyraTo
import shortterm.isAllowedToStop
import vehiclelist.createVehicleDrawable

class ParkingViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object {
        /**
         * Inflated with attachToRoot false because RecyclerView attaches the row itself.
         */
        fun create(parent: ViewGroup): ParkingViewHolder {
            val view = LayoutInflater
                .from(parent.context)
                .inflate(LayoutIds.parkingItem, parent, false)
            return ParkingViewHolder(view)
        }
    }

    private val titleText: TextView = view.findViewById(ViewIds.parkingTitle)
    private val subtitleText: TextView = view.findViewById(ViewIds.parkingSubtitle)
    private val timeText: TextView = view.findViewById(ViewIds.parkingTime)
    private val plateText: TextView = view.findViewById(ViewIds.parkingPlate)
    private val badgeText: TextView = view.findViewById(ViewIds.parkingBadge)
    private val noTimeText: TextView = view.findViewById(ViewIds.parkingNoTime)
    private val logoView: TextView = view.findViewById(ViewIds.parkingLogo)

    /**
     * The icon is sized from a dimension resource, so all rows draw it at the same pixel size.
     */
    private fun createIcon(vehiclePersonalization: VehiclePersonalization, context: Context): Drawable? =
        createVehicleDrawable(
            context, vehiclePersonalization.model,
            vehiclePersonalization.color.hexCode, true,
            context.resources.getDimensionPixelSize(DimenRes.vehicleIconSize)
        )

    /**
     * Shows the payment account's customer-type label in timeText, and hides the view when there
     * is no account so a recycled row shows no stale label.
     */
    private fun bindEndTime(account: PaymentAccount?) {
        if (account != null) {
            timeText.visibility = View.VISIBLE
            timeText.setText(account.type.customerTypeLabelRes())
        } else {
            timeText.visibility = View.GONE
        }
    }

    private fun bindTime(
        parking: SylaTro, context: Context,
        relativeDateTimeFormatter: DateFormat
    ) {
        // Subscriptions have no end, so they get fixed text instead of a date.
        if (parking.subscription) {
            bindNoTime(context)
        } else {
            bindDateTime(parking, context, relativeDateTimeFormatter)
        }
    }

    private fun bindRelativeTime(
        parking: CyraTo,
        context: Context,
        relativeDateTimeFormatter: ParkingPreferences
    ) {
        // When stopping is not allowed the line is hidden, which also clears what a recycled row
        // showed before.
        if (parking.isAllowedToStop()) {
            val relativeTime = String.format(
                context.getString(Strings.parkingEndTimeFormat),
                relativeDateTimeFormatter.format(parking.duration.end)
            )
            noTimeText.text = relativeTime
            noTimeText.visibility = View.VISIBLE
        } else {
            noTimeText.visibility = View.GONE
        }
    }

    private fun bindDateTime(parking: SylaTro,
                             context: Context,
                             relativeDateTimeFormatter: DateFormat
    ) {
        val formattedTime = String.format(
            context.getString(Strings.sylaTroDateFormat),
            relativeDateTimeFormatter.format(Date(parking.endTime))
        )
        noTimeText.text = formattedTime
    }

    private fun bindNoTime(context: Context) {
        val noTime = context.getString(Strings.sylaTroNoEndTime)
        noTimeText.text = noTime
    }

    private fun bindVehicle(vehicle: Vehicle, context: Context) {
        bindPlate(vehicle.licenseNumber)
        bindLogo(vehicle.personalization, context)
    }

    private fun bindPlate(plate: String?) {
        plateText.text = plate
    }

    private fun bindLogo(vehiclePersonalization: VehiclePersonalization, context: Context) {
        val icon: Drawable? = createIcon(vehiclePersonalization, context)

        val badgeTitle = vehiclePersonalization.name
        // Example: a name "Work car" shows the badge with the icon, while an empty name hides the
        // badge and moves the icon beside the plate.
        if (badgeTitle.length > 0) {
            bindBadge(badgeTitle, icon)
        } else {
            bindNoBadge(icon)
        }
    }

    private fun bindBadge(title: String?, icon: Drawable?) {
        badgeText.text = title
        badgeText.visibility = View.VISIBLE
        // The plate's drawable is cleared so the icon appears only once; bindNoBadge does the
        // reverse.
        badgeText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
        plateText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    private fun bindNoBadge(icon: Drawable?) {
        badgeText.visibility = View.GONE
        plateText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
    }

    private fun bindName(parkingZone: ParkingZone) {
        subtitleText.text = parkingZone.name
    }

    fun bindLongTerm(
        sylaTro: SylaTro,
        favorite: Favorite?,
        context: Context,
        dateFormat: DateFormat
    ) {
        bindName(sylaTro.parkingZone)
        bindEndTime(sylaTro.paymentAccount)
        bindTime(sylaTro, context, dateFormat)
        bindVehicle(sylaTro.vehicle, context)
        // Runs after bindName, so anything written here to subtitleText replaces the zone name.
        ParkingViewBinder.bindFavorite(titleText, subtitleText, favorite)
        ParkingViewBinder.bindEvCharging(logoView, sylaTro.priraVan, context)
    }

    fun bindParking(
        parking: CyraTo,
        favorite: Favorite?,
        context: Context,
        relativeDateTimeFormatter: ParkingPreferences
    ) {
        bindName(parking.parkingZone)
        bindEndTime(parking.paymentAccount)
        bindRelativeTime(parking, context, relativeDateTimeFormatter)
        bindVehicle(parking.vehicle, context)
        ParkingViewBinder.bindFavorite(titleText, subtitleText, favorite)
        ParkingViewBinder.bindEvCharging(logoView, parking.priraVan, context)
    }
}
