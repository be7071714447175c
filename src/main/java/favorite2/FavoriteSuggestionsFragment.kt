/*
 * Shows recent and nearby zone suggestions in a list and passes user and location events to a
 * presenter. onCreateView inflates the binding. onContentCreated then builds the presenter from
 * activity-scoped helpers, sets up the list and attaches the presenter. onDestroyView detaches it
 * and drops the binding. The presenter calls back through the screen methods to fill the adapter,
 * ask for location permissions or open AddFavoriteFragment for a zone.
 */
package favorite2

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.factory.createActivityHelper
import app.factory.createCallbackHandler
import app.factory.createSessionStore
import app.favorite.add.AddFavoriteFragment
import app.favorite.add.FavoriteSelectedListener
import app.location2.LatLng
import app.location.LocationListener
import app.platform.LocationPermissions
import app.platform.PackageInfoReader
import app.resources.ResourceIds
import app.resources.ResourceIds2
import app.screens.DialogConfig
import app.ui.binding.RecyclerProgressBinding
import app.widget.SeparatorItemDecoration
import zone.Zone
import zone.ZoneId
import app.zones.list.ZoneClickListener
import app.zones.list.ZoneListAdapter
import com.bluelinelabs.conductor.Controller
import favorites.Favorite
import favorite.FavoriteSuggestionsScreen
import favorite.createFavoriteSuggestionsPresenter
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.favorite.FavoriteSuggestionsPresenter

class FavoriteSuggestionsFragment : BaseScreenFragment(),
    FavoriteSuggestionsScreen,
    ZoneClickListener,
    LocationListener {
    /**
     * Set in onCreateView and cleared in onDestroyView, so requireBinding works only between those
     * two calls.
     */
    private var binding: RecyclerProgressBinding? = null
    /**
     * Stays null when no activity is attached at init time, and every ?. call on it is then
     * skipped.
     */
    private var presenter: FavoriteSuggestionsPresenter? = null
    /**
     * Assigned in setUpList, so showSuggestions must not run before onContentCreated.
     */
    private lateinit var adapter: ZoneListAdapter

    override fun getDialogConfig(): DialogConfig =
        DialogConfig(getStringResource(ResourceIds2.favoriteSuggestionsTitle), null, true)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?,
    ): View {
        registerContentListener()

        binding = RecyclerProgressBinding.inflate(inflater, container, false)

        return requireBinding().root
    }

    override fun onContentCreated(contentView: View) {
        super.onContentCreated(contentView)

        // Conductor keeps the view when the controller is detached instead of destroying it.
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH

        // The presenter and the adapter are created before attachView, so anything the presenter
        // calls during attach already exists.
        initPresenter()
        setUpList()

        presenter?.attachView()
    }

    override fun onDestroyView(contentView: View) {
        super.onDestroyView(contentView)

        // The presenter is detached before the binding is dropped, while the views still exist.
        presenter?.detachView()
        binding = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // Only this request's grant results go to the presenter, passed through unchanged.
            // Other codes go to the base class.
            ACTIVITY_RECOGNITION_REQUEST_CODE -> presenter?.onPermissionResult(grantResults)
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onLocationReceived(location: Location) {
        // Android's Location is turned into the app's LatLng, keeping only latitude and longitude.
        presenter?.onLocationChanged(LatLng(location.latitude, location.longitude))
    }

    override fun onNoLocation() {
        // Moves the reload onto the UI thread. If no activity is attached, nothing reloads.
        activity?.runOnUiThread {
            refreshPresenter(this)
        }
    }

    /**
     * Throws a NullPointerException if called before onCreateView or after onDestroyView.
     */
    private fun requireBinding(): RecyclerProgressBinding = binding!!

    private fun initPresenter() {
        activity?.let { activity ->
            val permissionChecker = createActivityHelper(activity)

            // Passes this fragment as the listener, so its onLocationReceived and onNoLocation get
            // the callbacks.
            val locationService =
                createCallbackHandler(activity.applicationContext, this)

            val googlePlayServicesChecker =
                createSessionStore(activity.applicationContext)

            // The numeric version code is passed to the presenter as a string.
            val appVersion = PackageInfoReader.getVersionCode(activity).toString()

            presenter = createFavoriteSuggestionsPresenter(
                activity.applicationContext,
                this,
                permissionChecker,
                googlePlayServicesChecker,
                locationService,
                appVersion
            )
        }
    }

    /**
     * Clearing suggestions requests the location permissions, and the grant result comes back
     * through onRequestPermissionsResult.
     */
    override fun clearSuggestions() {
        requestPermissions(LocationPermissions.permissions, ACTIVITY_RECOGNITION_REQUEST_CODE)
    }

    override fun showSuggestions(latestZones: List<Zone>, nearbyZones: List<Zone>) {
        adapter.setZones(latestZones, nearbyZones)
    }

    override fun showZoneId(zoneId: Long) {
        // Reuses an AddFavoriteFragment already registered under the tag. Otherwise it creates one
        // for this zone id.
        val fragment = activityFragmentManager?.findFragmentByTag(AddFavoriteFragment.TAG) as? AddFavoriteFragment ?:
                AddFavoriteFragment.createWithZoneId(ZoneId(zoneId))

        // Selecting a favorite pops the current controller, which closes this suggestions screen.
        fragment.setListener(object : FavoriteSelectedListener {
            override fun onSelected(favorite: Favorite) {
                router.popCurrentController()
            }
        })

        showFragment(fragment, AddFavoriteFragment.TAG)
    }

    override fun onZoneClick(zone: Zone) {
        presenter?.onZoneSelected(zone)
    }

    private fun setUpList() {
        activity?.let { activity ->
            requireBinding().list.layoutManager = LinearLayoutManager(activity)
            // If the divider drawable can't be loaded, addDivider adds nothing and the list still
            // works.
            addDivider(activity)

            adapter = ZoneListAdapter(activity, this@FavoriteSuggestionsFragment)
            requireBinding().list.adapter = adapter
        }
    }

    private fun addDivider(context: Context) {
        ContextCompat.getDrawable(context, ResourceIds.divider)?.let { drawable ->
            requireBinding().list.addItemDecoration(SeparatorItemDecoration(drawable, 1, 3))
        }
    }

    private fun refreshPresenter(fragment: FavoriteSuggestionsFragment) {
        // Asks the presenter on the given fragment to load suggestions again.
        fragment.presenter?.reloadSuggestions()
    }

    companion object {
        /**
         * Identifies the location permission request when its result comes back in
         * onRequestPermissionsResult.
         */
        private const val ACTIVITY_RECOGNITION_REQUEST_CODE = 234
    }
}
