/*
 * Checks that choosing dark mode in the appearance dialog applies it, closes the dialog and stores
 * it. The test opens the dialog from the main menu and clicks the radio button labelled with
 * ThemeMode.Dark. It then asserts at once, before the main looper processes anything further.
 * tearDown puts the default night mode back to MODE_NIGHT_NO, because AppCompatDelegate keeps that
 * value process-wide across tests.
 */
package app.settings.theme

import android.view.View
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import app.menu.MenuItem
import app.menu3.menuItemTitleRes
import app.resources.ViewIds
import app.storage.createThemeRepository
import app.theme2.ThemeMode
import app.zones.StartFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.await
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.startServerFor
import se.drareto.client.android.topController
import se.drareto.client.android.clickTarget
import se.drareto.client.android.text

@RunWith(AppTestRunner::class)
class SelectThemeTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = startServerFor(app)

    @After
    fun tearDown() {
        server.shutdown()
        // Back to the light mode that the app's start applies for a stored light theme, so later tests start unchanged.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    /** Choosing dark mode applies it, closes the dialog and stores it for the next start. */
    @Test
    fun choosingDarkModeAppliesAndStoresIt() {
        val activity = server.startLoggedIn()
        await { topController(activity) as? StartFragment }
        // The label is read from ThemeMode's own resource, so the button is found in any locale.
        val dark = app.getString(ThemeMode.Dark.labelRes)
        activity.findViewById<View>(ViewIds.navMenu).performClick()
        await { clickTarget(activity, "MenuAdapter", app.getString(MenuItem.Appearance.menuItemTitleRes())) }.performClick()
        // Waits until the dialog fragment has created its view, since the radio button lives in
        // it.
        val dialog = await { (activity.supportFragmentManager.findFragmentByTag(SelectThemeFragment.tag) as? DialogFragment)?.takeIf { it.view != null } }
        // Checked before the main looper runs the activity's recreation for the new mode.
        (text(dialog.requireView(), dark) as RadioButton).performClick()
        // A dialog that is missing or null also counts as not showing.
        assertFalse(dialog.dialog?.isShowing == true)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // Read through a new repository over the app's storage, so the check is on what was
        // written, not on in-memory state.
        assertEquals(ThemeMode.Dark, createThemeRepository(app).getTheme())
    }
}
