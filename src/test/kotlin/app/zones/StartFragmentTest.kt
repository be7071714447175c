/*
 * Exercises the start screen: the search field and its results, the favourites tab, the list of
 * zones near a location, the map filter and map type buttons, and a refused location permission.
 * Each test logs in against a stub server made in setUp and waits for StartFragment to be the top
 * controller. It then drives views by id and waits for rows in a named adapter, a tagged fragment
 * or a new top controller. Location fixes and permission answers are handed straight to the
 * fragment's callbacks, not taken from the device. Map settings are checked by reading them back
 * from storage with createMapSettings.
 */
package app.zones

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.filter.ChargerType
import app.filter.VehicleType
import app.map.zone.MapFilterFragment
import app.platform.LocationPermissions
import app.parkingzone.shortterm.ParkingZoneDetailsFragment
import app.resources.ResourceIds2
import app.resources.ViewIds
import app.storage.createMapSettings
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.R
import se.drareto.client.android.await
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.MessageDialogFragment
import se.drareto.client.android.base.screen.MessageFragment
import se.drareto.client.android.hasText
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.startServerFor
import se.drareto.client.android.topController
import se.drareto.client.android.row
import stubserver.Favorite
import stubserver.StubServer

@RunWith(AppTestRunner::class)
class StartFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Created in setUp rather than at construction, so each test starts with a fresh server.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startServerFor(app)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun searchFindsAZoneAndOpensIt() {
        val activity = server.startLoggedIn()
        await { topController(activity) as? StartFragment }
        // Typing into the field is enough to start the search; no submit button is pressed.
        activity.findViewById<EditText>(ViewIds.mainTextField).setText("Kungsholmen")
        await { row(activity, "PlacesAdapter", "Kungsholmen Garage") }.performClick()
        await { topController(activity) as? ParkingZoneDetailsFragment }
    }

    @Test
    fun searchFindsACityAndClosesTheResultsWhenItIsChosen() {
        val activity = server.startLoggedIn()
        await { topController(activity) as? StartFragment }
        activity.findViewById<EditText>(ViewIds.mainTextField).setText("Stockholm")
        // Here a city is chosen instead of a zone, and the start screen stays in place.
        await { row(activity, "PlacesAdapter", "Stockholm") }.performClick()
        val results = activity.findViewById<RecyclerView>(ViewIds.mainRecyclerView)
        // Both conditions sit in one check, so the wait lasts until the results are hidden and
        // empty at the same time.
        await { true.takeIf { results.visibility == View.GONE && results.adapter!!.itemCount == 0 } }
    }

    @Test
    fun searchWithoutResultsSaysSo() {
        val activity = server.startLoggedIn()
        await { topController(activity) as? StartFragment }
        // The server finds nothing for this query, and the app answers with the invalid-query text
        // as a MessageFragment heading.
        activity.findViewById<EditText>(ViewIds.mainTextField).setText("Nowhere")
        val error = await { activity.supportFragmentManager.findFragmentByTag(MessageFragment.tag)?.view }
        assertEquals(app.getString(R.string.start_search_invalid_query), error.findViewById<TextView>(ViewIds.headingText).text.toString())
    }

    @Test
    fun searchWithoutTheServerShowsTheNetworkError() {
        val activity = server.startLoggedIn()
        await { topController(activity) as? StartFragment }
        // The server is shut down after login, so the search request that follows cannot reach it.
        server.shutdown()
        activity.findViewById<EditText>(ViewIds.mainTextField).setText("Kungsholmen")
        val error = await { activity.supportFragmentManager.findFragmentByTag(MessageFragment.tag)?.view }
        // The heading must equal the app's own string resource, not a message from the server.
        assertEquals(app.getString(ResourceIds2.toastText), error.findViewById<TextView>(ViewIds.headingText).text.toString())
    }

    @Test
    fun favoritesTabListsFavoritesAndOpensOne() {
        // The favourite is put on the server before login and points at the server's zone with id
        // 1002.
        val activity = server.startLoggedIn { it.favorites += Favorite(server.nextId(), server.zones.zone(1002), "Work") }
        await { topController(activity) as? StartFragment }
        // Tab index 1, the second tab, is the one whose list is FavoritesAdapter.
        activity.findViewById<TabLayout>(ViewIds.mainTabLayout).getTabAt(1)!!.select()
        await { row(activity, "FavoritesAdapter", "Work") }.performClick()
        await { topController(activity) as? ParkingZoneDetailsFragment }
    }

    @Test
    fun favoritesTabListsAViewedZoneAndOpensIt() {
        val activity = server.startLoggedIn()
        val start = await { topController(activity) as? StartFragment }
        // The fix goes straight to the fragment's location callback, stamped with the current
        // time.
        start.onLocationReceived(Location("gps").apply { latitude = 59.3326; longitude = 18.0649; time = System.currentTimeMillis() })
        // Opening a zone from the nearby list is all it takes for it to appear in the favourites
        // tab later; no favourite is saved for it.
        await { row(activity, "ZoneSelectionAdapter", "Drottninggatan") }.performClick()
        await { topController(activity) as? ParkingZoneDetailsFragment }
        // Returns to the start screen through the bottom navigation.
        activity.findViewById<View>(ViewIds.navStart).performClick()
        await { topController(activity) as? StartFragment }
        activity.findViewById<TabLayout>(ViewIds.mainTabLayout).getTabAt(1)!!.select()
        await { row(activity, "FavoritesAdapter", "Drottninggatan") }.performClick()
        await { topController(activity) as? ParkingZoneDetailsFragment }
    }

    @Test
    fun mapFilterKeepsChargingZonesOnly() {
        val activity = server.startLoggedIn()
        val start = await { topController(activity) as? StartFragment }
        start.onLocationReceived(Location("gps").apply { latitude = 59.3326; longitude = 18.0649; time = System.currentTimeMillis() })
        // Waiting for Drottninggatan before filtering means its later absence shows that the
        // filter removed it, not that the list had yet to load.
        await { row(activity, "ZoneSelectionAdapter", "Drottninggatan") }
        activity.findViewById<View>(ViewIds.mainThirdImageButton).performClick()
        val filter = await { activity.supportFragmentManager.findFragmentByTag(MapFilterFragment.logTag)?.view }
        // The filter's options are the first RadioGroup found in its view tree. Child index 1 is
        // the charging option, as the next assertion checks.
        val options = radioGroup(filter)!!
        options.check(options.getChildAt(1).id)
        // The choice is read back from storage with no wait, so it must be stored as soon as it is
        // checked.
        assertEquals(ChargerType.EvCharging, createMapSettings(app).mapFilter)
        await { row(activity, "ZoneSelectionAdapter", "Hötorget EV") }
        // row returns null when no row matches, so this passes only if the zone is gone from the
        // list.
        assertNull(row(activity, "ZoneSelectionAdapter", "Drottninggatan"))
    }

    @Test
    fun deniedLocationPermissionIsExplained() {
        val activity = server.startLoggedIn()
        val start = await { topController(activity) as? StartFragment }
        // Robolectric's shadow of the application reports both location permissions as denied from
        // here on.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        activity.findViewById<View>(ViewIds.mainImageButton).performClick()
        // She declines the app's request for her location.
        val requestCode = StartFragment::class.java.getDeclaredField("LOCATION_REQUEST_CODE").apply { isAccessible = true }.getInt(null)
        // Every permission in LocationPermissions.permissions is answered DENIED, as the system
        // reports after a refusal.
        start.onRequestPermissionsResult(requestCode, LocationPermissions.permissions,
            IntArray(LocationPermissions.permissions.size) { PackageManager.PERMISSION_DENIED })
        // Passes only when the message dialog's view shows the LOCATION_PERMISSION text.
        await { activity.supportFragmentManager.findFragmentByTag(MessageDialogFragment.tag)?.view?.takeIf { hasText(it, app.getString(R.string.LOCATION_PERMISSION)) } }
    }

    @Test
    fun mapTypeToggleIsStored() {
        val activity = server.startLoggedIn()
        await { topController(activity) as? StartFragment }
        // The first press stores Hybrid and the second brings back Normal. Each value is read back
        // from storage right after its click.
        activity.findViewById<View>(ViewIds.mainSecondImageButton).performClick()
        assertEquals(VehicleType.Hybrid, createMapSettings(app).mapType)
        activity.findViewById<View>(ViewIds.mainSecondImageButton).performClick()
        assertEquals(VehicleType.Normal, createMapSettings(app).mapType)
    }

    /**
     * Searches depth-first. It returns the view itself if it is a RadioGroup, otherwise the first
     * RadioGroup among its descendants in child order, or null when the tree has none.
     */
    private fun radioGroup(view: View): RadioGroup? = when (view) {
        is RadioGroup -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { radioGroup(view.getChildAt(it)) }
        else -> null
    }
}
