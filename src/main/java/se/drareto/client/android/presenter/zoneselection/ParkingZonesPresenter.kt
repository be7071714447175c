/*
 * Drives the zone-selection screen. It reacts to view callbacks such as camera moves, clicks,
 * permission results and filter changes, loads nearby zones or city clusters from the zone
 * repository on the injected dispatcher, and pushes markers, list items and dialogs back through
 * the nullable view. Each background job switches to Dispatchers.Main before it touches the view
 * or presenter state. Shared fields tie the flows together: lastLatLng and lastZoom decide whether
 * a camera move refetches zones, zoneItems holds the built list that filtering reads, and
 * fallbackToNoLocation makes startup show city clusters. onViewCreated starts the permission and
 * onboarding flow, and onDestroy cancels location updates and drops the view.
 */
package se.drareto.client.android.presenter.zoneselection

import app.events2.AnalyticsTracker
import app.events2.LocationPermissionGranted
import app.events2.LocationPermissionNotGranted
import app.events2.NearbyZonesShown
import app.events2.Pan
import app.events2.ShowLocationDisabledDialog
import app.events2.ShowLocationNotGrantedDialog
import app.events2.ShowMapRegular
import app.events2.ShowMapSatellite
import app.events2.ZoneFromList
import app.events2.ZoneFromMap
import app.events2.ZoneFromNearby
import app.events2.Zoom
import app.events2.ZoomIn
import app.events2.ZoomOrPan
import app.events2.ZoomOut
import app.state.AppStateStore
import errors.BasePresenter
import errors.GooglePlayServicesChecker
import errors.LocationService
import errors.PermissionChecker
import zoneselection.view.LocationDistanceCalculator
import evcharging.EvChargingZone
import favorites.Favorite
import app.favorite.FavoriteRepository
import app.task.Callback
import app.task.Outcome
import kotlin.math.abs
import kotlin.math.max
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.location2.LatLng
import app.filter.ChargerType
import app.filter.VehicleType
import app.map.settings.MapSettings
import action.Result
import parkingzone.Cluster
import parkingzone.NearbyZones
import parkingzone.ParkingZone
import app.theme.ThemeRepository
import app.util2.isNotNullOrEmpty
import zone.Zone
import app.parkingzone2.ParkingZoneRepository
import app.map.filter.MapZoomStage

internal class ParkingZonesPresenter(
    viewContract: ZoneSelectionView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val permissionChecker: PermissionChecker,
    private val googlePlayServicesConnectionChecker: GooglePlayServicesChecker,
    private val zoneRepository: ParkingZoneRepository,
    private val favoriteRepository: FavoriteRepository,
    private val locationService: LocationService,
    private val locationDistanceCalculator: LocationDistanceCalculator,
    private val zoneListPanel: SheetStateHolder,
    private val emptyText: String,
    private val zoomInText: String,
    private val themePreferences: ThemeRepository,
    private val appPreferences: AppStateStore,
    private val mapPreferences: MapSettings,
    private val hapticFeedbackGenerator: Callback,
    private val analyticsTracker: AnalyticsTracker,
) : BasePresenter(viewContract, analyticsTracker) {

    /**
     * Every view call goes through ?., so once onDestroy sets this to null, late coroutine results
     * and callbacks do nothing.
     */
    private var view: ZoneSelectionView? = viewContract
    /**
     * Null until the first buildListItems and fully replaced on each load; zoneItemsWithFilters
     * treats null as an empty list.
     */
    private var zoneItems: MutableList<ListItem>? = null
    /**
     * Last device location from onLocationChanged. onResume reloads around it, and
     * updateNearbyZones passes it as the second point of the camera request.
     */
    private var lastRequestedLatLng: LatLng? = null
    /**
     * lastLatLng and lastZoom hold the camera from the previous handled onCameraChanged. Both are
     * null until the first one, so that first move neither refreshes zones nor sends analytics.
     */
    private var lastLatLng: LatLng? = null
    private var lastZoom: Float? = null
    /**
     * Target zoom of the last handled camera change; onMapFilterChanged uses it to choose between
     * the zoom-in message and the filtered list.
     */
    private var lastRequestedZoom: Float? = null
    /**
     * Set after a marker or shape click shows zone info. The next onCameraChanged then only
     * redraws markers and returns without refetching or updating lastLatLng and lastZoom.
     */
    private var skipNextCameraUpdate: Boolean = false
    /**
     * Filled by the first successful city load. Later calls to getAndShowCitiesForClustering reuse
     * it without a request, and nothing in this class clears it.
     */
    private var cachedCities: List<Cluster>? = null
    /**
     * True while city clusters are on the map and reset by onNearbyZonesUpdated;
     * onMapFilterChanged uses it to redraw clusters instead of the list.
     */
    private var cityClusteringActive: Boolean = false
    /**
     * Set when location cannot be used, by a refused permission, missing services or an
     * unavailable location. initializeView then starts with city clusters, and onCitiesLoaded fits
     * the camera to them.
     */
    private var fallbackToNoLocation: Boolean = false
    private var zonesShown: Boolean = false
    /**
     * Marker source for showZoneMarkers, rebuilt by setZoneItems.
     */
    private var zones: List<Zone> = emptyList()
    private var mapType: VehicleType = VehicleType.Normal
    /**
     * Copied from mapPreferences.mapFilter. EvCharging narrows the list to selectable items, adds
     * the filter footer, and flags empty items as filtered.
     */
    private var zoneFilter: ChargerType = ChargerType.All

    fun initializeView() {
        view?.setSearchEnabled(true)
        view?.setRefreshing(false)
        view?.setMapGesturesEnabled(false)
        view?.setLoading(false)
        view?.setClearButtonVisible(false)
        view?.hideZoneInfo()
        applyThemePreference()
        applyMapTypeFromPreferences()

        // In fallback mode the map shows city clusters instead of zone markers. Otherwise the
        // padding is set from the initial zoom value, the current zones are drawn and the camera
        // zooms to the initial stage.
        if (fallbackToNoLocation) {
            getAndShowCitiesForClustering()
        } else {
            view?.setMapPadding(getInitialZoom())
            showZoneMarkers()
            moveToInitialZoom()
        }

        // The map is only made visible when location permission is already held.
        if (permissionChecker.hasLocationPermission()) {
            view?.setMapVisible(true)
        }
        view?.updateClusters()
    }

    fun toggleMapType() {
        // The new type is persisted before it is shown, so applyMapTypeFromPreferences restores it
        // on the next initializeView.
        mapType = toggledMapType()
        mapPreferences.mapType = mapType
        when (mapType) {
            VehicleType.Normal -> {
                view?.showRegularMap()
                analyticsTracker.trackEvent(ShowMapRegular)
            }
            VehicleType.Hybrid -> {
                view?.showSatelliteMap()
                analyticsTracker.trackEvent(ShowMapSatellite)
            }
        }
    }

    fun requestLocationPermission() {
        view?.requestLocationPermission()
    }

    fun onParkingZoneClick(parkingZone: ParkingZone, position: Int) {
        // A list click records both its position and the generic nearby-zone event.
        analyticsTracker.trackEvent(ZoneFromList(position))
        analyticsTracker.trackEvent(ZoneFromNearby)
        view?.showParkingZone(parkingZone)
    }

    fun onZoneClick(zone: Zone) {
        analyticsTracker.trackEvent(ZoneFromMap)
        analyticsTracker.trackEvent(ZoneFromNearby)
        when (zone) {
            is Zone.ParkingZone -> view?.showParkingZone(zone.parkingZone)
            is Zone.EvChargingZone -> view?.showChargingZone(zone.evChargingZone)
        }
    }

    fun handleLocationPermission(granted: Boolean) {
        // All three checks must pass: permission, Play services and location services. A failure
        // of any one takes the fallback path, which shows the zoom-in message and may switch to
        // the favorites tab.
        if (granted && googlePlayServicesConnectionChecker.isAvailable() && permissionChecker.isLocationEnabled()) {
            showSearchingLocation()
            locationService.execute()
        } else {
            fallbackToNoLocation = true
            view?.dismissDialog()
            showZoomInMessage(true)
        }
    }

    fun onRequestPermissionsResult(grantResults: IntArray) {
        // The permission is handled first; the analytics attribute is recorded afterwards.
        if (permissionChecker.isGranted(grantResults)) {
            handleLocationPermission(true)
            analyticsTracker.trackAttribute(LocationPermissionGranted)
        } else {
            handleLocationPermission(false)
            analyticsTracker.trackAttribute(LocationPermissionNotGranted)
        }
    }

    fun onPermissionsChanged() {
        checkLocationPermission()
    }

    fun onViewCreated() {
        // The filter is read first so any empty or zoom-in item built later carries the right
        // filter flag. The my-location toggle follows, and the onboarding check may then ask for
        // permission or start locating.
        applyZoneFilterFromPreferences()
        checkLocationPermission()
        showOnboardingSlideIfNeededOrProceed()
        analyticsTracker.trackEvent(NearbyZonesShown)
    }

    fun onZoneListCollapsed() {
        updateViewState()
        view?.showListLoading()
    }

    fun onZoneListExpanded() {
        updateViewState()
        view?.showListLoading()
    }

    fun onCameraChanged(centerPosition: LatLng, zoom: Float, targetZoom: Float?) {
        // A missing target zoom falls back to the initial stage zoom.
        val target = targetZoom ?: getInitialZoom()

        // This consumes the skip flag set by a zone click, and it returns before lastLatLng and
        // lastZoom are updated.
        if (skipNextCameraUpdate) {
            view?.updateMarkers(zones)
            skipNextCameraUpdate = false
            return
        }

        // Tracking runs before the state update below because it compares against the previous
        // camera.
        trackCameraMove(centerPosition, zoom)

        // Without a refresh, for example after a 30 m pan at the same zoom or on the very first
        // camera event, markers are redrawn from the current zones.
        if (!shouldRefreshZones(centerPosition, zoom)) {
            view?.updateMarkers(zones)
            showZoneMarkers()
            view?.updateClusters()
        } else {
            updateNearbyZones(centerPosition, zoom, target)
        }

        // These are stored after the comparison, so the next camera event is measured against this
        // one.
        lastLatLng = centerPosition
        lastZoom = zoom
        lastRequestedZoom = target

        // At or below the list threshold the list is replaced by the zoom-in message even while a
        // refetch runs, and onNearbyZonesUpdated then skips updateZoneList, so the message stays.
        if (target <= MapZoomStage.ShowZoomInMessageInList.zoom) {
            showZoomInMessage(false)
        }
    }

    fun onMapReady() {
        view?.showSearch()
    }

    fun onClusterClick(clusterPosition: LatLng, zoom: Float?) {
        // The camera zooms in 1.5 steps past the cluster's zoom, or past the initial zoom when
        // none is given.
        showClusterMarker(clusterPosition, zoom ?: getInitialZoom())
    }

    fun onClusterItemClick(zone: Zone) {
        // Favorites are read off the main thread so the info panel can show whether this zone is a
        // favorite. The skip flag stops the next camera event from refetching.
        CoroutineScope(coroutineDispatcher).launch {
            val favorites = favoriteRepository.getFavorites()
            withContext(Dispatchers.Main) {
                view?.setFavoriteFilter(false)
                view?.selectMarker(zone)
                view?.showFavoritesOnly()
                showZoneInfo(zone, favorites)
                performHapticFeedback()
                skipNextCameraUpdate = true
            }
        }
    }

    fun onEvChargingZoneClick(evChargingZone: EvChargingZone, position: Int) {
        analyticsTracker.trackEvent(ZoneFromList(position))
        analyticsTracker.trackEvent(ZoneFromNearby)
        view?.showChargingZone(evChargingZone)
    }

    override fun onDestroy() {
        // The base cleanup runs first, then location updates are cancelled, then the view is
        // dropped.
        super.onDestroy()
        locationService.cancel()
        view = null
    }

    fun setZoneItems(items: List<ListItem>) {
        // Parking zones always come before charging zones whatever the input order, and other item
        // kinds are dropped. For example, [EV a, Parking b, Empty] gives [Parking b, EV a].
        zones = items
            .asSequence()
            .filterIsInstance<ListItem.ParkingZoneListItem>()
            .map { Zone.ParkingZone(it.parkingZone) }
            .toList() +
                items
                    .asSequence()
                    .filterIsInstance<ListItem.EvChargingZoneListItem>()
                    .map { Zone.EvChargingZone(it.evChargingZone) }
                    .toList()

        showZoneMarkers()
        view?.updateClusters()
        view?.showMarkers(zones)
    }

    fun onGeoJsonLayerClick(zone: Zone) {
        CoroutineScope(coroutineDispatcher).launch {
            val favorites = favoriteRepository.getFavorites()
            withContext(Dispatchers.Main) {
                view?.showFavoritesOnly()
                showZoneInfo(zone, favorites)
                performHapticFeedback()
                skipNextCameraUpdate = true
            }
        }
    }

    override fun onResume() {
        // Nothing is reloaded until a device location has been received at least once.
        lastRequestedLatLng?.let { sendGetNearbyZones(it) }
    }

    fun onLocationUnavailable() {
        view?.hideLoading()
        fallbackToNoLocation = true
        view?.dismissDialog()
        showZoomInMessage(false)
    }

    fun onLocationChanged(latitudeLongitude: LatLng) {
        // The location is stored before the request so onResume and camera refetches can reuse it.
        lastRequestedLatLng = latitudeLongitude
        sendGetNearbyZones(latitudeLongitude)
    }

    fun onMapIdle() {
        updateViewState()
        view?.showListLoading()
    }

    fun onMapTapped() {
        view?.showLoadingError()
    }

    fun onMapFilterChanged() {
        // Cluster counts depend on the filter, so active city clusters are redrawn. Otherwise the
        // list view is refreshed, and the filtered list replaces the zoom-in message only when the
        // last target zoom is null or above the list threshold.
        applyZoneFilterFromPreferences()
        if (cityClusteringActive) {
            getAndShowCitiesForClustering()
        } else {
            updateZoneListView()
            val requestedZoom = lastRequestedZoom
            if (requestedZoom != null && requestedZoom <= MapZoomStage.ShowZoomInMessageInList.zoom) {
                showZoomInMessage(false)
            } else {
                updateZoneList()
            }
            updateViewState()
        }
    }

    fun onRefreshRequested() {
        view?.hideList()
    }

    fun onPermissionStateChecked() {
        val locationDisabled = !permissionChecker.isLocationEnabled()
        val permissionNotGranted = !permissionChecker.hasLocationPermission()

        // A disabled location service takes precedence, so at most one of the two dialogs is
        // shown.
        if (locationDisabled) {
            view?.showLocationDisabledDialog()
            analyticsTracker.trackEvent(ShowLocationDisabledDialog)
        } else if (permissionNotGranted) {
            view?.showLocationNotGrantedDialog()
            analyticsTracker.trackEvent(ShowLocationNotGrantedDialog)
        }
    }

    fun collapseZoneList() {
        // Only an anchored or expanded sheet is collapsed; the bottom sheet is hidden in every
        // case.
        if (zoneListPanel.state == SheetStateHolder.SheetState.Anchored ||
            zoneListPanel.state == SheetStateHolder.SheetState.Expanded
        ) {
            zoneListPanel.state = SheetStateHolder.SheetState.Collapsed
        }
        view?.hideBottomSheet()
    }

    private fun handleNoConnection() {
        view?.hideLoading()
        view?.showNoConnection(this)
    }

    private fun onNearbyZonesLoaded(
        nearbyZones: NearbyZones,
        favorites: List<Favorite>,
    ) {
        // This is the location-driven load. Unlike onNearbyZonesUpdated, it also dismisses the
        // dialog and always fills the filtered list.
        buildListItems(nearbyZones, favorites)
        view?.hideLoading()
        view?.dismissDialog()
        updateZoneList()
        updateZoneListView()
        zonesShown = true
    }

    private fun onNearbyZonesUpdated(
        nearbyZones: NearbyZones,
        favorites: List<Favorite>,
        zoom: Float,
    ) {
        buildListItems(nearbyZones, favorites)
        // Camera-driven loads fill the filtered list only above the list threshold, matching the
        // zoom-in message shown by onCameraChanged.
        val showZoneList = zoom > MapZoomStage.ShowZoomInMessageInList.zoom
        view?.hideLoading()
        updateZoneListView()
        if (showZoneList) {
            updateZoneList()
        }
        // Zone data replaces clusters, so a later filter change refreshes the list instead of
        // redrawing clusters.
        cityClusteringActive = false
        if (fallbackToNoLocation && !zonesShown) {
            zonesShown = true
        }
    }

    private fun handleError(errorMessage: String?) {
        view?.hideLoading()
        // A null or empty message falls back to the invalid-query view; the !! relies on this
        // check.
        if (errorMessage.isNotNullOrEmpty()) {
            view?.showError(errorMessage!!)
        } else {
            view?.showInvalidQuery()
        }
    }

    private fun onCitiesLoaded(cities: List<Cluster>) {
        view?.hideLoading()
        val centers = cities.mapNotNull { it.center }
        // The camera is fitted to the bounding box of all city centres. For example, centres
        // (59.3, 18.0) and (57.7, 11.9) give the box 57.7..59.3 and 11.9..18.0.
        if (fallbackToNoLocation && centers.isNotEmpty()) {
            // When no city has a location, including an empty list, the camera is not moved.
            val minLatitude = centers.minOf { it.lat }
            val minLongitude = centers.minOf { it.lng }
            val maxLatitude = centers.maxOf { it.lat }
            val maxLongitude = centers.maxOf { it.lng }
            view?.moveCamera(minLatitude, minLongitude, maxLatitude, maxLongitude)
        }
        // The list is cached even when the camera is not moved, so later cluster requests reuse
        // it.
        cachedCities = cities
        showCityClusters(cities)
    }

    private fun showCityClusters(cities: List<Cluster>) {
        // Cluster view shows the zoom-in message without selecting the favorites tab, and the zone
        // markers are cleared.
        showZoomInMessage(false)
        view?.clearMap()
        addClusterItems(cities)
        view?.updateClusters()
        updateViewState()
        cityClusteringActive = true
    }

    // Adds one cluster item per zone in the city, so the map clusters show the zone count.
    private fun addClusterItems(cities: List<Cluster>) {
        for (city in cities) {
            // The count follows the filter, and a missing charging count adds nothing. For
            // example, a city with 3 parking zones under All gets items 0, 1 and 2, all at its
            // centre.
            val count = when (zoneFilter) {
                ChargerType.All -> city.numberOfParkingZones
                ChargerType.EvCharging -> city.numberOfZonesWithEvCharging ?: 0
            }
            for (index in 0 until count) {
                val location = city.center
                // A city without a centre adds no items, whatever its count.
                if (location != null) {
                    view?.addClusterItem(index, location.lat, location.lng)
                }
            }
        }
    }

    private fun getAndShowCitiesForClustering() {
        // A cache hit skips both the loading indicator and the repository call.
        cachedCities?.let { showCityClusters(it) } ?: run {
            view?.showLoading()
            CoroutineScope(coroutineDispatcher).launch {
                val result = zoneRepository.getCachedZones()
                withContext(Dispatchers.Main) {
                    // A Loading result is treated as a missing connection.
                    when (result) {
                        is Result.Success -> onCitiesLoaded(result.value)
                        is Result.Failure -> handleError(result.message)
                        is Result.Loading -> handleNoConnection()
                    }
                }
            }
        }
    }

    private fun updateNearbyZones(position: LatLng, zoom: Float, requestedZoom: Float) {
        // The zoom value is compared with the 5000 constant. Any zoom below it loads zones around
        // the camera; otherwise city clusters are shown.
        val isVisible = zoom < MIN_DISTANCE_IN_METERS
        if (isVisible) {
            view?.showLoading()
            // The radius is the larger of 250 and the zoom value, truncated to Int; for example,
            // zoom 15 gives 250.
            val radiusInMeters = max(NEARBY_RADIUS.toFloat(), zoom).toInt()
            CoroutineScope(coroutineDispatcher).launch {
                // The request spans the camera centre and the last device location, which stays
                // null until one has arrived.
                val result = zoneRepository.getZonesBetween(
                    position,
                    lastRequestedLatLng,
                    radiusInMeters,
                )
                val favorites = favoriteRepository.getFavorites()
                withContext(Dispatchers.Main) {
                    when (result) {
                        is Result.Success -> onNearbyZonesUpdated(result.value, favorites, requestedZoom)
                        is Result.Failure -> handleError(result.message)
                        is Result.Loading -> handleNoConnection()
                    }
                }
            }
        } else {
            getAndShowCitiesForClustering()
        }
    }

    private fun getInitialZoom(): Float = MapZoomStage.Initial.zoom

    private fun distanceFromCenter(position: LatLng): Float {
        // With no previous camera the distance is 0; shouldRefreshZones only calls this once both
        // previous values exist.
        return lastLatLng?.let { locationDistanceCalculator.distanceBetween(position, it) } ?: 0f
    }

    private fun zoomDelta(zoom: Float): Float {
        return lastZoom?.let { abs(zoom - it) } ?: 0f
    }

    private fun showZoneMarkers() {
        // Markers are redrawn from scratch from zones on every call.
        view?.clearMap()

        for (zone in zones) {
            val direction = zone.location?.center
            // A centre with a zero coordinate gets no marker. Because that centre is not null, it
            // gets no shape either.
            if (direction != null && hasValidCoordinates(direction)) {
                view?.addMarker(direction.lat, direction.lng, zone)
            }
            if (hasPartialLocation(zone)) {
                addGeoJsonLayer(zone)
            }
        }

        view?.refreshMarkers()
    }

    private fun hasValidCoordinates(position: LatLng): Boolean {
        // Either coordinate at exactly 0.0 fails, so (0.0, 18.0) is rejected.
        return position.lat != 0.0 && position.lng != 0.0
    }

    // A zone that has a GeoJSON shape but no marker position.
    private fun hasPartialLocation(zone: Zone): Boolean {
        return zone.location?.areas != null && zone.location?.center == null
    }

    private fun addGeoJsonLayer(zone: Zone) {
        view?.addGeoJsonLayer(zone)
    }

    private fun buildListItems(nearbyZones: NearbyZones, favorites: List<Favorite>) {
        // The list is rebuilt from scratch. Zones at the position come first with distance forced
        // to 0, then nearby zones keep their distance, and each item carries its matching
        // favorite, if any.
        zoneItems = mutableListOf()

        if (nearbyZones.zonesAtPosition.isNotEmpty()) {
            for (zone in nearbyZones.zonesAtPosition) {
                when (zone) {
                    is Zone.ParkingZone -> {
                        zoneItems?.add(
                            ListItem.ParkingZoneListItem(
                                zone.parkingZone.copy(distance = 0),
                                findZoneItem(zone, favorites),
                            )
                        )
                    }
                    is Zone.EvChargingZone -> {
                        zoneItems?.add(
                            ListItem.EvChargingZoneListItem(
                                zone.evChargingZone.copy(distance = 0),
                                findZoneItem(zone, favorites),
                            )
                        )
                    }
                }
            }
        }

        if (nearbyZones.zonesNearbyPosition.isNotEmpty()) {
            for (zone in nearbyZones.zonesNearbyPosition) {
                when (zone) {
                    is Zone.ParkingZone -> {
                        zoneItems?.add(
                            ListItem.ParkingZoneListItem(
                                zone.parkingZone,
                                findZoneItem(zone, favorites),
                            )
                        )
                    }
                    is Zone.EvChargingZone -> {
                        zoneItems?.add(
                            ListItem.EvChargingZoneListItem(
                                zone.evChargingZone,
                                findZoneItem(zone, favorites),
                            )
                        )
                    }
                }
            }
        }

        // When both groups are empty, a single empty item is added, flagged when a filter is
        // active.
        if (nearbyZones.zonesAtPosition.isEmpty() && nearbyZones.zonesNearbyPosition.isEmpty()) {
            zoneItems?.add(
                ListItem.EmptyListItem(
                    emptyText,
                    zoneFilter != ChargerType.All,
                )
            )
        }
    }

    private fun sendGetNearbyZones(position: LatLng) {
        CoroutineScope(coroutineDispatcher).launch {
            // A location load uses the same point for both ends with the fixed 250 radius.
            val result = zoneRepository.getZonesBetween(position, position, NEARBY_RADIUS)
            val favorites = favoriteRepository.getFavorites()
            withContext(Dispatchers.Main) {
                when (result) {
                    is Result.Success -> onNearbyZonesLoaded(result.value, favorites)
                    is Result.Failure -> handleError(result.message)
                    is Result.Loading -> handleNoConnection()
                }
            }
        }
    }

    private fun moveToInitialZoom() {
        view?.setZoomLevel(getInitialZoom())
    }

    private fun updateViewState() {
        view?.updateSearchBar()
        view?.updateFilterButton()
        view?.updateMapTypeButton()
        view?.updateLocationButton()
    }

    private fun applyZoneFilterFromPreferences() {
        zoneFilter = mapPreferences.mapFilter
        // All shows the search hint, while EvCharging calls showProgress.
        when (zoneFilter) {
            ChargerType.All -> view?.showSearchHint()
            ChargerType.EvCharging -> view?.showProgress()
        }
    }

    private fun updateZoneList() {
        val filteredItems = zoneItemsWithFilters()
        if (filteredItems.isNotEmpty()) {
            // A non-empty result gets the filter footer when needed; an empty result becomes a
            // single empty item.
            view?.showFilteredItems(itemsWithFilterFooterIfNeeded(filteredItems))
        } else {
            view?.showFilteredItems(
                listOf(
                    ListItem.EmptyListItem(
                        emptyText,
                        zoneFilter != ChargerType.All,
                    )
                )
            )
        }
    }

    private fun zoneItemsWithFilters(): List<ListItem> {
        val items: List<ListItem> = zoneItems ?: emptyList()
        return when (zoneFilter) {
            // With EvCharging only items whose isSelectable() is true remain; a null zoneItems
            // gives an empty list.
            ChargerType.All -> items
            ChargerType.EvCharging -> items.filter { it.isSelectable() }
        }
    }

    private fun itemsWithFilterFooterIfNeeded(items: List<ListItem>): List<ListItem> {
        var result = items
        if (zoneFilter != ChargerType.All) {
            // The footer goes at the end, so 3 filtered items become 4.
            result = result + ListItem.FilterActiveListItem
        }
        return result
    }

    private fun updateZoneListView() {
        view?.showList(zoneItemsWithFilters())
    }

    private fun selectFavoriteTabIfUserHasFavoritesOrRecentZones() {
        CoroutineScope(coroutineDispatcher).launch {
            val favorites = favoriteRepository.getFavorites()
            val storedZones = zoneRepository.getActiveParkings()
            withContext(Dispatchers.Main) {
                // The favorites tab is selected if the user has at least one favorite or one
                // active parking.
                if (favorites.isNotEmpty() || storedZones.isNotEmpty()) {
                    view?.selectFavoritesTab()
                }
            }
        }
    }

    private suspend fun hasNoFavorites(): Boolean {
        return favoriteRepository.getFavorites().isEmpty()
    }

    private suspend fun hasNoStoredZones(): Boolean {
        return zoneRepository.getActiveParkings().isEmpty()
    }

    private fun hasNoLocationPermission(): Boolean {
        return !permissionChecker.hasLocationPermission()
    }

    private fun isMapOnboardingPending(): Boolean {
        return !appPreferences.isSlideShown("map_onboarding_slide")
    }

    internal suspend fun shouldShowOnboardingSlide(): Boolean {
        // All four conditions must hold: no permission, onboarding not yet shown, no favorites and
        // no active parkings. The repositories are only queried when the first two hold.
        if (hasNoLocationPermission() && isMapOnboardingPending()) {
            return hasNoFavorites() && hasNoStoredZones()
        }
        return false
    }

    private fun showOnboardingSlideIfNeededOrProceed() {
        CoroutineScope(coroutineDispatcher).launch {
            val shouldShow = shouldShowOnboardingSlide()
            withContext(Dispatchers.Main) {
                // When onboarding is not due, a held permission starts locating directly;
                // otherwise the view asks for permission.
                if (shouldShow) {
                    view?.showOnboardingSlide()
                } else if (permissionChecker.hasLocationPermission()) {
                    handleLocationPermission(true)
                } else {
                    view?.requestLocationPermission()
                }
            }
        }
    }

    private fun showSearchingLocation() {
        // A single loading item replaces the list while the device location is being found.
        view?.showFilteredItems(listOf(ListItem.LoadingListItem))
    }

    private fun showZoomInMessage(selectFavoriteTab: Boolean) {
        view?.showFilteredItems(
            listOf(
                ListItem.EmptyListItem(
                    zoomInText,
                    zoneFilter != ChargerType.All,
                )
            )
        )
        // Only the no-location path in handleLocationPermission passes true here.
        if (selectFavoriteTab) {
            selectFavoriteTabIfUserHasFavoritesOrRecentZones()
        }
    }

    private fun checkLocationPermission() {
        val locationEnabled = permissionChecker.isLocationEnabled()
        val hasPermission = permissionChecker.hasLocationPermission()
        // My-location is enabled only when both location services and permission are on.
        if (locationEnabled && hasPermission) {
            view?.enableMyLocation()
        } else {
            view?.disableMyLocation()
        }
    }

    private fun applyThemePreference() {
        val theme = themePreferences.getTheme()
        view?.applyTheme(theme)
    }

    private fun applyMapTypeFromPreferences() {
        mapType = mapPreferences.mapType
        when (mapType) {
            VehicleType.Normal -> view?.showRegularMap()
            VehicleType.Hybrid -> view?.showSatelliteMap()
        }
    }

    private fun showZoneInfo(currentZone: Zone, favorites: List<Favorite>) {
        view?.showZoneInfo(currentZone, findZoneItem(currentZone, favorites))
    }

    private fun findZoneItem(
        zone: Zone,
        list: List<Favorite>,
    ): Favorite? {
        // The first favorite whose parking zone id equals the zone id is returned, charging zones
        // included; null when none match.
        return list.firstOrNull { it.parkingZone.id == zone.id }
    }

    private fun toggledMapType(): VehicleType {
        return when (mapType) {
            VehicleType.Normal -> VehicleType.Hybrid
            VehicleType.Hybrid -> VehicleType.Normal
        }
    }

    private fun trackCameraMove(centerPosition: LatLng, zoom: Float) {
        // A zoom change takes priority. For example, zoom 12 to 14 sends only the zoom events, and
        // a pan is tracked only when the zoom moved by 1 or less.
        if (!trackZoomChange(zoom)) {
            trackLocationChange(centerPosition)
        }
    }

    private fun isZoomChanged(zoom: Float, lastZoom: Float): Boolean {
        // The comparison is strict, so a change of exactly 1 does not count.
        return abs(zoom - lastZoom) > MIN_ZOOM_TO_TRACK_CHANGES
    }

    private fun trackLocationChange(centerPosition: LatLng) {
        val lastPosition = lastLatLng
        // The first camera event has no previous position, so nothing is tracked.
        if (lastPosition != null && centerPosition != lastPosition) {
            analyticsTracker.trackEvent(ZoomOrPan)
            analyticsTracker.trackEvent(Pan)
        }
    }

    private fun shouldRefreshZones(centerPosition: LatLng, zoom: Float): Boolean {
        // With no previous camera, no refresh is reported.
        val hasLastData = lastLatLng != null && lastZoom != null
        var shouldRefresh = false
        if (hasLastData) {
            val distance = distanceFromCenter(centerPosition)
            val zoomChange = zoomDelta(zoom)
            // A refresh needs the centre to move more than 50 metres or the zoom to change by more
            // than 1; a zoom step of 1.5 alone triggers one.
            if (distance > DEFAULT_RADIUS_IN_METERS || zoomChange > MIN_ZOOM_TO_TRACK_CHANGES) {
                shouldRefresh = true
            }
        }
        return shouldRefresh
    }

    private fun performHapticFeedback() {
        // The callback receives Success on each zone click so the device gives feedback.
        hapticFeedbackGenerator.onOutcome(Outcome.Success)
    }

    private fun showClusterMarker(position: LatLng, zoom: Float) {
        // For example, zoom 10 becomes 11.5. A collapsed sheet uses a plain animation; otherwise
        // the offset variant is used.
        val clusterZoom = zoom + SHOW_CLUSTER_PRECISION
        if (zoneListPanel.state == SheetStateHolder.SheetState.Collapsed) {
            view?.animateCamera(
                position.lat,
                position.lng,
                clusterZoom,
            )
        } else {
            view?.animateMapToLatitudeOffsetPosition(
                position.lat,
                position.lng,
                clusterZoom,
            )
        }
    }

    private fun trackZoomChange(zoom: Float): Boolean {
        val lastValueZoom = lastZoom
        // Returns true once zoom events are sent. A zoom above the previous value records ZoomOut,
        // and any other change records ZoomIn.
        if (lastValueZoom != null && isZoomChanged(zoom, lastValueZoom)) {
            analyticsTracker.trackEvent(ZoomOrPan)
            analyticsTracker.trackEvent(Zoom)
            if (zoom > lastValueZoom) {
                analyticsTracker.trackEvent(ZoomOut)
            } else {
                analyticsTracker.trackEvent(ZoomIn)
            }
            return true
        }
        return false
    }

    companion object {
        /**
         * 50 is the refresh threshold in metres. The 5000 value is compared against zoom in
         * updateNearbyZones. 250 is the location radius and the minimum camera radius. 1 is the
         * zoom step for refreshes and analytics, and 1.5 is added on cluster clicks.
         */
        private const val DEFAULT_RADIUS_IN_METERS = 50f
        private const val MIN_DISTANCE_IN_METERS = 5000f
        private const val NEARBY_RADIUS = 250
        private const val MIN_ZOOM_TO_TRACK_CHANGES = 1f
        private const val SHOW_CLUSTER_PRECISION = 1.5f
    }
}
