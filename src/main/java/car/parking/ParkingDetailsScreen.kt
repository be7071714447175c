/*
 * Shows a read-only summary of one parking in a pane: zone and vehicle, then cost and parked
 * duration, plus a Close action. It has no presenter and loads nothing, so every value comes from
 * the CyraTo passed in. While the base screen's active flag is set, it shows a loading pane
 * instead. Close pops the whole screen stack back to the root.
 */
package car.parking

import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.Pane
import androidx.car.app.model.PaneTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import app.car.screen.BaseCarScreen
import app.car.screen.getVehicleLabel
import app.car.screen.getParkingLabel
import app.car.screen.StringIds
import app.car.screen.setActionClick
import app.factory.createCurrencyFormatter
import app.factory.createDateTimeFormatter
import shortterm.CyraTo
import shortterm.CyraToCost

class ParkingDetailsScreen(carContext: CarContext, private val parking: CyraTo) : BaseCarScreen(carContext) {

    /**
     * Despite the name, this builds the cost line: the cost label, a colon, then totalCost
     * formatted with its currency.
     */
    private fun formatTimeLabel(cost: CyraToCost): String {
        val context = carContext.applicationContext
        val formatter = createCurrencyFormatter(context)

        return carContext.getString(StringIds.cost_label) + ": " + formatter.format(cost.totalCost, cost.currency)
    }

    /**
     * Builds the duration line from parkedTimeInMinutes with the app's date-time formatter; the
     * label is the duration string, not a zone.
     */
    private fun formatZoneInfo(parking: CyraTo): String {
        val context = carContext.applicationContext
        val formatter = createDateTimeFormatter(context)

        return carContext.getString(StringIds.duration_label) + ": " + formatter.format2(parking.duration.parkedTimeInMinutes, true, false)
    }

    private fun closeScreen() {
        // Returns to the first screen, closing the parking screens on top of it.
        screenManager.popToRoot()
    }

    override fun onGetTemplate(): Template {
        val pane = Pane.Builder()

        if (active) {
            pane.setLoading(true)
        } else {
            pane.addRow(
                Row.Builder()
                    .setTitle(getParkingLabel(parking.parkingZone))
                    .addText(getVehicleLabel(parking.vehicle))
                    .build()
            )
            pane.addRow(
                Row.Builder()
                    .setTitle(formatTimeLabel(parking.cost))
                    .addText(formatZoneInfo(parking))
                    .build()
            )
            // Close is the only action on the pane; it leaves every parking screen at once, not
            // just this one.
            pane.addAction(
                Action.Builder()
                    .setTitle(carContext.getString(StringIds.close))
                    .setBackgroundColor(CarColor.PRIMARY)
                    .setActionClick { closeScreen() }
                    .build()
            )
        }

        // The header carries the app icon rather than a back action, so the Close action is the
        // screen's own way out.
        return PaneTemplate.Builder(pane.build())
            .setHeaderAction(Action.APP_ICON)
            .setTitle(carContext.getString(StringIds.parking_details_title))
            .build()
    }
}
