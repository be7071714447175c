package se.drareto.client.android

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import account.createRepository
import action.Result
import app.platform.PackageInfoReader
import app.resources.ViewIds
import app.storage.createDebugSettings
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import se.drareto.client.android.base.feature.start.MainActivity
import se.drareto.client.android.base.screen.BaseActivity
import stubserver.StubServer
import stubserver.User

/** Starts the stand-in server and points the app's server and web page settings at it. */
fun startServerFor(context: Context): StubServer {
    val server = StubServer().start()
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
fun awaitStartedActivity(activity: Activity, timeoutMillis: Long = 10_000): Intent {
    val end = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(activity).nextStartedActivity?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("${activity.javaClass.simpleName} started no activity")
}

/** Runs the main looper until [find] gives a value, or fails after the timeout. */
fun <T : Any> await(timeoutMillis: Long = 10_000, find: () -> T?): T {
    val end = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        find()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("not reached in ${timeoutMillis} ms")
}

/**
 * Adds anna@example.com to the stand-in server, logs her in through the app's own account
 * repository (with [username], her e-mail or an express account's id), makes the device online
 * with location permission, and starts the app from its launcher to BaseActivity.
 */
fun StubServer.startLoggedIn(username: String = "anna@example.com", extras: (Intent) -> Unit = {}, setUp: (User) -> Unit = {}): BaseActivity {
    val app = RuntimeEnvironment.getApplication()
    setUp(addUser("anna@example.com", "secret1"))
    val versionCode = PackageInfoReader.getVersionCode(app).toString()
    val login = runBlocking { createRepository(app, versionCode).loginWithCredentials(username, "secret1") }
    assertTrue("$login", login is Result.Success)
    // The device is online: its network offers internet.
    val connectivity = app.getSystemService(ConnectivityManager::class.java)
    val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    val launch: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val next = awaitStartedActivity(Robolectric.buildActivity(MainActivity::class.java, launch).setup().get())
    assertEquals(BaseActivity::class.java.name, next.component!!.className)
    return Robolectric.buildActivity(BaseActivity::class.java, next.also(extras)).setup().get()
}

/** The screen on top of BaseActivity's router. */
fun topController(activity: BaseActivity): Controller? =
    Conductor.attachRouter(activity, activity.findViewById(ViewIds.fragmentFrame), null).backstack.lastOrNull()?.controller
