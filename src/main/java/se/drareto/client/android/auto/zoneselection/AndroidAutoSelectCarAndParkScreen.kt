/*
 * Android Auto list screen that shows the user's cars and starts parking in a given zone for the
 * one that is tapped. Construction builds a presenter from the zone, fee zone, duration, a cars
 * provider and a device id, and registers the screen as its own lifecycle observer so that a
 * lifecycle callback can attach the presenter. The presenter pushes cars in through showCars,
 * which caches them and invalidates the screen, so onGetTemplate rebuilds the list. A row tap goes
 * back to the presenter, and the other view callbacks show an error message, push a confirmation
 * screen or send a broadcast.
 */
package se.drareto.client.android.auto.zoneselection

import android.content.Intent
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
import b9.Injection
import parkingzone.FeeZone
import ec.ParkingZone
import lb.AppInfo
import lb.ColorUtils
import lb.Device
import j9.IconResolver
import md.CarAndParkView
import md.createAndroidAutoSelectCarAndParkPresenter
import qe.ScreenMarker
import se.drareto.client.android.presenter.androidauto.zoneselection.AndroidAutoSelectCarAndParkPresenter
import tb.Car
import v8.CarScreen
import v8.MessageScreen
import v8.R
import v8.withClickAction

class AndroidAutoSelectCarAndParkScreen(
        carContext: CarContext,
        parkingZone: ParkingZone,
        feeZone: FeeZone,
        durationMinutes: Int
) : CarScreen(carContext), CarAndParkView, DefaultLifecycleObserver, ScreenMarker {

    /**
     * Local copy of the last list received in showCars. It is replaced as a whole, never merged,
     * and is read only when the template is built.
     */
    private val cars: MutableList<Car> = ArrayList()

    private val presenter: AndroidAutoSelectCarAndParkPresenter

    init {
        // Registering here makes this screen receive its own lifecycle callbacks, one of which
        // attaches the presenter. The screen itself is passed to the presenter as both the view
        // and the screen marker.
        lifecycle.addObserver(this)
        presenter = createAndroidAutoSelectCarAndParkPresenter(
                carContext.applicationContext,
                view = this,
                zone = parkingZone,
                feeZone = feeZone,
                durationMinutes = durationMinutes,
                carsProvider = Injection.carsProvider(carContext.applicationContext),
                screenMarker = this,
                deviceId = Device.id(carContext.applicationContext).toString()
        )
    }

    /**
     * The host calls this again after each invalidate. While isLoading() is true only the loading
     * flag is set, because a ListTemplate cannot carry both a loading state and a list.
     */
    override fun onGetTemplate(): Template {
        return ListTemplate.Builder().apply {
            if (isLoading()) {
                setLoading(true)
            } else {
                setLoading(false)
                setSingleList(buildCarList())
            }
            setTitle(carContext.getString(R.string.title_select_car))
            setHeaderAction(Action.BACK)
        }.build()
    }

    private fun createCarIcon(car: Car): CarIcon {
        // The icon drawable is chosen from the car's type.
        val carIconRes = IconResolver.resolve(car.data.carType).icon().drawableRes()
        val color = ColorUtils.parse(car.data.color.value)
        // The tint is the car's parsed color, used for both the day and the dark variant.
        return CarIcon.Builder(IconCompat.createWithResource(carContext, carIconRes))
            .setTint(CarColor.createCustom(color, color))
            .build()
    }

    private fun buildCarList(): ItemList {
        val constraintManager = carContext.getCarService(ConstraintManager::class.java)
        // The host limits how many rows a list may show, and cars beyond that limit are dropped.
        // For example, with a limit of 6 and 8 cars, only the first 6 appear.
        val maxItems = constraintManager.getContentLimit(2)

        return ItemList.Builder().apply {
            // An empty cache produces one non-clickable placeholder row instead of an empty list.
            if (cars.isNotEmpty()) {
                // The title falls back to the licence number when the name is empty. A car with
                // name "" and licence ABC123 gets the title ABC123 and no second line, while a
                // named car shows its name with the licence as text.
                cars.take(maxItems).forEach { car ->
                    val carName = car.data.name.ifEmpty { car.licenseNumber }
                    addItem(
                        Row.Builder()
                            .setTitle(carName)
                            .apply {
                                // The licence line is added only when the title is the name, so
                                // the licence is never shown twice.
                                if (carName == car.data.name) {
                                    addText(car.licenseNumber)
                                }
                            }
                            .setImage(createCarIcon(car))
                            .setBrowsable(true)
                            .withClickAction(
                                { selectCar(car) }
                            )
                            .build()
                    )
                }
            } else {
                addItem(
                    Row.Builder()
                        .setTitle(carContext.getString(R.string.no_cars))
                        .setBrowsable(false)
                        .build()
                )
            }
        }.build()
    }

    //region Presenter Callbacks

    override fun Y(owner: LifecycleOwner) {
        // Attaches the presenter from the lifecycle callback.
        presenter.attach()
    }

    override fun showCars(cars: List<Car>) {
        // The list is replaced rather than appended to, so repeated deliveries never duplicate
        // rows. invalidate then asks the host for a fresh template.
        this.cars.clear()
        this.cars.addAll(cars)
        invalidate()
    }

    override fun showParkingExistsError(licenseNumber: String) {
        // The licence number fills the placeholder in the localized error string.
        showMessage(String.format(carContext.getString(R.string.error_parking_exists), licenseNumber))
    }

    override fun showParkingStarted() {
        screenManager.push(
            MessageScreen(
                carContext,
                carContext.getString(R.string.parking_started),
                null,
                true
            )
        )
    }

    override fun notifyParkingChanged() {
        // Notify active parking data updated
        carContext.sendBroadcast(Intent("se.drareto.client.android.PARKING_CHANGE_OCCURRED").apply {
            // Restricting the broadcast to the app's own package keeps it from reaching receivers
            // in other apps.
            setPackage(AppInfo.packageName())
        })
    }

    //endregion

    //region Event Handling

    private fun selectCar(car: Car) {
        // Row clicks end here, and starting the parking session is left entirely to the presenter.
        presenter.startParking(car)
    }

    //endregion
}
