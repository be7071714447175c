/*
 * Logs in against a test server and follows the menu into the account screen. It then waits for
 * the fragment, the WebView and the URL in turn, each await retrying until it yields a non-null
 * value.
 */
package app.account

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.resources.ResourceIds2
import app.screens.WebViewFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.R
import se.drareto.client.android.await
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.startServerFor
import se.drareto.client.android.topController
import se.drareto.client.android.findWebView

@RunWith(AppTestRunner::class)
class AccountWebPageTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = startServerFor(app)

    /**
     * Text comes first and id defaults to 0, which accepts any text view; the text match is exact
     * and the search is depth-first.
     */
    private fun View.find(text: String, id: Int = 0): View? = when {
        this is TextView && (id == 0 || this.id == id) && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text, id) }
        else -> null
    }

    /** The account screen's manage-account button opens the account settings web page of the server. */
    @Test
    fun manageAccountOpensTheAccountWebPage() {
        val activity = server.startLoggedIn()
        activity.requireViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navMenu
        val item = await { activity.window.decorView.find(app.getString(ResourceIds2.menu_account), R.id.menu_item_text) }
        // The text view itself is not clicked; the walk up its parents clicks the first clickable
        // ancestor.
        generateSequence(item) { it.parent as? View }.first { it.isClickable }.performClick()
        await { activity.window.decorView.find("anna@example.com") }
        activity.requireViewById<View>(R.id.m).performClick()
        val page = await { topController(activity) as? WebViewFragment }
        // The WebView is searched for inside the fragment's view once that view exists.
        val webView = await { page.view?.let { findWebView(it) } }
        val url = await { shadowOf(webView).lastLoadedUrl }
        // Only the prefix is checked, since a locale value follows it.
        assertTrue(url, url.startsWith(server.url + "/appviews/mypages/accountsettings?locale="))
    }
}
