/*
 * Runs the start screen through its onCreateView, onAttach, onDetach and onDestroyView callbacks.
 * It hosts a MapView, a search field with a results list, a sliding panel with a two-page pager,
 * and a bottom bar for one zone. It implements the view interfaces that ParkingZonesPresenter and
 * SearchForPlacesPresenter call. The presenter feeds markers and layer zones into two lists, which
 * refreshMarkers pushes to the cluster and GeoJSON managers once onMapReady has created them. Taps
 * on the map, list, search and tabs go back to the presenters, and navigation pushes new screens
 * on the router.
 */
package app.zones

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.factory.createActivityHelper
import app.factory.createCallbackHandler
import app.factory.createDefaultHandler
import app.factory.createNotifier
import app.factory.createPanelController
import app.factory.createSessionStore
import app.favorite.createFavoriteRepository
import app.favorites3.FavoritesListener
import app.location.LocationListener
import app.location2.LatLng
import app.map.filter.MapZoomStage
import app.map.zone.GeoJsonLayerManager
import app.map.zone.MapFilterFragment
import app.map.zone.MapFilterListener
import app.map.zone.ZoneClusterItem
import app.map.zone.ZoneClusterRenderer
import app.map.zone.ZoneLayerListener
import app.onboarding.OnboardingListener
import app.onboarding.OnboardingSlideFragment
import app.onboarding.OnboardingSlides
import app.parkingzone.shortterm.LoadZoneFragment
import app.parkingzone.shortterm.ParkingZoneDetailsFragment
import app.parkingzone2.ParkingRepositoryFactory
import app.platform.LocationPermissions
import app.platform.PackageInfoReader
import app.screens.DialogConfig
import app.evcharging.screen.EvChargingZoneDetailsFragment
import app.theme2.ThemeMode
import app.ui.binding.MainScreenBinding
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapColorScheme
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textfield.TextInputLayout
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.data.Feature
import com.google.maps.android.data.geojson.GeoJsonLayer
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import errors.DialogCallback
import favorite.settings.FavoriteSettingsFragment
import evcharging.EvChargingZone
import favorites.Favorite
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import parkingzone.City
import parkingzone.ParkingZone
import parkingzone.SearchItem
import places.adapter.PlaceClickListener
import places.adapter.PlacesAdapter
import places.adapter.ZoneSelectionListener
import se.drareto.client.android.R
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.zoneselection.ListItem
import se.drareto.client.android.presenter.zoneselection.ParkingZonesPresenter
import se.drareto.client.android.presenter.zoneselection.SearchForPlacesPresenter
import se.drareto.client.android.presenter.zoneselection.ZoneSelectionView
import zone.Zone
import zone.ZoneId
import zoneselection.view.SearchForPlacesView
import zoneselection.view.createSearchForPlacesPresenter
import zoneselection.view.createParkingZonesPresenter

/**
 * The start tab: the zone map with the nearby zone list and the favorites in a sliding panel.
 */
class StartFragment : BaseScreenFragment(),
    ZoneSelectionView,
    ZoneSelectionListener,
    FavoritesListener,
    LocationListener,
    ZoneLayerListener,
    MapFilterListener,
    SearchForPlacesView,
    PlaceClickListener,
    OnMapReadyCallback {

    /**
     * Set in onCreateView and cleared in onDestroyView. requireBinding throws outside that span,
     * so view calls from the presenters must arrive only while the view exists.
     */
    private var binding: MainScreenBinding? = null
    /**
     * Stays null when onCreateView runs with no activity, because initPresenter then returns
     * early; every call to it uses a safe call.
     */
    private var presenter: ParkingZonesPresenter? = null
    private var searchPresenter: SearchForPlacesPresenter? = null
    private var placesAdapter: PlacesAdapter? = null
    /**
     * Created in code and added to frameContainer rather than inflated, so its lifecycle calls are
     * forwarded by hand from this class.
     */
    private var mapView: MapView? = null
    /**
     * Null until onMapReady and nulled again in onDestroyView, so camera and map-type calls made
     * outside that span are dropped.
     */
    private var map: GoogleMap? = null
    /**
     * Created in onMapReady; until then refreshMarkers and clearMap only touch the stored lists.
     */
    private var clusterManager: ClusterManager<ZoneClusterItem>? = null
    private var layerManager: GeoJsonLayerManager? = null
    /**
     * Created once with this object, so createFragment hands the pager the same instances every
     * time.
     */
    private val zoneListFragment = ZoneListFragment()
    private val favoriteFragment = ZoneAndFavoriteFragment()

    /**
     * What the presenter placed on the map; kept so it reaches the map once it is ready.
     */
    private val clusterItems = mutableListOf<ZoneClusterItem>()
    /**
     * Cleared together with clusterItems in clearMap and passed to the GeoJSON layer manager on
     * each refreshMarkers.
     */
    private val layerZones = mutableListOf<Zone>()

    override fun getDialogConfig(): DialogConfig = DialogConfig(null, null, false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        registerContentListener()
        binding = MainScreenBinding.inflate(inflater, container, false)
        // RETAIN_DETACH keeps the view when the screen is detached. That is why onAttach guards
        // its one-time pager setup on a null adapter.
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
        // Both child fragments report clicks back here, and this class forwards them to the
        // presenter or the router.
        zoneListFragment.setClickListener(this)
        favoriteFragment.setClickListener(this)
        val binding = requireBinding()
        mapView = MapView(inflater.context).also {
            binding.frameContainer.addView(it)
            // onCreate(null) starts the map without restoring saved state; getMapAsync later calls
            // onMapReady on this class.
            it.onCreate(null)
            it.getMapAsync(this)
        }
        binding.imageButton.setOnClickListener { presenter?.requestLocationPermission() }
        binding.secondImageButton.setOnClickListener { presenter?.toggleMapType() }
        // Unlike the other two buttons, the filter button does not go through the presenter; it
        // opens MapFilterFragment with this class as listener.
        binding.thirdImageButton.setOnClickListener { showMapFilter() }
        binding.recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        // Starts empty; search results replace its items through setPlaces.
        placesAdapter = PlacesAdapter(inflater.context, emptyList(), this)
        binding.recyclerView.adapter = placesAdapter
        // Every edit, including clearing the field, reaches the search presenter, which gets null
        // if the editable is null.
        binding.textField.doAfterTextChanged { searchPresenter?.onQueryChanged(it?.toString()) }
        binding.slidingPanel.addPanelSlideListener(object : SlidingUpPanelLayout.SimplePanelSlideListener() {
            override fun onPanelStateChanged(panel: View?, previousState: SlidingUpPanelLayout.PanelState?, newState: SlidingUpPanelLayout.PanelState?) {
                // Only the COLLAPSED and EXPANDED states are reported; ANCHORED, DRAGGING and the
                // rest are ignored.
                when (newState) {
                    SlidingUpPanelLayout.PanelState.COLLAPSED -> presenter?.onZoneListCollapsed()
                    SlidingUpPanelLayout.PanelState.EXPANDED -> presenter?.onZoneListExpanded()
                    else -> {}
                }
            }
        })
        // The sliding panel is wrapped in the panel controller given to the presenter.
        initPresenter(binding)
        return binding.root
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        val binding = requireBinding()
        // The list and the favorites are fragments of the host activity, paged inside this view.
        if (binding.pager.adapter == null) {
            binding.pager.adapter = object : FragmentStateAdapter(activity!! as FragmentActivity) {
                // Two pages: FAVORITES_TAB, which is 1, shows the favorites, and position 0 shows
                // the zone list.
                override fun getItemCount() = 2
                override fun createFragment(position: Int): Fragment =
                    if (position == FAVORITES_TAB) favoriteFragment else zoneListFragment
            }
            TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
                tab.setText(if (position == FAVORITES_TAB) R.string.menu_favorites else R.string.zones_nearby_header)
            }.attach()
            // The favorites are sent again whenever their tab shows, as its list drops data sent before its view exists.
            binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    if (position == FAVORITES_TAB) showFavorites()
                }
            })
            // Runs only on the first attach, since the adapter is set in the same block; later
            // attaches go straight to resuming.
            presenter?.initializeView()
            presenter?.onViewCreated()
        }
        // Start and resume are forwarded on every attach, matching the pause and stop in onDetach.
        mapView?.onStart()
        mapView?.onResume()
        presenter?.onResume()
        // Reloaded on each attach, so favorites changed elsewhere show when the screen returns.
        showFavorites()
    }

    override fun onDetach(view: View) {
        // Paused and stopped before the superclass call, the reverse of the order in onAttach.
        mapView?.onPause()
        mapView?.onStop()
        super.onDetach(view)
    }

    override fun onDestroyView(view: View) {
        // The presenters are stopped first, then the map is destroyed, then the references are
        // dropped so this object no longer holds the old view tree.
        presenter?.onDestroy()
        searchPresenter?.onDestroy()
        mapView?.onDestroy()
        mapView = null
        map = null
        binding = null
        super.onDestroyView(view)
    }

    /**
     * Throws NullPointerException if called before onCreateView or after onDestroyView.
     */
    private fun requireBinding(): MainScreenBinding = binding!!

    private fun initPresenter(binding: MainScreenBinding) {
        val activity = activity ?: return
        // The two strings are read once here, so the presenter keeps the texts it got at creation.
        presenter = createParkingZonesPresenter(
            activity.applicationContext,
            this,
            createActivityHelper(activity),
            createSessionStore(activity.applicationContext),
            createCallbackHandler(activity.applicationContext, this),
            createDefaultHandler(),
            createPanelController(binding.slidingPanel),
            activity.getString(R.string.zones_empty_text),
            activity.getString(R.string.zones_zoom_in_text),
            createNotifier(activity.applicationContext),
            PackageInfoReader.getVersionCode(activity).toString(),
        )
        searchPresenter = createSearchForPlacesPresenter(
            activity.applicationContext,
            this,
            PackageInfoReader.getVersionCode(activity).toString(),
        )
    }

    /**
     * The favorites tab lists the favorites with the zones stored on this device.
     */
    private fun showFavorites() {
        // Returns without loading when no application context is available.
        val context = applicationContext ?: return
        val versionCode = PackageInfoReader.getVersionCode(context).toString()
        // Each call starts a new coroutine on the main dispatcher. The two repository calls run
        // one after the other, and the tab is updated only after both return.
        CoroutineScope(Dispatchers.Main).launch {
            val favorites = createFavoriteRepository(context, versionCode).getFavorites()
            val zones = ParkingRepositoryFactory.create(context, versionCode).getActiveParkings()
            favoriteFragment.updateZonesAndFavorites(zones, favorites)
        }
    }

    private fun showMapFilter() {
        val filterFragment = MapFilterFragment.newInstance()
        filterFragment.setListener(this)
        showFragment(filterFragment, MapFilterFragment.logTag)
    }

    fun handleBackPress(): Boolean {
        // With no view there is nothing to close, so false leaves back handling to the host.
        val panel = binding?.slidingPanel ?: return false
        // An open list panel is closed first; otherwise the host handles back.
        if (panel.panelState == SlidingUpPanelLayout.PanelState.EXPANDED ||
            panel.panelState == SlidingUpPanelLayout.PanelState.ANCHORED
        ) {
            // Collapsing goes through the presenter rather than setting the panel state here.
            presenter?.collapseZoneList()
            return true
        }
        return false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // Only the request made by requestLocationPermission is handled; the grant results go
            // to the presenter before the state check runs.
            LOCATION_REQUEST_CODE -> {
                presenter?.onRequestPermissionsResult(grantResults)
                presenter?.onPermissionStateChecked()
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun pushScreen(controller: Controller) {
        // The horizontal slide pushes the new screen and keeps this one below it on the back
        // stack.
        router.pushController(RouterTransaction.with(controller).pushChangeHandler(HorizontalChangeHandler()))
    }

    // region == Map

    override fun onMapReady(googleMap: GoogleMap) {
        // If the activity is gone, the map is not stored and no managers are built.
        val context = activity ?: return
        map = googleMap
        val manager = ClusterManager<ZoneClusterItem>(context, googleMap)
        manager.setRenderer(ZoneClusterRenderer(context, googleMap, manager))
        manager.setOnClusterClickListener { cluster ->
            presenter?.onClusterClick(LatLng(cluster.position.latitude, cluster.position.longitude), googleMap.cameraPosition.zoom)
            // Returning true consumes the tap, so the map's default marker behaviour does not run.
            true
        }
        manager.setOnClusterItemClickListener { item ->
            item.zone?.let { presenter?.onClusterItemClick(it) }
            true
        }
        clusterManager = manager
        // Built with the cluster manager's marker manager and this class as listener, so feature
        // taps arrive in onFeatureClick.
        layerManager = GeoJsonLayerManager(googleMap, manager.markerManager, context, this)
        googleMap.setOnMarkerClickListener(manager)
        googleMap.setOnMapClickListener { presenter?.onMapTapped() }
        googleMap.setOnCameraIdleListener {
            // Clusters are recomputed first; the presenter then gets the new centre and zoom, with
            // null as the third argument.
            manager.onCameraIdle()
            val position = googleMap.cameraPosition
            presenter?.onCameraChanged(LatLng(position.target.latitude, position.target.longitude), position.zoom, null)
            presenter?.onMapIdle()
        }
        // Pushes the items the presenter added before the map existed, and only then reports the
        // map as ready.
        refreshMarkers()
        presenter?.onMapReady()
    }

    override fun onFeatureClick(layer: GeoJsonLayer, feature: Feature, zone: Zone) {
        presenter?.onGeoJsonLayerClick(zone)
    }

    override fun addClusterItem(index: Int, latitude: Double, longitude: Double) {
        // The index becomes the item id, and no zone is attached.
        clusterItems.add(ZoneClusterItem(index.toLong(), com.google.android.gms.maps.model.LatLng(latitude, longitude), null, false))
    }

    override fun addMarker(latitude: Double, longitude: Double, zone: Zone) {
        // Uses the zone's id value as the item id and keeps the zone for click handling.
        clusterItems.add(ZoneClusterItem(zone.id.value, com.google.android.gms.maps.model.LatLng(latitude, longitude), zone, false))
    }

    override fun addGeoJsonLayer(zone: Zone) {
        // Only recorded here; the layer manager receives it at the next refreshMarkers.
        layerZones.add(zone)
    }

    override fun clearMap() {
        clusterItems.clear()
        layerZones.clear()
        // Only the cluster manager is cleared now; drawn GeoJSON zones stay until the next
        // refreshMarkers or showMarkers.
        clusterManager?.clearItems()
    }

    override fun refreshMarkers() {
        // Rebuilt from the stored list each time, so calling it twice does not duplicate items.
        clusterManager?.clearItems()
        clusterManager?.addItems(clusterItems)
        layerManager?.updateZones(layerZones)
    }

    override fun updateClusters() {
        // The cluster manager redraws groupings only when cluster is called after its items
        // change.
        clusterManager?.cluster()
    }

    override fun showMarkers(zones: List<Zone>) {
        // Zones without location areas have nothing to draw and are dropped; of three zones where
        // one has a null location, two reach the layer manager.
        layerManager?.updateZones(zones.filter { it.location?.areas != null })
    }

    override fun updateMarkers(zones: List<Zone>) {
        // Uses the same filter as showMarkers but calls refreshZones instead of updateZones.
        layerManager?.refreshZones(zones.filter { it.location?.areas != null })
    }

    override fun selectMarker(zone: Zone) {
        layerManager?.selectZone(zone)
    }

    override fun moveCamera(minLatitude: Double, minLongitude: Double, maxLatitude: Double, maxLongitude: Double) {
        val bounds = LatLngBounds(
            com.google.android.gms.maps.model.LatLng(minLatitude, minLongitude),
            com.google.android.gms.maps.model.LatLng(maxLatitude, maxLongitude),
        )
        // Padding 0 fits the bounds to the map edges; newLatLngBounds without a size can throw
        // IllegalStateException if the map has not been laid out yet.
        map?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0))
    }

    override fun animateCamera(latitude: Double, longitude: Double, zoom: Float?) {
        val position = com.google.android.gms.maps.model.LatLng(latitude, longitude)
        // A null zoom keeps the current zoom and only moves the centre.
        map?.animateCamera(if (zoom != null) CameraUpdateFactory.newLatLngZoom(position, zoom) else CameraUpdateFactory.newLatLng(position))
    }

    override fun animateMapToLatitudeOffsetPosition(latitude: Double, longitude: Double, zoom: Float?) {
        animateCamera(latitude, longitude, zoom)
    }

    override fun setZoomLevel(zoomLevel: Float) {
        map?.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel))
    }

    override fun setMapPadding(padding: Float) {
        // Only bottom padding is set, truncated to whole pixels; 120.7 becomes 120.
        map?.setPadding(0, 0, 0, padding.toInt())
    }

    override fun setMapGesturesEnabled(enabled: Boolean) {
        // Only rotation gestures are toggled; panning and zooming are left as they are.
        map?.uiSettings?.isRotateGesturesEnabled = enabled
    }

    override fun setMapVisible(visible: Boolean) {
        // GONE also removes the map's space from the layout.
        requireBinding().frameContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showRegularMap() {
        map?.mapType = GoogleMap.MAP_TYPE_NORMAL
    }

    override fun showSatelliteMap() {
        // Hybrid shows satellite imagery with roads and labels on top.
        map?.mapType = GoogleMap.MAP_TYPE_HYBRID
    }

    override fun enableMyLocation() {
        try {
            map?.isMyLocationEnabled = true
        } catch (e: SecurityException) {
            // Without the permission the map shows no own position.
        }
    }

    override fun disableMyLocation() {
        try {
            map?.isMyLocationEnabled = false
        } catch (e: SecurityException) {
            // Without the permission the map shows no own position.
        }
    }

    override fun applyTheme(themeMode: ThemeMode) {
        // The when is used as a value, so it must cover every ThemeMode; a new mode does not
        // compile until it is mapped here.
        map?.mapColorScheme = when (themeMode) {
            ThemeMode.Light -> MapColorScheme.LIGHT
            ThemeMode.Dark -> MapColorScheme.DARK
            ThemeMode.FollowSystem -> MapColorScheme.FOLLOW_SYSTEM
        }
    }

    // endregion

    // region == List, search and panel

    override fun showList(items: List<ListItem>) {
        // Passed back to the presenter rather than shown; the list fragment receives items through
        // showFilteredItems.
        presenter?.setZoneItems(items)
    }

    override fun showFilteredItems(items: List<ListItem>) {
        zoneListFragment.setZones(items)
    }

    override fun showListLoading() {
        zoneListFragment.refreshZones()
    }

    override fun selectFavoritesTab() {
        // If the page changes, onPageSelected then reloads the favorites.
        requireBinding().pager.currentItem = FAVORITES_TAB
    }

    override fun showFavoritesOnly() {
        selectFavoritesTab()
    }

    override fun setFavoriteFilter(enabled: Boolean) {
        // Marks the favorites tab view as activated; a missing tab or tab view is skipped.
        requireBinding().tabLayout.getTabAt(FAVORITES_TAB)?.view?.isActivated = enabled
    }

    override fun showSearchHint() {
        requireBinding().textFieldLayout.hint = getStringResource(R.string.start_search_hint)
    }

    override fun showSearch() {
        requireBinding().textFieldLayout.visibility = View.VISIBLE
    }

    override fun setSearchEnabled(enabled: Boolean) {
        requireBinding().textField.isEnabled = enabled
    }

    override fun setClearButtonVisible(visible: Boolean) {
        // END_ICON_CLEAR_TEXT shows the text field's clear button, and END_ICON_NONE removes it.
        requireBinding().textFieldLayout.endIconMode =
            if (visible) TextInputLayout.END_ICON_CLEAR_TEXT else TextInputLayout.END_ICON_NONE
    }

    override fun showInvalidQuery() {
        showError(getStringResource(R.string.start_search_invalid_query))
    }

    private fun isPanelExpanded() = requireBinding().slidingPanel.panelState == SlidingUpPanelLayout.PanelState.EXPANDED

    /**
     * While the panel is EXPANDED, the search bar and map buttons are GONE; in every other state,
     * ANCHORED included, they are VISIBLE.
     */
    private fun visibleUnlessExpanded() = if (isPanelExpanded()) View.GONE else View.VISIBLE

    override fun updateSearchBar() {
        requireBinding().textFieldLayout.visibility = visibleUnlessExpanded()
    }

    override fun updateFilterButton() {
        requireBinding().thirdImageButton.visibility = visibleUnlessExpanded()
    }

    override fun updateMapTypeButton() {
        requireBinding().secondImageButton.visibility = visibleUnlessExpanded()
    }

    override fun updateLocationButton() {
        requireBinding().imageButton.visibility = visibleUnlessExpanded()
    }

    override fun hideList() {
        requireBinding().slidingPanel.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
    }

    override fun hideBottomSheet() {
        hideZoneInfo()
    }

    override fun showZoneInfo(zone: Zone, favorite: Favorite?) {
        val bottomBar = requireBinding().bottomBar
        // A favorite's name takes the place of the zone name; with no favorite the zone name
        // shows.
        bottomBar.labelText.text = favorite?.name ?: zone.name
        bottomBar.valueText.text = zone.zoneCode
        // The listener is replaced on each call, so a tap always acts on the most recently shown
        // zone.
        bottomBar.root.setOnClickListener { presenter?.onZoneClick(zone) }
        bottomBar.root.visibility = View.VISIBLE
    }

    override fun hideZoneInfo() {
        requireBinding().bottomBar.root.visibility = View.GONE
    }

    // endregion

    // region == Progress, messages and navigation

    override fun setLoading(isLoading: Boolean) {
        requireBinding().progressIndicator.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun showLoading() = setLoading(true)

    override fun hideLoading() = setLoading(false)

    /**
     * Refreshing and loading share the one progress indicator, so ending either hides it.
     */
    override fun setRefreshing(isRefreshing: Boolean) = setLoading(isRefreshing)

    override fun showLoadingError() {
        showNetworkError()
    }

    override fun showNoConnection(callback: DialogCallback) {
        showOfflineDialog()
    }

    override fun dismissDialog() {
        dismissDialogs()
    }

    override fun showLocationDisabledDialog() {
        showMessage(null, getStringResource(R.string.LOCATION_PROVIDERS))
    }

    override fun showLocationNotGrantedDialog() {
        showMessage(null, getStringResource(R.string.LOCATION_PERMISSION))
    }

    override fun requestLocationPermission() {
        // The result arrives in onRequestPermissionsResult under LOCATION_REQUEST_CODE.
        requestPermissions(LocationPermissions.permissions, LOCATION_REQUEST_CODE)
    }

    override fun showOnboardingSlide() {
        val slideFragment = OnboardingSlideFragment.newInstance(OnboardingSlides.getMapSlide())
        // Only the positive answer acts, by requesting location permission; declining or
        // dismissing does nothing.
        slideFragment.setListener(object : OnboardingListener {
            override fun onPositive() {
                requestLocationPermission()
            }

            override fun onNegative() {}

            override fun onDismiss() {}
        })
        showFragment(slideFragment, OnboardingSlideFragment.tag)
    }

    override fun onFilterChanged() {
        presenter?.onMapFilterChanged()
    }

    override fun showParkingZone(zone: ParkingZone) {
        pushScreen(LoadZoneFragment(zone.id))
    }

    override fun showChargingZone(zone: EvChargingZone) {
        pushScreen(EvChargingZoneDetailsFragment(zone))
    }

    override fun onParkingZoneClicked(zone: ParkingZone, position: Int) {
        presenter?.onParkingZoneClick(zone, position)
    }

    override fun onEvZoneClicked(zone: EvChargingZone, position: Int) {
        presenter?.onEvChargingZoneClick(zone, position)
    }

    override fun onCloseRequested() {
        presenter?.collapseZoneList()
    }

    override fun onZoneSelected(zone: Zone) {
        presenter?.onZoneClick(zone)
    }

    override fun onFavoriteSelected(favorite: Favorite) {
        // Opens the favorite's parking zone by id, the same screen that a zone found by search
        // opens.
        pushScreen(LoadZoneFragment(favorite.parkingZone.id))
    }

    override fun onAddRequested() {
        pushScreen(FavoriteSettingsFragment())
    }

    override fun onLocationReceived(location: Location) {
        // Each location fix goes to both presenters.
        presenter?.onLocationChanged(LatLng(location.latitude, location.longitude))
        searchPresenter?.setLocation(LatLng(location.latitude, location.longitude))
    }

    override fun onNoLocation() {
        presenter?.onLocationUnavailable()
    }

    // endregion

    // region == Search

    override fun showResults(searchHint: String, results: List<SearchItem>) {
        placesAdapter?.setPlaces(results)
        requireBinding().recyclerView.visibility = View.VISIBLE
    }

    override fun showNoResults() {
        placesAdapter?.setPlaces(emptyList())
        // Besides emptying the list, an empty result also shows the invalid-query error.
        showInvalidQuery()
    }

    override fun clearResults() {
        placesAdapter?.setPlaces(emptyList())
        requireBinding().recyclerView.visibility = View.GONE
    }

    override fun showLocation(latitude: Double, longitude: Double) {
        clearResults()
        // Results are hidden before the camera moves to the chosen place at the AfterSelectingCity
        // zoom.
        animateCamera(latitude, longitude, MapZoomStage.AfterSelectingCity.zoom)
    }

    override fun showZone(zoneId: Long) {
        clearResults()
        // Wraps the raw id in ZoneId for the zone screen.
        pushScreen(LoadZoneFragment(ZoneId(zoneId)))
    }

    override fun onPlaceSelected(place: City) {
        searchPresenter?.onCitySelected(place)
    }

    override fun onParkingZoneSelected(parkingZone: ParkingZone) {
        // Only the numeric id value goes to the search presenter.
        searchPresenter?.onZoneSelected(parkingZone.id.value)
    }

    // endregion

    companion object {
        /**
         * Page index of the favorites in the pager; index 0 is the zone list.
         */
        private const val FAVORITES_TAB = 1
        /**
         * Matched in onRequestPermissionsResult to tell this screen's location request apart from
         * other requests.
         */
        private const val LOCATION_REQUEST_CODE = 4711
    }
}
