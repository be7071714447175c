package se.drareto.client.android.presenter.zoneselection

import zone.Zone
import app.theme2.ThemeMode
import errors.BaseScreen
import evcharging.EvChargingZone
import favorites.Favorite
import parkingzone.ParkingZone

/**
 * Screen contract the zone selection presenter calls to drive the map, list, search bar and filter
 * state.
 */
interface ZoneSelectionView : BaseScreen {
    fun showProgress()

    fun showSearchHint()

    fun setLoading(isLoading: Boolean)

    fun showLoadingError()

    fun setSearchEnabled(enabled: Boolean)

    fun setFilterActive(active: Boolean)

    fun showListLoading()

    fun showMapPlaceholder()

    fun setMapGesturesEnabled(enabled: Boolean)

    /**
     * animate defaults to true, so callers adding many markers at once have to pass false
     * themselves.
     */
    fun addClusterItem(
        latitude: Double,
        longitude: Double,
        zone: Zone,
        animate: Boolean = true,
    )

    fun showNoLocation()

    fun showLocationError()

    fun setMapVisible(visible: Boolean)

    fun showEmptyList()

    fun scrollToTop()

    fun setRefreshing(isRefreshing: Boolean)

    fun clearSelection()

    fun showNoInternet()

    /**
     * Fits the camera to the box given by the minimum and maximum corners.
     */
    fun moveCamera(
        minLatitude: Double,
        minLongitude: Double,
        maxLatitude: Double,
        maxLongitude: Double,
    )

    /**
     * A null zoom leaves the choice of zoom level to the view.
     */
    fun animateCamera(
        latitude: Double,
        longitude: Double,
        zoom: Float?,
    )

    /**
     * zoom defaults to null, with the same meaning as in animateCamera.
     */
    fun animateMapToLatitudeOffsetPosition(
        latitude: Double,
        longitude: Double,
        zoom: Float? = null,
    )

    fun selectMarker(zone: Zone)

    fun deselectMarker(zone: Zone)

    fun setFavoriteFilter(enabled: Boolean)

    fun showMarkers(zones: List<Zone>)

    fun updateMarkers(zones: List<Zone>)

    fun markFavorite(
        zone: Zone,
        favorite: Favorite,
    )

    fun showFavoritesOnly()

    fun showItems(items: List<ListItem>)

    fun showFilteredItems(items: List<ListItem>)

    fun showFilterDialog()

    fun hideFilterDialog()

    fun hideMap()

    fun showSearchBar()

    fun showParkingZone(zone: ParkingZone)

    fun hideChargingZones()

    fun requestLocationPermission()

    fun openSettings()

    fun hideList()

    fun dismissDialog()

    fun showRetry()

    fun highlightZone(
        zoneId: Long,
        latitude: Double,
        longitude: Double,
    )

    fun setZoomLevel(zoomLevel: Float)

    fun hideKeyboard()

    fun showEmptyState()

    fun hideEmptyState()

    fun setMapPadding(padding: Float)

    fun showZoneInfo(themeMode: ThemeMode)

    fun hideZoneInfo()

    fun showChargingZone(zone: EvChargingZone)
}
