/*
 * Declares the screen operations a zone selection presenter can call. These cover map markers,
 * clusters, GeoJSON layers and camera moves; list, filter and map-type display; dialogs for
 * location permission and connectivity; and panels for parking zones, charging zones and zone
 * info. The interface extends BaseScreen and restates showProgress as an override. It holds no
 * state, so implementations decide how each call appears on screen.
 */
package se.drareto.client.android.presenter.zoneselection

import zone.Zone
import app.theme2.ThemeMode
import errors.BaseScreen
import errors.DialogCallback
import evcharging.EvChargingZone
import favorites.Favorite
import parkingzone.ParkingZone

interface ZoneSelectionView : BaseScreen {
    override fun showProgress()

    fun showSearchHint()

    fun setLoading(isLoading: Boolean)

    fun showLoadingError()

    fun setSearchEnabled(enabled: Boolean)

    fun setClearButtonVisible(visible: Boolean)

    fun showListLoading()

    fun showLoading()

    fun hideLoading()

    fun setMapGesturesEnabled(enabled: Boolean)

    /**
     * One item of a city cluster; the clustering shows how many were added at one position.
     */
    fun addClusterItem(
        index: Int,
        latitude: Double,
        longitude: Double,
    )

    fun addMarker(
        latitude: Double,
        longitude: Double,
        zone: Zone,
    )

    fun addGeoJsonLayer(zone: Zone)

    fun refreshMarkers()

    fun updateClusters()

    fun showLocationDisabledDialog()

    fun showLocationNotGrantedDialog()

    fun setMapVisible(visible: Boolean)

    fun showInvalidQuery()

    fun selectFavoritesTab()

    fun setRefreshing(isRefreshing: Boolean)

    fun showOnboardingSlide()

    fun showNoConnection(callback: DialogCallback)

    /**
     * The bounds arrive as separate minimum and maximum latitude and longitude values, not as a
     * bounds object.
     */
    fun moveCamera(
        minLatitude: Double,
        minLongitude: Double,
        maxLatitude: Double,
        maxLongitude: Double,
    )

    /**
     * Unlike animateMapToLatitudeOffsetPosition, zoom here has no default, so every caller must
     * pass a value or null explicitly.
     */
    fun animateCamera(
        latitude: Double,
        longitude: Double,
        zoom: Float?,
    )

    fun animateMapToLatitudeOffsetPosition(
        latitude: Double,
        longitude: Double,
        zoom: Float? = null,
    )

    fun selectMarker(zone: Zone)

    fun enableMyLocation()

    fun disableMyLocation()

    fun setFavoriteFilter(enabled: Boolean)

    fun showMarkers(zones: List<Zone>)

    fun updateMarkers(zones: List<Zone>)

    fun applyTheme(themeMode: ThemeMode)

    fun showFavoritesOnly()

    /**
     * Both list calls take ListItem rows, so empty, loading and filter-active states travel as
     * rows rather than as separate calls.
     */
    fun showList(items: List<ListItem>)

    fun showFilteredItems(items: List<ListItem>)

    fun showRegularMap()

    fun showSatelliteMap()

    fun clearMap()

    fun showSearch()

    fun showParkingZone(zone: ParkingZone)

    fun updateSearchBar()

    fun updateFilterButton()

    fun updateMapTypeButton()

    fun updateLocationButton()

    fun requestLocationPermission()

    fun hideBottomSheet()

    fun hideList()

    fun dismissDialog()

    fun setZoomLevel(zoomLevel: Float)

    fun setMapPadding(padding: Float)

    /**
     * The favorite is passed alongside the zone because Zone itself carries no favorite, in the
     * same pairing the list rows use.
     */
    fun showZoneInfo(zone: Zone, favorite: Favorite?)

    fun hideZoneInfo()

    fun showChargingZone(zone: EvChargingZone)
}
