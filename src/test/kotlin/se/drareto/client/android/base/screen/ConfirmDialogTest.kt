/*
 * Checks that the logout confirmation offered from the menu can be dismissed without effect. The
 * test runs in Robolectric against a stub server. It logs in through the account repository,
 * follows the launch intent from the main activity into the base activity, opens the menu and taps
 * the logout row. It then reads the dialog fragment's view by tag. The private find helper locates
 * texts by walking the view tree depth first.
 */
package se.drareto.client.android.base.screen

import se.drareto.client.android.await
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.topController
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import account.createRepository
import action.Result
import app.platform.PackageInfoReader
import app.resources.ResourceIds2
import app.resources.ViewIds
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.awaitStartedActivity
import se.drareto.client.android.base.feature.start.MainActivity
import se.drareto.client.android.startServerFor

@RunWith(AppTestRunner::class)
class ConfirmDialogTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit 4 builds a new test-class instance for every test, so each test gets its own server;
     * tearDown shuts it down after the test.
     */
    private val server = startServerFor(app)

    @After
    fun tearDown() = server.shutdown()

    /** Logout in the menu asks for confirmation with its title, message and buttons; the negative button closes it and nothing else happens. */
    @Test
    fun negativeButtonClosesTheConfirmDialog() {
        server.addUser("anna@example.com", "secret1")
        // The version code, as a string, builds both repositories in this test, so the login and
        // the later logged-in check use the same setup.
        val versionCode = PackageInfoReader.getVersionCode(app).toString()
        // Logs in directly through the repository, blocking the test thread, so the app starts
        // already logged in; the credentials must match the user just added to the server.
        val login = runBlocking { createRepository(app, versionCode).loginWithCredentials("anna@example.com", "secret1") }
        // The result's string form is the failure message, so a failed login shows its cause.
        assertTrue("$login", login is Result.Success)
        val launch: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Robolectric does not launch the activities an activity starts. The intent that
        // MainActivity started is collected and used to build the base activity by hand.
        val next = awaitStartedActivity(Robolectric.buildActivity(MainActivity::class.java, launch).setup().get())
        val activity = Robolectric.buildActivity(BaseActivity::class.java, next).setup().get()
        activity.findViewById<View>(ViewIds.navMenu).performClick()
        // The menu fills in after the click, so the logout text is polled for until some TextView
        // shows it exactly.
        val item = await { find(activity.window.decorView, app.getString(ResourceIds2.menu_logout)) }
        // The match is the label itself. The sequence climbs from it through its parents, and the
        // first clickable view gets the click; that is the label itself if it is clickable.
        generateSequence(item) { it.parent as? View }.first { it.isClickable }.performClick()
        // await returns its block's non-null value, so dialog is the confirm fragment's view once
        // that fragment has one.
        val dialog = await { activity.supportFragmentManager.findFragmentByTag(ConfirmDialogFragment.tag)?.view }
        for (text in listOf(ResourceIds2.pushDialogTitle, ResourceIds2.pushDialogMessage, ResourceIds2.pushDialogNegative))
            assertTrue(find(dialog, app.getString(text)) != null)
        find(dialog, app.getString(ResourceIds2.pushDialogNegative))!!.performClick()
        // await waits for a non-null value, so the block maps the fragment being removed to true
        // and its presence to null.
        await { if (activity.supportFragmentManager.findFragmentByTag(ConfirmDialogFragment.tag) == null) true else null }
        // No started activity is recorded after the dismissal.
        assertNull(shadowOf(activity).nextStartedActivity)
        // A freshly built repository still reports the user as logged in.
        assertTrue(runBlocking { createRepository(app, versionCode).isLoggedIn() })
    }

    /**
     * Searches depth first, in child order, and returns the first TextView whose whole text equals
     * [text]. A non-matching leaf or an empty group gives null, and partial text never matches.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

}
