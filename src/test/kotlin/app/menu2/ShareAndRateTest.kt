/*
 * Drives the main menu's Share and Rate entries in a logged-in session and checks the intents they
 * start. Each test goes through open(), which logs in against the stub server, waits for the start
 * screen, clears the intents recorded so far and clicks the menu entry. The test then reads the
 * next started activity. The server is created per test instance and shut down after each test.
 */
package app.menu2

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.menu.MenuItem
import app.menu3.menuItemTitleRes
import app.rating.RateScreen
import app.resources.ViewIds
import app.zones.StartFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.await
import se.drareto.client.android.awaitStartedActivity
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.startServerFor
import se.drareto.client.android.topController
import se.drareto.client.android.clickTarget

@RunWith(AppTestRunner::class)
class ShareAndRateTest {
    /**
     * The Robolectric application whose package name both expected store addresses are built from.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val server = startServerFor(app)

    @After
    fun tearDown() = server.shutdown()

    /** Share offers the app's store link to the apps that send text. */
    @Test
    fun shareSendsTheStoreLink() {
        // Share starts no dialog of its own, so the first activity started after the menu click is
        // the system chooser.
        val activity = open(MenuItem.Share)
        val chooser = awaitStartedActivity(activity)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real send intent in EXTRA_INTENT. The !! fails the test at once if
        // it is missing.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // For a package app.x the text must be exactly the web store address ending in id=app.x,
        // with no extra words around it.
        assertEquals("https://play.google.com/store/apps/details?id=${app.packageName}", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** Rate asks first; its positive button opens the app's store page. */
    @Test
    fun rateOpensTheStorePage() {
        val activity = open(MenuItem.Rate)
        // The block yields null until the fragment under RateScreen.TAG exists, is a
        // DialogFragment, holds an AlertDialog and that dialog is showing. Only then can its
        // button be clicked.
        val dialog = await { ((activity.supportFragmentManager.findFragmentByTag(RateScreen.TAG) as? DialogFragment)?.dialog as? AlertDialog)?.takeIf { it.isShowing } }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val store = awaitStartedActivity(activity)
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The positive button uses the market: scheme, not the https web address that Share sends.
        assertEquals("market://details?id=${app.packageName}", store.dataString)
    }

    private fun open(item: MenuItem): BaseActivity {
        val activity = server.startLoggedIn()
        await { topController(activity) as? StartFragment }
        // Intents started during login would otherwise be read first by awaitStartedActivity, and
        // the assertions would check the wrong intent.
        shadowOf(activity).clearNextStartedActivities()
        activity.findViewById<View>(ViewIds.navMenu).performClick()
        // The entry is found by its localized title, so a changed title resource for the MenuItem
        // moves the target with it.
        await { clickTarget(activity, "MenuAdapter", app.getString(item.menuItemTitleRes())) }.performClick()
        return activity
    }
}
