/*
 * Lists parking zones near the car's current location on a car list screen, and opens a zone's
 * detail screen when its row is tapped. Construction builds an AndroidAutoNearbyPresenter, which
 * is resumed in onResume and stopped in onStop. Locations arrive through onLocationReceived, which
 * asks that presenter to load zones, and zones come back through showNearbyParkings. Both
 * callbacks store their data and call invalidate so the host requests a fresh template. Through
 * the NearbyView and LocationListener callbacks, the screen can also push the permission screen,
 * the location settings screen or an error screen.
 */
package app.androidauto

import android.location.Location
import android.os.Handler
import android.os.Looper
import androidx.car.app.CarContext
import androidx.car.app.constraints.ConstraintManager
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidauto.nearby.NearbyView
import androidauto.nearby.createNearbyPresenter
import app.car.screen.BaseCarScreen
import app.car.screen.getParkingLabel
import app.car.screen.LocationChecker
import app.car.screen.MessageScreen
import app.car.screen.PopBehaviour
import app.car.screen.StringIds
import app.car.screen.setRowClick
import app.factory.createCallbackHandler
import app.platform.PackageInfoReader
import zalrilia.ParkingZoneScreen
import app.location2.LatLng
import app.location.LocationListener
import parkingzone.ParkingZone
import se.drareto.client.android.presenter.androidauto.nearby.AndroidAutoNearbyPresenter

class NearbyParkingPresenter(carContext: CarContext) : BaseCarScreen(carContext), NearbyView, LocationListener, DefaultLifecycleObserver {

    private val nearbyPresenter: AndroidAutoNearbyPresenter
    private var parkingZones: List<ParkingZone> = emptyList()
    private var lastLocation: Location? = null

    init {
        val screenLimits = carContext.getCarService(ConstraintManager::class.java)
        val screenSizeDp = screenLimits.getContentLimit(2)
        // Takes the host's content limit for the type passed, capped at MAXIMUM_SIZE_DP: a limit
        // of 6 gives 6, and a limit of 100 gives 10.
        val availableSpaceDp = minOf(screenSizeDp, MAXIMUM_SIZE_DP)

        val locationChecker = LocationChecker(carContext)
        val locationService = createCallbackHandler(carContext.applicationContext, this)
        val versionCode = PackageInfoReader.getVersionCode(carContext.applicationContext).toString()

        nearbyPresenter = createNearbyPresenter(carContext.applicationContext, this,
            availableSpaceDp, locationChecker, locationService, versionCode)
        lifecycle.addObserver(this)
        // While active is true, onGetTemplate returns a loading list instead of zone rows.
        active = true
    }

    // Lifecycle callback: starts the nearby presenter
    override fun onResume(owner: LifecycleOwner) {
        nearbyPresenter.onResume()
    }

    // Lifecycle callback: stops the nearby presenter
    override fun onStop(owner: LifecycleOwner) {
        nearbyPresenter.stop()
    }

    override fun onLocationReceived(location: Location) {
        lastLocation = location
        invalidate()
        // Converts the Android Location to a LatLng carrying only latitude and longitude, then
        // asks for the zones around that point.
        nearbyPresenter.loadZonesFor(LatLng(location.latitude, location.longitude))
    }

    override fun onNoLocation() {
        // Posting to the main looper keeps the screen push on the main thread, which ScreenManager
        // requires, whichever thread reported the missing location.
        Handler(Looper.getMainLooper()).post {
            showErrorScreen(this)
        }
    }

    override fun showNearbyParkings(parkingZones: List<ParkingZone>) {
        this.parkingZones = parkingZones
        invalidate()
    }

    override fun showLoading() {
        screenManager.push(
            LocationPermissionPresenter(carContext)
        )
    }

    override fun showLocationRequired() {
        screenManager.push(
            LocationSettingsPresenter(carContext)
        )
    }

    override fun onGetTemplate(): Template {
        val template = ListTemplate.Builder()
        template.setHeaderAction(Action.BACK)
        template.setTitle(carContext.getString(StringIds.NEARBY_PARKINGS))

        // A ListTemplate must either be loading or have a list, not both, so exactly one of the
        // two is set.
        if (active) {
            // "Loading"/"Updating" spinner
            template.setLoading(true)
        } else {
            template.setSingleList(buildZoneList())
        }

        return template.build()
    }

    private fun buildZoneList(): ItemList {
        val itemsBuilder = ItemList.Builder()

        // An empty zone list yields a single non-browsable row with the no-nearby-parkings text
        // rather than an empty list.
        if (parkingZones.isNotEmpty()) {
            for (parkingZone in parkingZones) {
                val itemBuilder = Row.Builder()
                itemBuilder.setTitle(getParkingLabel(parkingZone))
                    .addText(parkingZone.formattedAddress)
                    .setBrowsable(true)
                    .setRowClick {
                        // Each row's lambda captures its own parkingZone, so a tap opens that
                        // zone's detail screen by its id value.
                        openZoneDetail(parkingZone)
                    }
                itemsBuilder.addItem(itemBuilder.build())
            }
        } else {
            val message = Row.Builder()
                .setTitle(carContext.getString(StringIds.NO_NEARBY_PARKINGS))
                .setBrowsable(false)
            itemsBuilder.addItem(message.build())
        }

        return itemsBuilder.build()
    }

    private fun openZoneDetail(parkingZone: ParkingZone) {
        screenManager.push(
            ParkingZoneScreen(carContext, parkingZone.id.value)
        )
    }

    companion object {
        private const val MAXIMUM_SIZE_DP = 10

        /**
         * Pushes a MessageScreen with the general error text, a back label and PopToRoot
         * behaviour.
         */
        private fun showErrorScreen(presenter: NearbyParkingPresenter) {
            presenter.screenManager.push(
                MessageScreen(
                    presenter.carContext,
                    presenter.carContext.getString(StringIds.GENERAL_ERROR_MESSAGE),
                    presenter.carContext.getString(StringIds.BACK),
                    PopBehaviour.PopToRoot)
            )
        }
    }
}
