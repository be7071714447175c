package app.screens

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebView
import account.createRepository
import action.Result
import app.message.ui.MessageFragment
import app.platform.PackageInfoReader
import app.resources.ViewIds
import app.ui.binding.IncludedHeaderBinding
import app.ui.binding.RelativeImageBinding
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.awaitStartedActivity
import se.drareto.client.android.base.feature.start.MainActivity
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.startServerFor

@RunWith(AppTestRunner::class)
class WebPageFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = startServerFor(app)

    @After
    fun tearDown() = server.shutdown()

    /** A message's more-info button opens its link in the web page dialog, with the session cookie set; close closes it. */
    @Test
    fun messageLinkOpensInWebPageWithSessionCookie() {
        val link = server.url + "news/cheaper-parking"
        val activity = startLoggedIn { server.addMessage(it, "Welcome", "Parking is now cheaper").linkUrl = link }
        val message = await { activity.supportFragmentManager.findFragmentByTag(MessageFragment.tag)?.view }
        IncludedHeaderBinding.bind(message).secondaryButton.performClick()
        val page = await { activity.supportFragmentManager.findFragmentByTag(WebPageFragment.tag) as? WebPageFragment }
        val webView = await { page.view?.let { findWebView(it) } }
        await { shadowOf(webView).lastLoadedUrl?.takeIf { it == link } }
        assertTrue(CookieManager.getInstance().getCookie(server.url).orEmpty().isNotEmpty())
        RelativeImageBinding.bind(page.requireView().findViewById(ViewIds.image_layout)).firstImage.performClick()
        await { activity.supportFragmentManager.findFragmentByTag(WebPageFragment.tag).let { if (it == null) true else null } }
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag(WebPageFragment.tag))
    }

    private fun findWebView(view: android.view.View): WebView? = when (view) {
        is WebView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    private fun startLoggedIn(setUp: (stubserver.User) -> Unit = {}): BaseActivity {
        setUp(server.addUser("anna@example.com", "secret1"))
        val versionCode = PackageInfoReader.getVersionCode(app).toString()
        val login = runBlocking { createRepository(app, versionCode).loginWithCredentials("anna@example.com", "secret1") }
        assertTrue("$login", login is Result.Success)
        // The device is online: its network offers internet.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val launch: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val next = awaitStartedActivity(Robolectric.buildActivity(MainActivity::class.java, launch).setup().get())
        return Robolectric.buildActivity(BaseActivity::class.java, next).setup().get()
    }

    private fun <T : Any> await(timeoutMillis: Long = 10_000, find: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            find()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("not reached in ${timeoutMillis} ms")
    }
}
