/*
 * Walks the Help and About screens reached from the menu, with content from the stub server. open
 * logs in, waits for StartFragment, opens the menu and taps the row whose text is the item's title
 * resource. The tests that launch another activity first clear the shadow's queue of started
 * activities, so awaitStartedActivity returns the launch the tap caused and not one from login or
 * navigation.
 */
package app.info

import android.content.Intent
import android.view.View
import app.countries.CountryDefaults
import app.menu.MenuItem
import app.menu3.menuItemTitleRes
import app.platform.PackageInfoReader
import app.resources.ResourceIds2
import app.resources.ViewIds
import app.zones.StartFragment
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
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
import se.drareto.client.android.findText
import se.drareto.client.android.text

@RunWith(AppTestRunner::class)
class HelpAndAboutTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = startServerFor(app)

    @After
    fun tearDown() = server.shutdown()

    /** Help shows the server's contact info without a spinner: its opening hours, and its phone number, which the dialer gets on a tap. */
    @Test
    fun helpShowsOpeningHoursAndDialsThePhone() {
        val activity = open(MenuItem.Help)
        val screen = await { (topController(activity) as? HelpFragment)?.view }
        // The hours are awaited as two separate texts, so they must sit in two views, not in one
        // combined string.
        await { text(screen, "Mon-Fri") }
        await { text(screen, "08-17") }
        // This is checked only after the contact texts have appeared, so the progress indicator
        // must already be GONE once the content is shown.
        assertEquals(View.GONE, screen.findViewById<View>(ViewIds.progressIndicatorId).visibility)
        shadowOf(activity).clearNextStartedActivities()
        // The number's view may exist before it is shown, so takeIf waits for VISIBLE before
        // clicking. The dial intent carries a different form of the number than the shown text.
        await { text(screen, "08-123 45 67")?.takeIf { it.visibility == View.VISIBLE } }.performClick()
        val dial = awaitStartedActivity(activity)
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+4681234567", dial.dataString)
    }

    /** Help's guide button opens the legal info with its sections. */
    @Test
    fun helpOpensLegalInfo() {
        val activity = open(MenuItem.Help)
        val screen = await { (topController(activity) as? HelpFragment)?.view }
        // On Help this secondary button leads to the legal info.
        screen.findViewById<View>(ViewIds.tableSecondaryButtonId).performClick()
        val legal = await { (topController(activity) as? LegalInfoFragment)?.view }
        await { text(legal, app.getString(ResourceIds2.legalSection1)) }
    }

    /** About shows the app's version and the company of the user's country, and its licences row opens the open-source licences. */
    @Test
    fun aboutShowsVersionAndOpensLicences() {
        val activity = open(MenuItem.About)
        val screen = await { (topController(activity) as? AboutFragment)?.view }
        // The expected version comes from PackageInfoReader at run time, so the test follows
        // whatever version name the build has.
        await { text(screen, "Version ${PackageInfoReader.getVersionName(app)}") }
        // The default login is expected to give the Swedish company name.
        await { text(screen, app.getString(CountryDefaults.companyNameSweden)) }
        shadowOf(activity).clearNextStartedActivities()
        // findText returns null when no view has the licences title, and !! makes that a failure
        // before any click.
        findText(screen, app.getString(ResourceIds2.licensesTitle))!!.performClick()
        assertEquals(OssLicensesMenuActivity::class.java.name, awaitStartedActivity(activity).component!!.className)
    }

    /**
     * Returns once the menu row has been tapped; callers wait for the screen they expect
     * themselves.
     */
    private fun open(item: MenuItem): BaseActivity {
        val activity = server.startLoggedIn()
        await { topController(activity) as? StartFragment }
        activity.findViewById<View>(ViewIds.navMenu).performClick()
        await { clickTarget(activity, "MenuAdapter", app.getString(item.menuItemTitleRes())) }.performClick()
        return activity
    }
}
