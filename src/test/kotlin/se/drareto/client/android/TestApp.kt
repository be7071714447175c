package se.drareto.client.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.storage.createDebugSettings
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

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
