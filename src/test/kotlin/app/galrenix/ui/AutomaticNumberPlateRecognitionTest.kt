/*
 * Tests the per-vehicle switch on the vehicles tab's camera-parking page against the stub server.
 * A normal user who flips it sets the car's anprActivated flag on the server, and an express
 * account gets the feature-unavailable dialog instead. A car the server no longer has brings up
 * the server's error in a message dialog. Each test logs in with one car, ABC123, keeps the
 * server's user object in user, opens the page with openCameraParking and finds the switch with
 * switchOf.
 */
package app.galrenix.ui

import android.view.View
import app.featureunavailable.FeatureUnavailableFragment
import app.resources.ViewIds
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.R
import se.drareto.client.android.await
import se.drareto.client.android.base.feature.vehicle.VehicleListFragment2
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.MessageFragment
import se.drareto.client.android.row
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.startServerFor
import se.drareto.client.android.texts
import se.drareto.client.android.topController
import stubserver.StubServer
import stubserver.User

@RunWith(AppTestRunner::class)
class AutomaticNumberPlateRecognitionTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    /**
     * Set inside each test's login lambda; reading it before startLoggedIn has run that lambda
     * would throw.
     */
    private lateinit var user: User

    @Before
    fun setUp() {
        server = startServerFor(app)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun cameraParkingTurnsAnprOnForVehicle() {
        val activity = openCameraParking(server.startLoggedIn { user = it; server.addCar(it, "ABC123") })
        switchOf(activity).performClick()
        // takeIf { it } turns false into null, so the wait lasts until the server's flag for the
        // first car is true.
        await(20_000) { user.cars.first().anprActivated.takeIf { it } }
    }

    @Test
    fun expressAccountIsToldCameraParkingIsUnavailable() {
        val activity = openCameraParking(server.startLoggedIn("express-anna") { user = it.apply { uuid = "express-anna" }; server.addCar(it, "ABC123") })
        switchOf(activity).performClick()
        await { activity.supportFragmentManager.findFragmentByTag(FeatureUnavailableFragment.tag) }
        // This is checked after the dialog appears, so the switch tap must not have changed the
        // car's flag on the server.
        assertFalse(user.cars.first().anprActivated)
    }

    @Test
    fun serverErrorOnActivationIsShown() {
        val activity = openCameraParking(server.startLoggedIn { user = it; server.addCar(it, "ABC123") })
        val switch = switchOf(activity)
        // The cars are cleared only after switchOf has found the bound ABC123 row, so the page
        // still shows the car while the server no longer knows it. The clear is done while holding
        // the server object's monitor.
        synchronized(server) { user.cars.clear() }
        switch.performClick()
        val error = await(20_000) { activity.supportFragmentManager.findFragmentByTag(MessageFragment.tag)?.view }
        // The dialog's full text is passed as the assertion message, so a failure reports what was
        // actually shown.
        assertTrue(texts(error).toString(), "No such car" in texts(error))
    }

    /** Opens the vehicles tab and its camera-parking page. */
    private fun openCameraParking(activity: BaseActivity): BaseActivity {
        activity.findViewById<View>(ViewIds.navVehicles)!!.performClick()
        await { topController(activity) as? VehicleListFragment2 }
        // getTabAt returns null for a tab index that doesn't exist, and the !! turns that into a
        // test failure rather than a silent skip.
        activity.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(1)!!.select()
        return activity
    }

    /** The ANPR switch of the page's ABC123 row, bound by the page's own adapter. */
    private fun switchOf(activity: BaseActivity): View =
        await { row(activity, "VehicleAdapter", "ABC123", contains = true) }.findViewById(ViewIds.vehicle_switch)
}
