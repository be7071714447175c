/*
 * Suggests parking zones to add as favorites, always leaving out zones already saved as favorites.
 * On attach, location permission and Play Services decide the path: with both, progress is shown
 * and the location service is started, and its position comes back through onLocationChanged;
 * otherwise only recent active parkings are shown. The location path loads up to five recent
 * parkings, the favorites and the zones within 1000 meters off the main thread, then shows recent
 * and nearby lists on the main thread. Detaching nulls the view, so results that arrive later are
 * dropped.
 */
package se.drareto.client.android.presenter.favorite

import zone.Zone
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.events2.AnalyticsTracker
import app.favorite.FavoriteRepository
import app.parkingzone2.ParkingZoneRepository
import action.Result
import errors.BasePresenter
import errors.GooglePlayServicesChecker
import errors.LocationService
import errors.PermissionChecker
import favorite.FavoriteSuggestionsScreen
import favorites.Favorite
import app.location2.LatLng
import parkingzone.NearbyZones

class FavoriteSuggestionsPresenter constructor(
    view: FavoriteSuggestionsScreen?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val zoneRepository: ParkingZoneRepository,
    private val favoriteRepository: FavoriteRepository,
    private val permissionChecker: PermissionChecker,
    private val googlePlayServicesConnectionChecker: GooglePlayServicesChecker,
    private val locationService: LocationService,
    analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    companion object {
        /**
         * Caps the recent-parkings list, so seven active parkings yield the first five.
         */
        private const val MAX_FAVORITE_SUGGESTIONS = 5
        /**
         * Radius passed to getZonesBetween around the current position.
         */
        private const val MAX_ZONE_DISTANCE_METERS = 1000
    }

    private var _view: FavoriteSuggestionsScreen? = view

    /**
     * Holds the unfiltered nearby list from the last successful fetch; favorites are filtered out
     * only when shown.
     */
    private var suggestions: List<Zone> = listOf()

    fun onZoneSelected(zone: Zone) {
        val zoneId = zone.id.value
        _view?.showZoneId(zoneId)
    }

    fun reloadSuggestions() {
        _view?.hideProgress()
        loadLatestZoneSuggestions()
    }

    fun onLocationChanged(latLng: LatLng) {
        fetchZonesNear(latLng)
    }

    /**
     * A denial still shows something: the recent-parkings list with an empty nearby list.
     */
    fun onPermissionResult(grantResults: IntArray) {
        if(permissionChecker.isGranted(grantResults)) {
            requestLocationSuggestions(true)
        } else {
            requestLocationSuggestions(false)
        }
    }

    override fun attachView() {
        super.attachView()

        if(permissionChecker.hasLocationPermission()) {
            requestLocationSuggestions(true)
        } else {
            _view?.clearSuggestions()
        }
    }

    override fun detachView() {
        super.detachView()
        _view = null
    }

    /**
     * Progress is shown only when the location service is started; the fallback path shows recent
     * parkings and no nearby zones.
     */
    private fun requestLocationSuggestions(permissionGranted: Boolean) {
        if(permissionGranted) {
            if(googlePlayServicesConnectionChecker.isAvailable()) {
                _view?.showProgress()
                locationService.execute()
            } else {
                loadLatestZoneSuggestions()
            }
        } else {
            loadLatestZoneSuggestions()
        }
    }

    private fun fetchZonesNear(latLng: LatLng) {
        CoroutineScope(coroutineDispatcher).launch {

            val latest: List<Zone> = zoneRepository.getActiveParkings()
                .take(MAX_FAVORITE_SUGGESTIONS)

            val favorites: List<Favorite> = favoriteRepository.getFavorites()

            // The same point is passed as both bounds, so the search relies on the radius around
            // it.
            val result: Result<NearbyZones>
                = zoneRepository.getZonesBetween(latLng, latLng, MAX_ZONE_DISTANCE_METERS)

            // Move to main thread
            withContext(Dispatchers.Main) {
                // Failure and Loading both fall back to the recent list with an empty nearby list,
                // and either way progress is hidden.
                when(result) {
                    is Result.Success -> {
                        val zones: NearbyZones = result.value
                        applyFetchedSuggestions(latest, zones, favorites)
                    }
                    is Result.Failure -> showSuggestions(latest, favorites)
                    is Result.Loading -> showSuggestions(latest, favorites)
                }
            }
        }
    }

    private fun loadLatestZoneSuggestions() {
        CoroutineScope(coroutineDispatcher).launch {

            val zones: List<Zone> = zoneRepository.getActiveParkings()
                .take(MAX_FAVORITE_SUGGESTIONS)

            val favorites: List<Favorite> = favoriteRepository.getFavorites()

            withContext(Dispatchers.Main) {
                // This path does not hide progress itself; reloadSuggestions hides it before
                // calling here.
                _view?.showSuggestions(filterFavoriteZones(zones, favorites), listOf())
            }
        }
    }

    private fun applyFetchedSuggestions(rented: List<Zone>, fetched: NearbyZones, favorites: List<Favorite>) {
        // Zones at the position come before nearby ones, and the list is kept in a field that only
        // this method writes.
        this.suggestions = fetched.zonesAtPosition + fetched.zonesNearbyPosition
        _view?.hideProgress()
        _view?.showSuggestions(filterFavoriteZones(rented, favorites), filterFavoriteZones(suggestions, favorites))
    }

    /**
     * Keeps the input order and drops each zone matching a favorite, e.g. zones A, B, C with
     * favorite B give A, C; with no favorites every zone is kept.
     */
    private fun filterFavoriteZones(zones: List<Zone>, favorites: List<Favorite>): List<Zone> {
        val filtered: MutableList<Zone> = mutableListOf()

        for(zone in zones) {
            if(!isFavoriteZone(zone, favorites)) {
                filtered.add(zone)
            }
        }

        return filtered
    }

    private fun isFavoriteZone(zone: Zone, favorites: List<Favorite>): Boolean {
        for(favorite in favorites) {
            // A favorite matches when its zone id equals the zone's id, and the first match ends the
            // scan.
            val favoriteZoneNumber = favorite.parkingZone.id.value
            if(favoriteZoneNumber == zone.id.value) {
                return true
            }
        }
        return false
    }

    /**
     * Used when the nearby fetch gives no zones, so the nearby list is passed empty.
     */
    private fun showSuggestions(rented: List<Zone>, favorites: List<Favorite>) {
        _view?.hideProgress()
        _view?.showSuggestions(filterFavoriteZones(rented, favorites), listOf())
    }
}
