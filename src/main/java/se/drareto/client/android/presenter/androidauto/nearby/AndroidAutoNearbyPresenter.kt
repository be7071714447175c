/*
 * Loads parking zones around a given position and shows the active ones on the view. loadZonesFor
 * queries the repository on the injected dispatcher, then switches to the main thread to merge the
 * zones at and near the position. Up to 20 parking-zone ids are loaded in detail, filtered to
 * active zones and capped at limit before display. onResume starts the location service only when
 * permission is granted and location is enabled, and onStop cancels it. The view is nullable and
 * cleared by detachView, so view calls use safe access.
 */
package se.drareto.client.android.presenter.androidauto.nearby

import androidauto.nearby.NearbyView
import app.location2.LatLng
import app.events2.AnalyticsTracker
import app.events2.ViewNearby
import app.parking.LocationStatusProvider
import app.parkingzone2.ParkingZoneRepository
import zone.Zone
import action.Result
import errors.BasePresenter
import errors.LocationService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import parkingzone.NearbyZones

class AndroidAutoNearbyPresenter(
    private var view: NearbyView?,
    private val dispatcher: CoroutineDispatcher,
    private val limit: Int,
    private val permissionChecker: LocationStatusProvider,
    private val zoneRepository: ParkingZoneRepository,
    private val locationService: LocationService,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    /**
     * Runs for both Failure and Loading results. It returns hideProgress's result, or null when
     * the view is detached, and dismisses dialogs in either case.
     */
    private fun resetLoadingState() = view?.hideProgress().also { view?.dismissDialogs() }

    private fun handleCombinedResults(results: NearbyZones) {

        // Zones at the position come first, so under the 20-item cap they are loaded ahead of
        // nearby ones.
        val zones = results.zonesAtPosition + results.zonesNearbyPosition
        sendGetDetailsForZones(zones)
    }

    private fun sendGetDetailsForZones(zones: List<Zone>) {
        // Non-parking zones are dropped before the cap is applied. For example, 30 parking zones
        // among 50 results yield the first 20 ids.
        val parkingZones = zones.filterIsInstance<Zone.ParkingZone>()
            .map { it.parkingZone }
            .take(DEFAULT_ITEMS_PER_PAGE)
            .map { it.id }

        if (parkingZones.isNotEmpty()) {
            CoroutineScope(dispatcher).launch {
                val resOrErr = zoneRepository.loadZonesForRequests(parkingZones)
                val zones = when (resOrErr) {
                    is Result.Success -> {
                        // Inactive zones and non-parking results are removed after loading. A
                        // failed load shows an empty list, not an error.
                        resOrErr.value.filter { it.isActive }
                            .mapNotNull { (it as? Zone.ParkingZone)?.parkingZone }
                    }
                    else -> listOf()
                }

                withContext(Dispatchers.Main) {
                    view?.hideProgress()
                    // limit trims the list again, so with limit 5, at most 5 of up to 20 loaded
                    // zones are shown.
                    view?.showNearbyParkings(zones.take(limit))
                }
            }
        } else {
            view?.hideProgress()
            view?.showNearbyParkings(emptyList())
        }
    }

    fun loadZonesFor(latLng: LatLng) {
        sendGetZones(latLng)
    }

    private fun sendGetZones(direction: LatLng) {
        CoroutineScope(dispatcher).launch {
            // The same LatLng is passed as both bounds of getZonesBetween.
            val perimeter = direction

            val result =
                zoneRepository.getZonesBetween(perimeter, direction, NUMBER_OF_ITEMS_TO_REQUEST_TO_BFF)

            withContext(Dispatchers.Main) {
                when (result) {
                    is Result.Success -> handleCombinedResults(result.value)
                    is Result.Failure -> resetLoadingState()
                    is Result.Loading -> resetLoadingState()
                }
            }
        }
    }

    override fun detachView() {
        view = null
    }

    override fun onStop() = locationService.cancel()

    override fun onResume() {
        super.onResume()
        if (permissionChecker.hasLocationPermission()) {
            if (permissionChecker.isLocationEnabled()) {
                locationService.execute()
            } else {
                // Permission granted but location off: the location settings screen is asked for
                // and no location updates are started.
                view?.showLocationRequired()
            }
        } else {
            // Without permission, only the loading indicator is shown and the location service is
            // not started.
            view?.showLoading()
        }

        // Tracked on every resume, whatever the permission or location state.
        analyticsTracker.trackEvent(ViewNearby)
    }

    companion object {
        private const val DEFAULT_ITEMS_PER_PAGE = 20
        private const val NUMBER_OF_ITEMS_TO_REQUEST_TO_BFF = 1000
    }
}
