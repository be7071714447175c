/*
 * Shows one ongoing parking in a car-screen pane, with its zone, its vehicle and, while the
 * presenter reports it active, its price. The presenter is built in init and drives the screen
 * through the ParkedInView callbacks: showParking pushes a details screen and close pops back to
 * the root. Each resume asks the presenter to load again through onShow. Events the presenter
 * raises come back through onEvent and are rebroadcast as app-internal intents. While the base
 * screen's active flag is set, the pane shows only a loading state.
 */
package car.parking

import android.content.Intent
import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.Pane
import androidx.car.app.model.PaneTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidauto.createParkedInPresenter
import androidauto.ParkedInView
import app.car.screen.BaseCarScreen
import app.car.screen.getVehicleLabel
import app.car.screen.getParkingLabel
import app.car.screen.StringIds
import app.car.screen.setActionClick
import app.events.AppEvent
import app.events.EventListener
import app.factory.createGateway
import app.user.formatPrice
import app.factory.createReceiverRegistry
import app.platform.AppIdProvider
import app.platform.PackageInfoReader
import se.drareto.client.android.presenter.androidauto.cyrato.AndroidAutoParkedInPresenter
import shortterm.CyraTo

/**
 * The screen is its own lifecycle observer, so onResume here runs whenever the car host shows it
 * again.
 */
class ParkedInScreen(carContext: CarContext, private val parking: CyraTo) : BaseCarScreen(carContext), ParkedInView, EventListener, DefaultLifecycleObserver {

    private val presenter: AndroidAutoParkedInPresenter

    init {
        val context = carContext.applicationContext
        // The screen is passed in two argument positions because it implements both ParkedInView
        // and EventListener; the app version code goes in as a string.
        presenter = createParkedInPresenter(
            context,
            this,
            parking,
            createReceiverRegistry(context),
            createGateway(context),
            this,
            PackageInfoReader.getVersionCode(context).toString()
        )

        // Registers this screen as a lifecycle observer so onResume can ask the presenter to load when
        // the screen is shown.
        lifecycle.addObserver(this)
    }

    private fun buildParkingRow(): Row {
        return Row.Builder()
            .setTitle(getParkingLabel(parking.parkingZone))
            .addText(parking.parkingZone.name)
            .build()
    }

    /**
     * Fills the price_format string with the formatted total cost of the given parking.
     */
    private fun formatPriceText(parking: CyraTo): String {
        return String.format(carContext.getString(StringIds.price_format), formatPrice(parking.cost.totalCost))
    }

    private fun buildCostRow(): Row {
        val builder = Row.Builder()
            .setTitle(getVehicleLabel(parking.vehicle))

        // The price line appears only while the presenter reports the parking active; otherwise
        // the row shows just the vehicle title.
        if (presenter.isParkingActive()) {
            builder.addText(formatPriceText(parking))
        }

        return builder.build()
    }

    /**
     * Red stop action whose click is handed to the presenter; the screen does not end the parking
     * itself.
     */
    private fun buildEndParkingAction(): Action {
        return Action.Builder()
            .setTitle(carContext.getString(StringIds.stop_parking))
            .setBackgroundColor(CarColor.RED)
            .setActionClick { presenter.onStopParkingClick() }
            .build()
    }

    /**
     * Pushes the details screen on top of this one, so the back stack becomes list, parked-in,
     * details.
     */
    override fun showParking(parking: CyraTo) {
        screenManager.push(ParkingDetailsScreen(carContext, parking))
    }

    /**
     * Turns the event's name into an intent action and limits delivery to this app's own package
     * by application id.
     */
    override fun onEvent(event: AppEvent) {
        val intent = Intent(event.name)
        intent.setPackage(AppIdProvider.getApplicationId())
        carContext.sendBroadcast(intent)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        presenter.onShow()
    }

    /**
     * Pops every screen above the root, not just this one.
     */
    override fun close() {
        screenManager.popToRoot()
    }

    override fun onGetTemplate(): Template {
        val pane = Pane.Builder()

        // While active is set, only a loading pane is shown, with no rows or actions.
        if (active) {
            pane.setLoading(true)
        } else {
            pane.addRow(buildParkingRow())
            pane.addRow(buildCostRow())
            // The stop action is added only when the presenter allows stopping.
            if (presenter.isStopParkingAllowed()) {
                pane.addAction(buildEndParkingAction())
            }
        }

        return PaneTemplate.Builder(pane.build())
            .setHeaderAction(Action.BACK)
            .setTitle(carContext.getString(StringIds.parked_in_title))
            .build()
    }
}
