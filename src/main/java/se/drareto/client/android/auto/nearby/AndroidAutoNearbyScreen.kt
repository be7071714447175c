/*
 * Shows nearby parking zones in a car list, fed by an AndroidAutoNearbyPresenter built in init
 * with a location tracker that reports to this screen. A1 starts the presenter and L2 stops it.
 * Location fixes arrive in onLocationChanged, which stores the fix, calls y5 and forwards the
 * coordinate to the presenter. Zone results come back through onParkingZonesChanged, which
 * replaces the list and calls y5, and onGetTemplate turns that list into rows. The other
 * NearbyView callbacks push screens for disabled location services or missing permission. A
 * location error pushes a MessageScreen from the main thread.
 */
package se.drareto.client.android.auto.nearby

import android.location.Location
import android.os.Handler
import android.os.Looper

import androidauto.AutoStrings
import androidauto.BaseAndroidAutoScreen
import androidauto.CarContextProvider
import androidauto.ClickListeners
import androidauto.MessageScreen
import androidauto.NavigationBehavior
import androidauto.RowTexts

import androidx.car.app.CarContext
import androidx.car.app.constraints.ConstraintManager
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import ca.j_2

import clientinfo.ClientInfo

import geo.Coordinate

import locationfactory.LocationTrackerFactory

import locationupdates.LocationUpdateListener

import nearbyview.NearbyPresenterFactory
import nearbyview.NearbyView

import parkingzone.ParkingZone

import se.drareto.client.android.auto.zoneselection.AndroidAutoParkingZoneDetailsScreen
import se.drareto.client.android.presenter.androidauto.nearby.AndroidAutoNearbyPresenter

class AndroidAutoNearbyScreen(carContext: CarContext) :
    BaseAndroidAutoScreen(carContext), NearbyView, LocationUpdateListener, DefaultLifecycleObserver {
    private val presenter: AndroidAutoNearbyPresenter
    private var parkingZones: List<ParkingZone> = emptyList()
    private var lastLocation: Location? = null

    init {
        // The host's content limit and the constant 10 are combined by j_2.e. The result is the
        // zone limit handed to the presenter.
        val maxItems =
            carContext.getCarService(ConstraintManager::class.java).getContentLimit(
                2
            )
        val zoneLimit = j_2.e(maxItems, 10)
        presenter = NearbyPresenterFactory.create(
            carContext.applicationContext,
            this,
            zoneLimit,
            CarContextProvider(carContext), LocationTrackerFactory.createLocationTracker(
                carContext.applicationContext,
                this
            ),
            ClientInfo.getClientId(carContext.applicationContext).toString()
        )
        lifecycle.a(this)
        // Starting in the loading state keeps the first template from showing the no-nearby-zones
        // row before any zones have arrived.
        setLoading(true)
    }

    override fun onGetTemplate(): Template {
        val builder = ListTemplate.Builder()
        builder.b(Action.b)
            .setTitle(carContext.getString(AutoStrings.nearbyTitle))
        if (isLoading()) {
            builder.setLoading(true)
        } else {
            builder.setSingleList(buildItemList())
        }
        return builder.build()
    }

    override fun A1(owner: LifecycleOwner) {
        presenter.start()
    }

    override fun L2(owner: LifecycleOwner) {
        presenter.stop()
    }

    override fun showLocationServicesScreen() {
        screenManager.l(
            AndroidAutoMissingLocationServicesScreen(
                carContext
            )
        )
    }

    override fun showLocationPermissionScreen() {
        screenManager.l(
            AndroidAutoMissingLocationPermissionScreen(
                carContext
            )
        )
    }

    /**
     * The fix is stored and y5 is called before the presenter is updated. The presenter gets only
     * latitude and longitude; other Location fields are not passed on.
     */
    override fun onLocationChanged(location: Location) {
        lastLocation = location
        y5()
        presenter.updateLocation(
            Coordinate(
                location.latitude,
                location.longitude
            )
        )
    }

    override fun onLocationError() {
        // Screen manager calls must run on the main thread, so the error screen is posted to the
        // main looper rather than pushed from the calling thread.
        Handler(Looper.getMainLooper()).post { showErrorScreen() }
    }


    /**
     * Replaces the whole list. An empty list makes the next template show the single non-browsable
     * no-nearby-zones row.
     */
    override fun onParkingZonesChanged(parkingZones: List<ParkingZone>) {
        this.parkingZones = parkingZones
        y5()
    }

    /**
     * The error screen is built with NavigationBehavior.PopToRoot and uses the location-error
     * title and message strings.
     */
    private fun showErrorScreen() {
        screenManager.l(
            MessageScreen(
                carContext,
                carContext.getString(AutoStrings.errorTitle),
                carContext.getString(AutoStrings.locationErrorMessage),
                NavigationBehavior.PopToRoot
            )
        )

    }

    private fun buildItemList(): ItemList {
        val builder = ItemList.Builder()
        // Every zone in the current list gets a row showing its title and summary. Each row's
        // click captures its own zone.
        if (parkingZones.isNotEmpty()) {
            // Create a row for each parking zone
            for (zone in parkingZones) {
                val rowBuilder = Row.Builder()
                ClickListeners.withRowClickListener(
                    rowBuilder
                        .g(RowTexts.zoneTitle(zone))
                        .a(zone.summary)
                        .setBrowsable(true)
                ) { openZoneDetails(zone) }
                builder.addItem(rowBuilder.build())
            }
        } else {
            builder.addItem(
                Row.Builder()
                    .g(carContext.getString(AutoStrings.noNearbyZones))
                    .setBrowsable(false)
                    .build()
            )
        }
        return builder.build()
    }

    /**
     * Only the zone's id is passed to the details screen, with null as the third argument, the
     * same as the favorites screen does.
     */
    private fun openZoneDetails(zone: ParkingZone) {
        screenManager.l(
            AndroidAutoParkingZoneDetailsScreen(
                carContext,
                zone.id,
                null
            )
        )
    }
}
