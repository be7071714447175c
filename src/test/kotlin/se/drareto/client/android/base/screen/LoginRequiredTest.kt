/*
 * Checks the dialog that a user without an account sees on opening favourites, and where its two
 * buttons lead. loginRequiredDialog drives the whole path. It skips registration in onboarding,
 * builds each activity from the intent the one before started, opens the menu, taps the favourites
 * row and returns the dialog's view. Each test then recovers the BaseActivity from the dialog's
 * context, presses one button and checks which fragment is added. The View.find extension picks a
 * menu row by id and exact text together.
 */
package se.drareto.client.android.base.screen

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.login.LoginFragment
import app.resources.ResourceIds2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.awaitUntil
import se.drareto.client.android.R
import se.drareto.client.android.awaitStartedActivity
import se.drareto.client.android.base.feature.onboarding.OnboardingFragment
import se.drareto.client.android.base.feature.onboarding.OnboardingRegisterActivity
import se.drareto.client.android.base.feature.onboarding.OnboardingRegisterStartFragment
import se.drareto.client.android.base.feature.onboarding.OnboardingWelcomeActivity
import se.drareto.client.android.base.feature.start.MainActivity
import se.drareto.client.android.startServerFor

@RunWith(AppTestRunner::class)
class LoginRequiredTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A new server is started for each test instance, since JUnit 4 creates one instance per test.
     */
    private val server = startServerFor(app)

    /**
     * Runs everything queued on the main looper's shadow.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Depth first, in child order; a TextView matches only when both its id and its whole text
     * match, so other views showing the same text are passed over.
     */
    private fun View.find(id: Int, text: String): View? = when {
        this is TextView && this.id == id && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(id, text) }
        else -> null
    }

    /** A new user skips registration, opens the favourites item of the menu and gets the dialog. */
    private fun loginRequiredDialog(): View {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Robolectric does not launch started activities, so each activity is built from the
        // intent collected from the one before it.
        val welcome = Robolectric.buildActivity(OnboardingWelcomeActivity::class.java, awaitStartedActivity(main)).setup().get()
        welcome.requireViewById<View>(R.id.primaryButton).performClick()
        val register = Robolectric.buildActivity(OnboardingRegisterActivity::class.java, awaitStartedActivity(welcome)).setup().get()
        // The skip action is the view with id deleteButton. It becomes visible only later, so the
        // click waits for that.
        val skip = register.requireViewById<View>(R.id.deleteButton)
        awaitUntil { skip.visibility == View.VISIBLE }
        skip.performClick()
        val activity = Robolectric.buildActivity(BaseActivity::class.java, awaitStartedActivity(register)).setup().get()
        // Setting the selected item switches the bottom navigation to the menu without a click on
        // the view.
        activity.requireViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navMenu
        val menuFavorites = app.getString(ResourceIds2.menu_favorites)
        // Polls until the favourites row exists, then looks it up again to hold it as non-null.
        awaitUntil { activity.window.decorView.find(R.id.menu_item_text, menuFavorites) != null }
        val item = activity.window.decorView.find(R.id.menu_item_text, menuFavorites)!!
        // Climbs from the label to the nearest clickable view, starting with the label itself, and
        // clicks that view.
        generateSequence(item) { it.parent as? View }.first { it.isClickable }.performClick()
        // Waits for the fragment's view because requireView throws while the fragment has none.
        awaitUntil { activity.supportFragmentManager.findFragmentByTag(LoginRequiredFragment.tag)?.view != null }
        return activity.supportFragmentManager.findFragmentByTag(LoginRequiredFragment.tag)!!.requireView()
    }

    @Test
    fun loginRequiredDialogOffersTheLogin() {
        val dialog = loginRequiredDialog()
        // The dialog's context may wrap the activity in several layers. The sequence unwraps
        // baseContext until a BaseActivity appears, and first throws if the chain ends without
        // one.
        val activity = dialog.context.let { generateSequence(it) { (it as? android.content.ContextWrapper)?.baseContext }.first { it is BaseActivity } as BaseActivity }
        dialog.requireViewById<View>(R.id.secondaryButtonId).performClick()
        awaitUntil { activity.supportFragmentManager.findFragmentByTag(LoginFragment.tag) != null }
        // The secondary button replaces the login-required dialog with the login fragment.
        assertTrue(activity.supportFragmentManager.findFragmentByTag(LoginRequiredFragment.tag) == null)
    }

    @Test
    fun loginRequiredDialogOpensTheRegistrationDialog() {
        val dialog = loginRequiredDialog()
        val activity = dialog.context.let { generateSequence(it) { (it as? android.content.ContextWrapper)?.baseContext }.first { it is BaseActivity } as BaseActivity }
        dialog.requireViewById<View>(R.id.primaryButtonId).performClick()
        // The primary button adds the onboarding fragment; its view must exist before its child
        // fragments are read.
        awaitUntil { activity.supportFragmentManager.findFragmentByTag(OnboardingFragment.tag)?.view != null }
        val onboarding = activity.supportFragmentManager.findFragmentByTag(OnboardingFragment.tag)!!
        awaitUntil { onboarding.childFragmentManager.fragments.any { it is OnboardingRegisterStartFragment } }
        // Exactly one registration-start fragment is present in onboarding's child fragment
        // manager, so the step was not added twice.
        assertEquals(1, onboarding.childFragmentManager.fragments.count { it is OnboardingRegisterStartFragment })
    }
}
