/*
 * Checks the main activity after login: nearby zones on the start tab, moving between tabs,
 * opening zone details and going back, and an unread message dialog. It also covers intents that
 * open a parking or a ticket from a notification, the footer hiding while the network is lost, and
 * the news shown after an update. Every test starts a stub server in setUp, shapes the user on the
 * server, logs in, and then awaits the fragments or views the activity shows.
 */
package se.drareto.client.android.base.screen

import se.drareto.client.android.addRunningParking
import se.drareto.client.android.await
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.topController
import android.location.Location
import android.net.ConnectivityManager
import androidx.core.view.isVisible
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Shadows.shadowOf
import android.view.View
import app.menu2.MenuFragment
import app.parkingzone.shortterm.ParkingZoneDetailsFragment
import app.zones.StartFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import se.drareto.client.android.AppTestRunner
import app.resources.ViewIds
import se.drareto.client.android.base.feature.vehicle.VehicleListFragment2
import se.drareto.client.android.startServerFor
import se.drareto.client.android.hasText
import se.drareto.client.android.row
import stubserver.StubServer
import stubserver.Parking
import stubserver.LongTermTicket
import app.info.NewsFragment
import app.obrolix.ObroLixDetailFragment
import app.platform.PackageInfoReader
import app.storage.createAppStateStore
import res.ResourceStrings
import se.drareto.client.android.R
import app.parking.receipt.ParkedInFragment
import app.message.ui.MessageFragment
import ui.tickets.TicketsRootFragment

@RunWith(AppTestRunner::class)
class BaseActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startServerFor(app)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun loggedInStartListsNearbyZones() {
        val activity = server.startLoggedIn()
        val start = await { topController(activity) as? StartFragment }
        // The device's location as the location client hands it to the start tab.
        start.onLocationReceived(Location("gps").apply { latitude = 59.3326; longitude = 18.0649; time = System.currentTimeMillis() })
        await { row(activity, "ZoneSelectionAdapter", "Drottninggatan") }
    }

    @Test
    fun eachTabOpens() {
        val activity = server.startLoggedIn()
        await { topController(activity) as? StartFragment }
        assertTrue(activity.findViewById<View>(ViewIds.bottomNavigation).isShown)
        // Each tab id maps to the fragment type that should come to the top once the tab is
        // tapped; the last entry returns to the start tab.
        val tabs = mapOf(ViewIds.navMenu to MenuFragment::class.java, ViewIds.navTickets to TicketsRootFragment::class.java,
            ViewIds.navVehicles to VehicleListFragment2::class.java, ViewIds.navStart to StartFragment::class.java)
        for ((id, type) in tabs) {
            activity.findViewById<View>(id).performClick()
            // isInstance checks against the type from the map, so one loop serves every tab.
            await { topController(activity)?.takeIf { type.isInstance(it) } }
        }
    }

    @Test
    fun zoneOpensDetails() {
        val activity = server.startLoggedIn()
        val start = await { topController(activity) as? StartFragment }
        start.onLocationReceived(Location("gps").apply { latitude = 59.3326; longitude = 18.0649; time = System.currentTimeMillis() })
        await { row(activity, "ZoneSelectionAdapter", "Drottninggatan") }.performClick()
        await { topController(activity) as? ParkingZoneDetailsFragment }
        // The loading screen gave way to the details, so back returns to the start tab.
        activity.onBackPressed()
        await { topController(activity) as? StartFragment }
    }

    @Test
    fun unreadMessageIsShown() {
        val activity = server.startLoggedIn { server.addMessage(it, "Welcome", "Parking is now cheaper") }
        // The message dialog is found by its tag once the app has loaded the unread message.
        val dialog = await { activity.supportFragmentManager.findFragmentByTag(MessageFragment.tag)?.view }
        assertTrue(hasText(dialog, "Welcome") && hasText(dialog, "Parking is now cheaper"))
    }

    @Test
    fun notificationOpensItsParking() {
        var parking: Parking? = null
        // The extras lambda reads the parking that the setup lambda creates, so setup has to run
        // before the intent extras are built; otherwise the !! fails.
        val activity = server.startLoggedIn(extras = { it.putExtra("parkingId", parking!!.id) }) { user ->
            parking = server.addRunningParking(user)
        }
        await { topController(activity) as? ParkedInFragment }
        // Besides opening the parking, the tickets tab badge has to show 1 for the one running
        // parking.
        await { activity.findViewById<BottomNavigationView>(ViewIds.bottomNavigation).getBadge(ViewIds.navTickets)?.takeIf { it.isVisible && it.number == 1 } }
    }

    @Test
    fun lostNetworkHidesTheFooterUntilItIsBack() {
        val activity = server.startLoggedIn()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val footer = activity.findViewById<View>(ViewIds.footerLayout)
        // Every registered network callback is told the active network was lost, as a real
        // disconnect would report it.
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(connectivity.activeNetwork!!) }
        // takeUnless gives null while the footer is still visible, so await waits until it is
        // hidden.
        await { true.takeUnless { footer.isVisible } }
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        await { true.takeIf { footer.isVisible } }
    }

    @Test
    fun updatedAppShowsItsNewsOnceAndClosesThem() {
        val versionCode = PackageInfoReader.getVersionCode(app)
        // Storing a version one below the installed one makes the app treat this start as the
        // first after an update.
        createAppStateStore(app).setLatestAppVersion(versionCode - 1)
        val activity = server.startLoggedIn()
        val news = await { activity.supportFragmentManager.findFragmentByTag(NewsFragment.className)?.view }
        assertTrue(hasText(news, app.getString(ResourceStrings.newsTitle)))
        // The news body is expected to be all news items joined by two line separators.
        assertTrue(hasText(news, app.resources.getStringArray(R.array.newsItems).joinToString(System.lineSeparator() + System.lineSeparator())))
        news.findViewById<View>(ViewIds.u8).performClick()
        // The news fragment is removed once the tap is handled, and the stored latest version then
        // equals the installed one, so the news is not shown again.
        await { true.takeIf { activity.supportFragmentManager.findFragmentByTag(NewsFragment.className) == null } }
        assertEquals(versionCode, createAppStateStore(app).getLatestAppVersion())
    }

    @Test
    fun notificationOpensItsTicket() {
        var ticket: LongTermTicket? = null
        // The ticket id is put into the intent only after the setup lambda creates the ticket.
        val activity = server.startLoggedIn(extras = { it.putExtra("sylaTroId", ticket!!.id) }) { user ->
            val now = System.currentTimeMillis()
            ticket = LongTermTicket(server.nextId(), "p2", user, server.zones.zone(1002), server.addCar(user, "XYZ789"),
                user.accounts.first(), now, now + 86_400_000, false, "Day ticket").also { server.longTermTickets += it }
        }
        await { topController(activity) as? ObroLixDetailFragment }
    }

}
