/*
 * Checks that a message's link opens in the web page dialog with the session cookie set, that back
 * goes one page back in the WebView, and that the close image removes the dialog. The link is
 * built under the server's own URL, so the cookie the login set for that URL applies to it. Back
 * is sent through the WebView's OnKeyListener, taken by reflection from the platform View, as a
 * key down and a key up.
 */
package app.screens

import se.drareto.client.android.await
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.topController
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import app.message.ui.MessageFragment
import app.resources.ViewIds
import app.ui.binding.IncludedHeaderBinding
import app.ui.binding.RelativeImageBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.startServerFor
import se.drareto.client.android.findWebView

@RunWith(AppTestRunner::class)
class WebPageFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Created at construction, so each test instance gets its own server.
     */
    private val server = startServerFor(app)

    @After
    fun tearDown() = server.shutdown()

    /** A message's more-info button opens its link in the web page dialog, with the session cookie set; back goes one page back; close closes it. */
    @Test
    fun messageLinkOpensInWebPageWithSessionCookie() {
        val link = server.url + "news/cheaper-parking"
        val activity = server.startLoggedIn { server.addMessage(it, "Welcome", "Parking is now cheaper").linkUrl = link }
        val message = await { activity.supportFragmentManager.findFragmentByTag(MessageFragment.tag)?.view }
        IncludedHeaderBinding.bind(message).secondaryButton.performClick()
        // The fragment must be found by tag and also be a WebPageFragment, or the block yields
        // null and the wait continues.
        val page = await { activity.supportFragmentManager.findFragmentByTag(WebPageFragment.tag) as? WebPageFragment }
        val webView = await { page.view?.let { findWebView(it) } }
        // The wait ends only once the WebView has loaded exactly the message's link.
        await { shadowOf(webView).lastLoadedUrl?.takeIf { it == link } }
        // orEmpty makes a missing cookie an empty string, so the assertion fails instead of
        // throwing.
        assertTrue(CookieManager.getInstance().getCookie(server.url).orEmpty().isNotEmpty())
        // On the third page of its history, one press of back goes one page back.
        listOf(link, "$link/prices", "$link/zones").forEach { shadowOf(webView).pushEntryToHistory(it) }
        // The page's key listener, as the window hands it the key: this WebView does not dispatch keys itself.
        val listenerInfo = View::class.java.getDeclaredField("mListenerInfo").apply { isAccessible = true }.get(webView)
        val onKey = listenerInfo.javaClass.getDeclaredField("mOnKeyListener").apply { isAccessible = true }.get(listenerInfo) as View.OnKeyListener
        onKey.onKey(webView, KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        onKey.onKey(webView, KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        // The down and up of one press together make exactly one goBack, not two.
        assertEquals(1, shadowOf(webView).goBackInvocations)
        RelativeImageBinding.bind(page.requireView().findViewById(ViewIds.image_layout)).firstImage.performClick()
        // Inverted lookup: it yields true once the fragment is gone and null while it is still
        // there.
        await { activity.supportFragmentManager.findFragmentByTag(WebPageFragment.tag).let { if (it == null) true else null } }
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag(WebPageFragment.tag))
    }

}
