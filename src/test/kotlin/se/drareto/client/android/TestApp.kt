/*
 * Shared helpers for the app's Robolectric tests. They start the test server and point the app at
 * it, log a user in and drive the app from its launcher to BaseActivity, and find, read and click
 * views, rows and dialogs. Every wait goes through await, which alternates idling the main looper,
 * checking a condition and sleeping 10 ms, so background threads can finish and post their
 * results. Each wait fails with AssertionError after 30 s by default. The view finders walk the
 * tree depth-first and return the first match in child order. The row finders bind every adapter
 * position into a new view holder, so they also see rows that are not laid out.
 */
package se.drareto.client.android

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import account.createRepository
import action.Result
import app.parkingzone.shortterm.ParkingZoneDetailsFragment
import app.parkingzone.shortterm.ParkingZoneDetailsShortTermFragment
import app.platform.PackageInfoReader
import app.resources.ViewIds
import app.storage.createDebugSettings
import app.zones.StartFragment
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import se.drareto.client.android.base.feature.start.MainActivity
import se.drareto.client.android.base.screen.BaseActivity
import stubserver.Car
import stubserver.Parking
import stubserver.StubServer
import stubserver.User
import java.util.Calendar

/** Starts the stand-in server and points the app's server and web page settings at it. */
fun startServerFor(context: Context): StubServer {
    val server = StubServer().start()
    // All three base URLs are switched to custom and set to the one server URL. API calls, web
    // pages and parking-zone search therefore all reach the same server.
    createDebugSettings(context).apply {
        setUsingCustomBaseUrl(true)
        setBaseUrl(server.url)
        setUsingCustomWebPageBaseUrl(true)
        setWebPageBaseUrl(server.url)
        setUsingCustomParkingZoneSearchBaseUrl(true)
        setParkingZoneSearchBaseUrl(server.url)
    }
    return server
}

/** Runs the main looper until the activity starts another one (work on other threads included). */
fun awaitStartedActivity(activity: Activity, timeoutMillis: Long = 30_000): Intent {
    // The deadline is wall-clock time. Idling the looper does not move it, so the timeout measures
    // the real time that background threads get.
    val end = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity removes the intent it returns from the shadow's queue. A later call
        // does not see the same start again.
        shadowOf(activity).nextStartedActivity?.let { return it }
        // The sleep lets other threads run between idles instead of spinning.
        Thread.sleep(10)
    }
    throw AssertionError("${activity.javaClass.simpleName} started no activity")
}

/** Runs the main looper until [find] gives a value, or fails after the timeout. */
fun <T : Any> await(timeoutMillis: Long = 30_000, find: () -> T?): T {
    val end = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        // find runs on the test thread right after an idle, so it sees the state that the looper's
        // tasks just left. A null result means "not yet", and any non-null value ends the wait.
        find()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("not reached in ${timeoutMillis} ms")
}

/** Runs the main looper until [condition] holds, or fails after the timeout. */
fun awaitUntil(condition: () -> Boolean) {
    // takeIf turns false into null, which await treats as not yet reached. It turns true into a
    // non-null value that ends the wait.
    await { true.takeIf { condition() } }
}

/** Runs [block] on the IO dispatcher while the main looper runs (the app's work may post to it), and gives its result. */
fun <T> awaitIo(block: suspend () -> T): T {
    // The block starts at once on an IO thread. This leaves the test thread free to idle the main
    // looper, where anything the block posts gets to run.
    val result = CoroutineScope(Dispatchers.IO).async { block() }
    // isCompleted is also true when the block threw. The exception then comes out of
    // result.await() below.
    await { result.isCompleted.takeIf { it } }
    // The deferred has already completed here, so runBlocking only collects its value or rethrows
    // its failure.
    return runBlocking { result.await() }
}

/** Adds to the stand-in server a parking of [car] in the zone's first fee zone, started now and ending in an hour. */
fun StubServer.addRunningParking(user: User, car: Car = addCar(user, "ABC123"), zoneId: Long = 1001): Parking {
    val zone = zones.zone(zoneId)
    val now = System.currentTimeMillis()
    // The parking ends 3 600 000 ms, one hour, after now and is paid from the user's first
    // account; first throws if the user has none. When car is omitted, the default argument calls
    // addCar again on every use.
    return Parking(nextId(), "pu${nextId()}", user, zone, zones.feeZone(zone, null), car, user.accounts.first(), now, now + 3_600_000, 0)
        .also { parkings += it }
}

/**
 * Adds anna@example.com to the stand-in server, logs her in through the app's own account
 * repository (with [username], her e-mail or an express account's id), makes the device online
 * with location permission, and starts the app from its launcher to BaseActivity.
 */
fun StubServer.startLoggedIn(username: String = "anna@example.com", extras: (Intent) -> Unit = {}, setUp: (User) -> Unit = {}): BaseActivity {
    val app = RuntimeEnvironment.getApplication()
    // setUp runs on the new user before the login, so anything it adds is already on the server
    // when the app logs in and loads.
    setUp(addUser("anna@example.com", "secret1"))
    val versionCode = PackageInfoReader.getVersionCode(app).toString()
    // The login runs through the app's repository, built with the package's version code, and
    // blocks the test thread until it ends. The assertion message is the result itself, so a
    // failed login shows its own value.
    val login = runBlocking { createRepository(app, versionCode).loginWithCredentials(username, "secret1") }
    assertTrue("$login", login is Result.Success)
    // The device is online: its network offers internet.
    val connectivity = app.getSystemService(ConnectivityManager::class.java)
    val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
    // The capabilities are attached to the currently active network. Checks of the active network
    // therefore see internet access.
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    val launch: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    // MainActivity is set up from the launcher intent. The assertion below requires it to forward
    // the logged-in user to BaseActivity.
    val next = awaitStartedActivity(Robolectric.buildActivity(MainActivity::class.java, launch).setup().get())
    assertEquals(BaseActivity::class.java.name, next.component!!.className)
    // BaseActivity is built from the very intent that MainActivity started, after extras may have
    // changed it. next.also(extras) mutates that intent and returns it.
    return Robolectric.buildActivity(BaseActivity::class.java, next.also(extras)).setup().get()
}

/** The screen on top of BaseActivity's router. */
fun topController(activity: BaseActivity): Controller? =
    Conductor.attachRouter(activity, activity.findViewById(ViewIds.fragmentFrame), null).backstack.lastOrNull()?.controller

/** Hands the start tab a device location, opens [zone] from its nearby list and returns the zone's short-term tab. */
fun openShortTerm(activity: BaseActivity, latitude: Double, longitude: Double, zone: String): ParkingZoneDetailsShortTermFragment {
    // The wait ends only once the router's top controller is a StartFragment.
    val start = await { topController(activity) as? StartFragment }
    // The location goes straight into the fragment's callback, with the current time as its fix
    // time, so no location service is involved.
    start.onLocationReceived(Location("gps").apply { this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis() })
    // The row found is a freshly bound copy, not the one on screen. performClick acts through
    // whatever click listener the adapter set while binding it.
    await { row(activity.window.decorView, "ZoneSelectionAdapter", zone) }.performClick()
    return shortTermTab(activity)
}

/** The short-term tab of the zone details on top of BaseActivity's router. */
fun shortTermTab(activity: BaseActivity): ParkingZoneDetailsShortTermFragment {
    val details = await { topController(activity) as? ParkingZoneDetailsFragment }
    // The short-term tab is the root controller of one of the details screen's child routers. The
    // wait repeats until a child router holding it has attached.
    return await { details.childRouters.firstNotNullOfOrNull { r -> r.backstack.firstOrNull()?.controller as? ParkingZoneDetailsShortTermFragment } }
}

/** Chooses [end] in the platform's date picker that shows, then in the time picker that follows it. */
fun pickDateAndTime(end: Calendar) {
    // getLatestDialog is the most recently shown dialog, so this waits until the newest dialog is
    // a DatePickerDialog.
    val date = await { ShadowDialog.getLatestDialog() as? DatePickerDialog }
    // Calendar.MONTH is zero-based, as is updateDate's month, so it passes unchanged; March is 2
    // in both. DAY_OF_MONTH starts at 1 in both.
    date.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH))
    date.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    // The time picker is awaited only after the date is confirmed, because until then the latest
    // dialog is still the date picker.
    val time = await { ShadowDialog.getLatestDialog() as? TimePickerDialog }
    // HOUR_OF_DAY runs from 0 to 23 and so gives the 24-hour hour; 3 pm passes as 15.
    time.updateTime(end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE))
    time.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
}

/** The RecyclerView under [view] whose adapter's class is named [adapterName]. */
fun findList(view: View, adapterName: String): RecyclerView? = when {
    // Only the adapter's simple class name is compared. A name given with its package never
    // matches, and a list without an adapter never matches either.
    view is RecyclerView && view.adapter?.javaClass?.simpleName == adapterName -> view
    // The search is depth-first with children in index order, and the first match wins.
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it), adapterName) }
    else -> null
}

/** Whether [view] or a view under it is a TextView showing [text] (exactly, or containing it if [contains]). */
fun hasText(view: View, text: String, contains: Boolean = false): Boolean =
    (view is TextView && view.text.toString().let { if (contains) it.contains(text) else it == text }) ||
        (view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text, contains) })

/** Binds each row of the list under [root] whose adapter is [adapterName] and returns the first row that [hasText] [text]. */
fun row(root: View, adapterName: String, text: String, contains: Boolean = false): View? {
    // A missing list gives null, which await reads as not found yet.
    val list = findList(root, adapterName) ?: return null
    // findList matched on the adapter's class name, so the adapter is non-null here.
    val adapter = list.adapter!!
    return (0 until adapter.itemCount).firstNotNullOfOrNull { position ->
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        // Positions are tried in order, so with two matching rows the one at the lower position is
        // returned.
        holder.itemView.takeIf { hasText(it, text, contains) }
    }
}

/** [row] in the activity's window. */
fun row(activity: Activity, adapterName: String, text: String, contains: Boolean = false): View? =
    row(activity.window.decorView, adapterName, text, contains)

/** Binds each row of the activity's list whose adapter is [adapterName] and returns the clickable view [findText] finds for [text] in one. */
fun clickTarget(activity: Activity, adapterName: String, text: String): View? {
    val list = findList(activity.window.decorView, adapterName) ?: return null
    val adapter = list.adapter!!
    return (0 until adapter.itemCount).firstNotNullOfOrNull { position ->
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        // Unlike row, this needs an exact text match and returns the clickable view around the
        // text rather than the whole row.
        findText(holder.itemView, text)
    }
}

/** The clickable view (itself or the nearest clickable one above it) of the first TextView under [view] showing exactly [text]. */
fun findText(view: View, text: String, clickable: View? = null): View? {
    // A view with its own click listener replaces the candidate inherited from above, so the
    // nearest clickable ancestor wins. For example, a clickable row holding a layout holding a
    // TextView "Pay" returns the row.
    val target = if (view.hasOnClickListeners()) view else clickable
    return when {
        // A matching TextView with no clickable view on its path gives null, and the search then
        // goes on to later siblings.
        view is TextView && view.text.toString() == text -> target
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text, target) }
        else -> null
    }
}

/** The first TextView under [view] showing exactly [text]. */
fun text(view: View, text: String): TextView? = when {
    view is TextView && view.text.toString() == text -> view
    // Children are searched in index order, depth-first, and the first exact match is returned.
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { text(view.getChildAt(it), text) }
    else -> null
}

/** The texts of all TextViews under [view], in layout order. */
fun texts(view: View): List<String> =
    if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else listOfNotNull((view as? TextView)?.text?.toString())

/** The first WebView under [view]. */
fun findWebView(view: View): WebView? = when (view) {
    is WebView -> view
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
    else -> null
}
