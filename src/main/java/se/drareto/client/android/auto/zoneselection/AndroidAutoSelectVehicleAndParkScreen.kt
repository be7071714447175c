/*
 * Lists vehicles from the vehicle repository on a car screen so that one can be picked to park in
 * the zone, fee zone and day handed over by the zone details screen. A presenter built in the
 * constructor loads the vehicles and reports back through showVehicles, showLicenseNumberMessage
 * and showParkingConfirmation. showVehicles replaces the held list and calls y5(), and
 * onGetTemplate rebuilds the rows from that list. A row click passes its vehicle to
 * presenter.onVehicleSelected. As the presenter's BroadcastEventListener, the screen also turns
 * each event into a broadcast Intent limited to the app package.
 */
package se.drareto.client.android.auto.zoneselection

import android.content.Intent

import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.CarIcon
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import broadcast.BroadcastEvent
import broadcast.BroadcastEventListener

import carscreen.AutoStrings
import carscreen.BaseScreen
import carscreen.ClickListeners
import carscreen.MessageScreen
import carscreen.MessageScreenExitBehavior

import injection.AutoDependencies

import java.util.ArrayList

import parkingzone.FeeZone
import parkingzone.ParkingZone

import se.drareto.client.android.presenter.androidauto.zoneselection.AndroidAutoSelectVehicleAndParkPresenter

import util.ClientInfo
import util.Colors
import util.PackageNames

import vehicle.Vehicle

import vehicleicon.VehicleTypeIcons

import zonepresenter.AndroidAutoSelectVehicleAndParkView
import zonepresenter.PresenterFactory

class AndroidAutoSelectVehicleAndParkScreen(
    carContext: CarContext,
    parkingZone: ParkingZone,
    feeZone: FeeZone,
    dayToPark: Int
) : BaseScreen(carContext), AndroidAutoSelectVehicleAndParkView, DefaultLifecycleObserver, BroadcastEventListener {

    private val presenter: AndroidAutoSelectVehicleAndParkPresenter
    /**
     * Owned by this screen and only ever replaced in full by showVehicles; buildVehicleList reads
     * it each time a template is built.
     */
    private val vehicles = ArrayList<Vehicle>()

    init {

        lifecycle.a(this)

        val applicationContext = carContext.getApplicationContext()

        // This screen is passed twice because it implements both
        // AndroidAutoSelectVehicleAndParkView and BroadcastEventListener.
        presenter = PresenterFactory.createSelectVehicleAndParkPresenter(
            applicationContext,
            this,
            parkingZone,
            feeZone,
            dayToPark,
            AutoDependencies.provideVehicleRepository(applicationContext),
            this,
            ClientInfo.getClientId(applicationContext).toString()
        )
    }

    override fun onGetTemplate(): Template {

        val listTemplate = ListTemplate.Builder()

        // While loading, no list is set; otherwise a list is always set, even with no vehicles,
        // because buildVehicleList then supplies a placeholder row.
        if (isLoading()) {
            listTemplate.setLoading(true)
        } else {
            listTemplate.setLoading(false)
            listTemplate.setSingleList(
                buildVehicleList()
            )
        }

        listTemplate.setTitle(
            carContext.getString(AutoStrings.selectVehicleTitle)
        )

        listTemplate.b(
            Action.b
        )

        return listTemplate.build()
    }

    private fun buildVehicleList(): ItemList {

        val listBuilder = ItemList.Builder()

        // Only as many rows as the host allows for this list type
        val maxLongElementLabelLines = carContext.getCarService(androidx.car.app.constraints.ConstraintManager::class.java)
            .getContentLimit(2)

        if (vehicles.isNotEmpty()) {

            // take caps the rows at the host limit: five vehicles with a limit of three show only
            // the first three, and a limit above the vehicle count shows them all.
            val vehicleList = vehicles.take(maxLongElementLabelLines)

            for (vehicle in vehicleList) {

                // Captures this loop iteration's vehicle, so each row's click selects its own
                // vehicle.
                val dispatchVehicleSelected = {
                    selectVehicle(vehicle)
                }

                val licenseNumber = vehicle.details.licenseNumber
                val vehicleName = vehicle.name

                // The licence number is preferred as the title and the name takes over only when
                // the number is empty: number ABC123 with name Car gives title ABC123 with text
                // Car, while an empty number gives title Car with no text.
                val description = if (licenseNumber.isNotEmpty()) {
                    licenseNumber
                } else {
                    vehicleName
                }

                val row = Row.Builder()
                    .setTitle(description)
                    .let { builder ->
                        if (description == licenseNumber) {
                            builder.addText(vehicleName)
                        } else {
                            builder
                        }
                    }
                    .setImage(
                        buildVehicleIcon(vehicle)
                    )
                    .setBrowsable(true).let {
                        ClickListeners.onRowClick(
                            it
                        ) {
                            dispatchVehicleSelected.invoke()
                        }
                    }
                    .build()

                listBuilder.addItem(row)
            }
        } else {

            // With no vehicles, the list holds one non-browsable row with the noVehicles text and
            // no click handler.
            listBuilder.addItem(
                Row.Builder()
                    .setTitle(carContext.getString(AutoStrings.noVehicles))
                    .setBrowsable(false)
                    .build()
            )
        }

        return listBuilder.build()
    }

    private fun buildVehicleIcon(vehicle: Vehicle): CarIcon {

        val iconVector = VehicleTypeIcons.forType(
            vehicle.details.type
        ).icon

        // The same colour int is passed as both arguments of createCustom, so the icon tint is the
        // same in light and dark mode.
        val colorInt = Colors.parse(vehicle.details.color.hexCode)
        val contentColor = CarColor.createCustom(colorInt, colorInt)

        return CarIcon
            .Builder(
                IconCompat.createWithResource(carContext, iconVector.resourceId)
            )
            .setTint(contentColor)
            .build()
    }

    override fun showVehicles(vehicles: List<Vehicle>) {
        this.vehicles.clear()
        this.vehicles.addAll(vehicles)
        y5()
    }

    /**
     * The licence number is inserted with String.format, so the vehicleMessageFormat string
     * decides where it appears; no retry listener is passed here.
     */
    override fun showLicenseNumberMessage(licenseNumber: String) {

        showErrorMessage(
            String.format(
                carContext.getString(AutoStrings.vehicleMessageFormat),
                licenseNumber
            )
        )
    }

    /**
     * Shows the confirmation as a MessageScreen with the PopToRoot exit behaviour and null as its
     * third argument.
     */
    override fun showParkingConfirmation() {
        screenManager.l(
            MessageScreen(
                carContext,
                carContext.getString(AutoStrings.parkingConfirmation),
                null,
                MessageScreenExitBehavior.PopToRoot
            )
        )
    }

    /**
     * Only the event's action is carried over, and setPackage limits delivery to the package from
     * PackageNames, so other apps do not receive the intent.
     */
    override fun onBroadcastEvent(event: BroadcastEvent) {
        val intent = Intent(event.action)
        intent.setPackage(PackageNames.getAppPackageName())
        carContext.sendBroadcast(intent)
    }

    /**
     * I1 and onDestroy hold the only calls to start and destroy in this screen.
     */
    override fun I1(owner: LifecycleOwner) {
        presenter.start()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        presenter.destroy()
    }

    /**
     * Row clicks reach the presenter only through this method.
     */
    private fun selectVehicle(vehicle: Vehicle) {
        presenter.onVehicleSelected(vehicle)
    }
}
