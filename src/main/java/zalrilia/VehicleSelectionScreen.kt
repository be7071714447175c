/*
 * Lists the driver's vehicles for a chosen zone, fee zone and duration, and starts parking with
 * the vehicle that is tapped. The presenter is created in init with this screen as both its view
 * and its event listener. On each resume it is asked to show the list, and it answers through
 * showVehicles, which refills the list and calls invalidate. It can also go back, pop to the root
 * with a message, or show a licence message. App events it raises are sent as broadcasts confined
 * to this app's package.
 */
package zalrilia

import androidx.car.app.CarContext
import androidx.car.app.constraints.ConstraintManager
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
import android.content.Intent
import app.car.screen.BaseCarScreen
import app.car.screen.StringIds
import app.car.screen.setRowClick
import app.events.AppEvent
import app.events.EventListener
import app.platform.AppIdProvider
import app.platform.parseColorOr
import app.platform.PackageInfoReader
import app.car.screen.PopBehaviour
import app.car.screen.MessageScreen
import app.factory.createReceiverRegistry
import zoneselection.PresenterFactory
import zoneselection.VehicleSelectionView
import vehicle.Vehicle
import vehiclelist.VehicleIconMapper
import parkingzone.FeeZone
import parkingzone.ParkingZone
import se.drareto.client.android.presenter.androidauto.zoneselection.AndroidAutoSelectVehicleAndParkPresenter

class VehicleSelectionScreen(
    carContext: CarContext,
    parkingZone: ParkingZone,
    feeZone: FeeZone,
    duration: Int
) : BaseCarScreen(carContext), VehicleSelectionView, DefaultLifecycleObserver, EventListener {

    private val presenter: AndroidAutoSelectVehicleAndParkPresenter
    /**
     * Filled only by showVehicles, which replaces the whole contents each time.
     */
    private val vehicles = mutableListOf<Vehicle>()

    init {
        // Observer is registered before the presenter exists, so onResume relies on the presenter
        // being set by the end of init.
        lifecycle.addObserver(this)

        // The receiver registry comes from the application context, so it is not tied to this
        // screen.
        presenter = PresenterFactory.createVehicleSelectionPresenter(
            ctx = carContext.applicationContext,
            view = this,
            parkingZone = parkingZone,
            feeZone = feeZone,
            duration = duration,
            notificationScheduler = createReceiverRegistry(carContext.applicationContext),
            eventListener = this,
            appVersion = PackageInfoReader.getVersionCode(carContext.applicationContext).toString()
        )
    }

    override fun onGetTemplate(): Template {
        val list = ListTemplate.Builder()
            .apply {
                // While the inherited active flag is set, a spinner is shown and no list is
                // attached.
                if (active)
                    setLoading(true)
                else {
                    setLoading(false)
                    setSingleList(buildVehicleList())
                }
            }
            .setTitle(carContext.getString(StringIds.vehicleListTitle))
            .setHeaderAction(Action.BACK)
            .build()

        return list
    }

    private fun buildVehicleList(): ItemList {
        val builder = ItemList.Builder()

        // Host limit on the number of rows
        val limit = carContext.getCarService(ConstraintManager::class.java)
            .getContentLimit(2)

        // With no vehicles, one row with the message is shown. It has no click handler, so nothing
        // can be selected.
        if (vehicles.isEmpty()) {
            builder.addItem(
                Row.Builder()
                    .setTitle(carContext.getString(StringIds.noVehiclesMessage))
                    .setBrowsable(false)
                    .build()
            )
        } else {
            // Vehicles past the host's row limit are not shown and cannot be chosen.
            vehicles.take(limit)
                .forEach { vehicle ->
                    builder.addItem(
                        Row.Builder()
                            .setTitle(buildVehicleName(vehicle = vehicle))
                            .apply {
                                // Named vehicles also show their display name
                                if (buildVehicleName(vehicle = vehicle) == vehicle.personalization.name)
                                    // The title equals the personal name only when that name is
                                    // non-empty. So a named vehicle gets its licence number as a
                                    // second line, and an unnamed one already shows the licence
                                    // number as its title.
                                    addText(vehicle.licenseNumber)
                            }
                            .setImage(buildVehicleIcon(vehicle = vehicle))
                            .setBrowsable(true)
                            .setRowClick { onRowClicked(this, vehicle) }
                            .build()
                    )
                }
        }

        return builder.build()
    }

    /**
     * An empty personal name falls back to the licence number. For example, a name of "" with
     * licence "XYZ 123" gives the title "XYZ 123".
     */
    private fun buildVehicleName(vehicle: Vehicle): CharSequence {
        var label: CharSequence = vehicle.personalization.name

        if (label.isEmpty())
            label = vehicle.licenseNumber

        return label
    }

    private fun buildVehicleIcon(vehicle: Vehicle): CarIcon {
        val iconPair = VehicleIconMapper.getIconPair(vehicle.personalization.model)
        val icon = iconPair.paddedIcon.resId
        val colorString = vehicle.personalization.color.hexCode
        val color = parseColorOr(colorString)
        // The same colour is passed for both of its variants, so the tint does not change between
        // them.
        val tint = CarColor.createCustom(color, color)

        return CarIcon.Builder(IconCompat.createWithResource(carContext, icon))
            .setTint(tint)
            .build()
    }

    private fun selectVehicle(vehicle: Vehicle) {
        presenter.startParking(vehicle = vehicle)
    }

    override fun showVehicles(vehicles: List<Vehicle>) {
        this.vehicles.clear()
        this.vehicles.addAll(vehicles)

        invalidate()
    }

    /**
     * The event name becomes the intent action, and setPackage limits delivery to receivers in
     * this app.
     */
    override fun onEvent(event: AppEvent) {
        val intent = Intent(event.name)
        intent.setPackage(AppIdProvider.getApplicationId())
        carContext.sendBroadcast(intent)
    }

    /**
     * The message screen is pushed on top of this one and uses the pop-to-root behaviour.
     */
    override fun showPopToRoot() {
        screenManager.push(
            MessageScreen(
                carContext = carContext,
                message = carContext.getString(StringIds.popToRootMessage),
                actionTitle = null,
                popBehaviour = PopBehaviour.PopToRoot
            )
        )
    }

    /**
     * The presenter is asked to show the list on every resume, not only the first.
     */
    override fun onResume(owner: LifecycleOwner) {
        presenter.onShow()
    }

    override fun goBack() {
        screenManager.pop()
    }

    /**
     * The localized format string gets the licence number as its only argument.
     */
    override fun showLicenseMessage(licenseNumber: String) {
        showMessage(
            null,
            String.format(
                carContext.getString(StringIds.licenseMessageFormat),
                licenseNumber
            )
        )
    }

    companion object {

        /**
         * Routes a row tap to the screen instance so that the presenter starts parking with that
         * vehicle.
         */
        private fun onRowClicked(screen: VehicleSelectionScreen, vehicle: Vehicle) {
            screen.selectVehicle(vehicle)
        }
    }
}
