/*
 * Drives the app's Android Auto screens end to end against a per-test server. Each test first logs
 * a user in on the phone side, or leaves them logged out. It then starts the car app service's
 * session under the car library's test host and walks the screens by reading each screen's
 * template and sending clicks through its click delegates. TestScreenManager's top is the screen
 * now shown, and screensPushed records every screen ever pushed, which lets tests reach a screen
 * covered by a message. Screens load from the server on other threads, so every step waits with
 * await. Results are checked both on the screens and in the server's own parking and user records.
 */
package se.drareto.client.android.auto

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import android.widget.EditText
import androidx.car.app.OnDoneCallback
import androidx.car.app.Screen
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.OnClickDelegate
import androidx.car.app.model.PaneTemplate
import androidx.car.app.model.Row
import androidx.car.app.testing.SessionController
import androidx.car.app.testing.TestCarContext
import androidx.car.app.testing.TestScreenManager
import androidx.lifecycle.Lifecycle
import app.androidauto.LocationPermissionPresenter
import app.androidauto.LocationSettingsPresenter
import app.car.screen.StringIds
import app.login.LoginFragment
import app.androidauto.NearbyParkingPresenter
import app.car.screen.MessageScreen
import app.car.screen.ParkingStateScreen
import car.parking.ParkedInScreen
import car.parking.ParkingDetailsScreen
import car.parking.TicketsListScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.R
import se.drareto.client.android.addRunningParking
import se.drareto.client.android.await
import se.drareto.client.android.awaitStartedActivity
import se.drareto.client.android.base.feature.onboarding.OnboardingWelcomeActivity
import se.drareto.client.android.base.feature.start.MainActivity
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.startServerFor
import start.StartScreen
import stubserver.Favorite
import stubserver.PaymentAccount
import stubserver.StubServer
import zalrilia.ParkingZoneScreen
import zalrilia.TimeLimitScreen
import zalrilia.VehicleSelectionScreen
import java.time.Duration
import okhttp3.Credentials
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

@RunWith(AppTestRunner::class)
class AndroidAutoTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    /**
     * The car context is created on first use and then shared by the session and the screen
     * manager. Tests therefore read the same screen stack that the session pushes to.
     */
    private val car by lazy { TestCarContext.createCarContext(app) }
    private val screens by lazy { car.getCarService(TestScreenManager::class.java) }

    @Before
    fun setUp() {
        // A new server is started for every test, and the app's settings are pointed at it before
        // any screen loads.
        server = startServerFor(app)
        // The car screens drop clicks in the first second after boot (their one-second debounce).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun nearbyFromTheFirstScreenListsTheServersZones() {
        server.startLoggedIn()
        startSession()
        // openNearby itself waits for the zone's row to appear in nearby, which is this test's
        // check.
        openNearby()
    }

    @Test
    fun nearbyWithoutLocationPermissionAsksForItAndListsZonesOnceGranted() {
        server.startLoggedIn()
        // startLoggedIn granted both permissions, so they are denied again here before the session
        // starts.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        startSession()
        val start = await { (screens.top as? StartScreen)?.takeIf { rows(it) != null } }
        // The start list's first row opens nearby. Row 1 opens favorites and row 2 opens the
        // tickets list, as the other tests use them.
        click(rows(start)!!.first().onClickDelegate)
        val ask = await { screens.top as? LocationPermissionPresenter }
        // The message's first action asks for the permission through the car context, which
        // records the request for the test to answer.
        click((ask.onGetTemplate() as MessageTemplate).actions.first().onClickDelegate)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The grant is set first, and then the recorded request's listener is called as the host
        // would call it. The granted list passed is empty, so the test passes only if the app
        // checks the permission itself.
        car.lastPermissionRequestInfo!!.let { it.listener.onRequestPermissionsResult(it.permissionsRequested, emptyList()) }
        await { screens.top.takeIf { it !is LocationPermissionPresenter } }
        // The permission screen is gone, and nearby now gets its location as in the other tests.
        zoneInNearby()
    }

    @Test
    fun parkingStartedFromTheCarShowsInTicketsAndEnds() {
        // The car is added before the login so that the vehicle choice offers it.
        server.startLoggedIn { server.addCar(it, "ABC123") }
        startSession()
        parkAtDrottninggatan()
        val started = await { screens.top as? MessageScreen }
        // The confirmation has exactly one action, which returns to the start list; single also
        // checks that count.
        click((started.onGetTemplate() as MessageTemplate).actions.single().onClickDelegate)
        // Back at the start list, the running parking is in the tickets list.
        val start = await { (screens.top as? StartScreen)?.takeIf { rows(it) != null } }
        click(rows(start)!![2].onClickDelegate)
        val tickets = await { screens.top as? TicketsListScreen }
        // The rows may still be loading or lack the parking, so await retries until a matching row
        // appears.
        click(await { rows(tickets)?.firstOrNull { it.title!!.toCharSequence().contains("Drottninggatan") } }.onClickDelegate)
        val parkedIn = await { screens.top as? ParkedInScreen }
        // The parked-in pane's first action is the one clicked. Until the pane has actions, await
        // keeps waiting.
        click(await { (parkedIn.onGetTemplate() as PaneTemplate).pane.actions.firstOrNull() }.onClickDelegate)
        await { screens.top as? ParkingDetailsScreen }
        // Exactly one parking has to exist on the server, the one started from the car, and it
        // must no longer run.
        assertEquals(false, server.parkings.single().running)
    }

    @Test
    fun loggedOutSessionShowsNotLoggedInScreenThatOpensThePhoneApp() {
        // No user is logged in, so the session is expected to show the not-logged-in screen.
        startSession()
        val notLoggedIn = await { screens.top as? ParkingStateScreen }
        click((notLoggedIn.onGetTemplate() as MessageTemplate).actions.single().onClickDelegate)
        // The click starts MainActivity through the application, so the start appears in the
        // application shadow's queue.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun favoritesListsTheUsersFavorites() {
        // A favorite labelled "Work" in zone 1001 is added to the user before the login.
        server.startLoggedIn { it.favorites += Favorite(server.nextId(), server.zones.zone(1001), "Work") }
        startSession()
        val start = await { (screens.top as? StartScreen)?.takeIf { rows(it) != null } }
        click(rows(start)!![1].onClickDelegate)
        // The favorites screen is recognised by its class's simple name.
        val favorites = await { screens.top.takeIf { it.javaClass.simpleName == "FavoritesListScreen" } }
        await { rows(favorites)?.firstOrNull { it.title!!.toCharSequence().toString() == "Work" } }
    }

    @Test
    fun zoneShowsTheProbableCostOfTheChosenDuration() {
        server.startLoggedIn()
        startSession()
        click(openNearby().onClickDelegate)
        val zone = await { screens.top as? ParkingZoneScreen }
        // The first cost row seen is kept, so that the change after picking a duration can be
        // detected.
        val twoHours = await { costRow(zone) }
        // The pane's second action opens the duration choice; its first action starts parking, as
        // parkAtDrottninggatan uses it.
        click((zone.onGetTemplate() as PaneTemplate).pane.actions[1].onClickDelegate)
        val durations = await { screens.top as? TimeLimitScreen }
        (durations.onGetTemplate() as ListTemplate).singleList!!.onSelectedDelegate!!.sendSelected(0, object : OnDoneCallback {})
        // The test passes once the zone's cost row shows a text different from the one kept
        // before.
        await { costRow(zone)?.takeIf { it != twoHours } }
    }

    @Test
    fun withOnlyABusinessAccountPickingTheCarParksNothingAndGoesBack() {
        // The user's only account becomes a business account with a payment method, replacing the
        // default one.
        server.startLoggedIn { server.addCar(it, "ABC123"); it.accounts.clear(); it.accounts += PaymentAccount("pb1", "Acme", "BUSINESS", hasPaymentMethod = true) }
        startSession()
        parkAtDrottninggatan()
        await { screens.top as? ParkingZoneScreen }
        // Picking the car led back to the zone screen, and the server holds no parking.
        assertTrue(server.parkings.isEmpty())
    }

    @Test
    fun startWithoutPaymentMethodShowsTheServersMessage() {
        // The user keeps a single account, and it is marked as having no payment method.
        server.startLoggedIn { server.addCar(it, "ABC123"); it.accounts.single().hasPaymentMethod = false }
        startSession()
        parkAtDrottninggatan()
        val message = await { screens.top as? MessageScreen }
        // The screen has to show the server's message text exactly as sent.
        assertEquals("Add a payment method first", (message.onGetTemplate() as MessageTemplate).message.toCharSequence().toString())
        assertTrue(server.parkings.isEmpty())
    }

    @Test
    fun accountWithoutAndroidAutoGetsOneMessageThatClosesTheCarApp() {
        // The express id is both the login username and the user's uuid.
        server.startLoggedIn(username = "express-anna") { it.uuid = "express-anna" }
        startSession()
        val message = await { screens.top as? MessageScreen }
        // Both the account check and the parkings' load are done once the start list has stopped loading.
        await { rows(screens.screensPushed.first { it is StartScreen }) }
        // Exactly one MessageScreen was ever pushed, so the unavailable message was not shown
        // twice.
        assertEquals(listOf(message), screens.screensPushed.filterIsInstance<MessageScreen>())
        assertEquals(app.getString(StringIds.AA_UNAVAILABLE), (message.onGetTemplate() as MessageTemplate).message.toCharSequence().toString())
        click((message.onGetTemplate() as MessageTemplate).actions.single().onClickDelegate)
        // The car context records a call to finishCarApp, which the message's only action is
        // expected to make.
        assertTrue(car.hasCalledFinishCarApp())
    }

    @Test
    fun nearbyWithLocationOffOffersTheSettingsAndReturnsOnceLocationIsOn() {
        server.startLoggedIn()
        val location = app.getSystemService(LocationManager::class.java)
        // Location is off before the session starts, so nearby is expected to offer the location
        // settings.
        shadowOf(location).setLocationEnabled(false)
        startSession()
        val start = await { (screens.top as? StartScreen)?.takeIf { rows(it) != null } }
        click(rows(start)!!.first().onClickDelegate)
        val settings = await { screens.top as? LocationSettingsPresenter }
        click((settings.onGetTemplate() as MessageTemplate).actions.first().onClickDelegate)
        // The settings action starts the system's location source settings through the
        // application.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).nextStartedActivity.action)
        // The user turns location on; the system announces the providers' change.
        shadowOf(location).setLocationEnabled(true)
        app.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
        await { screens.top as? StartScreen }
    }

    @Test
    fun notLoggedInScreenReturnsToTheFirstScreenOnceTheUserLogsInOnThePhone() {
        // The user exists on the server but is not logged in on the phone.
        server.addUser("anna@example.com", "secret1")
        startSession()
        await { screens.top as? ParkingStateScreen }
        // MainActivity, started without an intent, forwards the logged-out user to onboarding. The
        // welcome activity is set up from the intent that MainActivity started.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val welcome = Robolectric.buildActivity(OnboardingWelcomeActivity::class.java, awaitStartedActivity(main)).setup().get()
        welcome.requireViewById<View>(R.id.secondaryButton).performClick()
        val login = await { welcome.supportFragmentManager.findFragmentByTag(LoginFragment.tag)?.view }
        login.requireViewById<EditText>(R.id.addressEditAutoCompleteField).setText("anna@example.com")
        login.requireViewById<EditText>(R.id.addressEditTextInput).setText("secret1")
        // Submitting logs the user in on the phone side. The car session then has to return to a
        // start screen whose list has loaded.
        login.requireViewById<View>(R.id.addressEditPositiveButton).performClick()
        await { (screens.top as? StartScreen)?.takeIf { rows(it) != null } }
    }

    @Test
    fun backFromARunningParkingReachesNearbyWhereItsCarIsAlreadyParked() {
        // The running parking exists before the login, so the session opens straight on the
        // parked-in screen.
        server.startLoggedIn { server.addRunningParking(it) }
        startSession()
        await { screens.top as? ParkedInScreen }
        // Back from the parked-in screen leads to the tickets list, and a second back leads to the
        // start list.
        car.onBackPressedDispatcher.onBackPressed()
        await { screens.top as? TicketsListScreen }
        car.onBackPressedDispatcher.onBackPressed()
        parkAtDrottninggatan()
        val message = await { screens.top as? MessageScreen }
        // The message names the plate already parked, and the server still holds only the first
        // parking.
        assertEquals(app.getString(StringIds.licenseMessageFormat, "ABC123"), (message.onGetTemplate() as MessageTemplate).message.toCharSequence().toString())
        assertEquals(1, server.parkings.size)
    }

    @Test
    fun parkingStartedOnThePhoneEndsFromTheCarWithItsDetails() {
        // The parking is posted over HTTP inside setUp, so it is on the server before the app logs
        // in.
        server.startLoggedIn { startParkingOnServer(server.addCar(it, "ABC123").id, it.accounts[0].id) }
        startSession()
        val parkedIn = await { screens.top as? ParkedInScreen }
        click(await { (parkedIn.onGetTemplate() as PaneTemplate).pane.actions.firstOrNull() }.onClickDelegate)
        val details = await { screens.top as? ParkingDetailsScreen }
        val content = await { (details.onGetTemplate() as PaneTemplate).pane.rows.takeIf { it.isNotEmpty() } }
            .joinToString(" ") { "${it.title} ${it.texts.joinToString(" ")}" }
        // The assertion message is the whole joined content, so a failure shows what the pane
        // held.
        assertTrue(content, "Drottninggatan" in content && "ABC123" in content && app.getString(StringIds.duration_label) in content)
    }

    /** Starts the car session of the manifest's car app service under the car library's test host. */
    private fun startSession() {
        // Robolectric builds and creates the service, and the test then asks it directly for a
        // session.
        val session = Robolectric.buildService(AndroidAutoCarAppService::class.java).create().get().onCreateSession()
        // SessionController moves the session to RESUMED, which creates its first screen on the
        // test screen manager.
        SessionController(session, car, Intent()).moveToState(Lifecycle.State.RESUMED)
        // The host shows the car app: its screens start and resume.
        car.lifecycleOwner.registry.currentState = Lifecycle.State.RESUMED
    }

    /** Opens nearby from the start screen and returns its row of Drottninggatan. */
    private fun openNearby(): Row {
        val start = await { (screens.top as? StartScreen)?.takeIf { rows(it) != null } }
        click(rows(start)!!.first().onClickDelegate)
        // Google's location service does not run here: its failure shows the car's location error over nearby.
        await { screens.top as? MessageScreen }
        // zoneInNearby works with the nearby screen even though the error message now covers it.
        return zoneInNearby()
    }

    /** Hands nearby the device's location through its own location callback and returns its row of Drottninggatan. */
    private fun zoneInNearby(): Row {
        // Nearby is taken from screensPushed rather than top, because a message may cover it.
        // single requires that nearby was pushed exactly once.
        val nearby = screens.screensPushed.filterIsInstance<NearbyParkingPresenter>().single()
        // The location goes straight into nearby's own callback, with the current time as its fix
        // time.
        nearby.onLocationReceived(Location("gps").apply { latitude = 59.3326; longitude = 18.0649; time = System.currentTimeMillis() })
        return await { rows(nearby)?.firstOrNull { it.title!!.toCharSequence().contains("Drottninggatan") } }
    }

    /** Picks Drottninggatan from nearby, starts parking there with its default duration and picks ABC123. */
    private fun parkAtDrottninggatan() {
        click(openNearby().onClickDelegate)
        val zone = await { screens.top as? ParkingZoneScreen }
        // The zone pane's first action starts parking and opens the vehicle choice.
        click(await { (zone.onGetTemplate() as PaneTemplate).pane.actions.firstOrNull() }.onClickDelegate)
        val vehicles = await { screens.top as? VehicleSelectionScreen }
        // The vehicle list is awaited until the row with the added plate appears.
        click(await { rows(vehicles)?.firstOrNull { it.title!!.toCharSequence().contains("ABC123") } }.onClickDelegate)
    }

    /** The zone screen's duration and probable cost, once the cost has arrived. */
    private fun costRow(zone: ParkingZoneScreen): String? =
        (zone.onGetTemplate() as PaneTemplate).pane.rows.getOrNull(1)?.let { "${it.title} ${it.texts.single()}" }?.takeIf { !it.endsWith("-") }

    /** Starts a parking at zone 1001 on the server, as the phone app does. */
    private fun startParkingOnServer(carId: Long, accountId: String) {
        // The form carries the zone, car, account and timeout fields the server's short-term
        // parking endpoint reads.
        val body = FormBody.Builder().add("parkingZoneId", "1001").add("carId", "$carId")
            .add("paymentAccountId", accountId).add("timeout", "60").build()
        // The request authenticates with basic credentials of the same user that startLoggedIn
        // creates.
        val request = Request.Builder().url("${server.url}/api/mobile/v2/parkings/short-term")
            .header("Authorization", Credentials.basic("anna@example.com", "secret1")).post(body).build()
        // use closes the response, and the call has to answer 200.
        OkHttpClient().newCall(request).execute().use { assertEquals(200, it.code) }
    }

    /**
     * The screen's template has to be a ListTemplate, or the cast throws. A template without a
     * single list, such as one still loading, gives null, which await reads as not ready.
     */
    private fun rows(screen: Screen): List<Row>? =
        (screen.onGetTemplate() as ListTemplate).singleList?.items?.filterIsInstance<Row>()

    /**
     * OnDoneCallback's methods have defaults, so an empty object is enough. A null delegate
     * throws, so clicking an item with no handler fails the test.
     */
    private fun click(delegate: OnClickDelegate?) = delegate!!.sendClick(object : OnDoneCallback {})
}
