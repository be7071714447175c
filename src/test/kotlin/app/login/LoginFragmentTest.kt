/*
 * Tests the login sheet reached from onboarding. Robolectric builds MainActivity, then builds each
 * next activity from the intent the previous one started, so the chain follows the app's own
 * navigation. loginFromWelcome reaches the sheet through the welcome screen's secondary button.
 * The last test takes the long way: it skips registration, picks favourites in the menu, and logs
 * in from the login-required dialog. The tests cover the e-mail suggestions, the sign-up link, and
 * the message after logging in from that dialog.
 */
package app.login

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import app.resources.ResourceIds2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.R
import se.drareto.client.android.await
import se.drareto.client.android.awaitStartedActivity
import se.drareto.client.android.base.feature.onboarding.OnboardingRegisterActivity
import se.drareto.client.android.base.feature.onboarding.OnboardingWelcomeActivity
import se.drareto.client.android.base.feature.start.MainActivity
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.LoginRequiredFragment
import se.drareto.client.android.base.screen.MessageDialogFragment
import se.drareto.client.android.startServerFor
import se.drareto.client.android.texts

@RunWith(AppTestRunner::class)
class LoginFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = startServerFor(app)

    /** The login sheet that the welcome screen's "later" opens, from the app's start. */
    private fun loginFromWelcome(): Pair<OnboardingWelcomeActivity, View> {
        // setup() takes the activity through create, start and resume before the intent it started
        // is read.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Built from the intent MainActivity started, so the welcome screen gets exactly what the
        // app sent it.
        val welcome = Robolectric.buildActivity(OnboardingWelcomeActivity::class.java, awaitStartedActivity(main)).setup().get()
        welcome.requireViewById<View>(R.id.secondaryButton).performClick()
        // Running the main looper's queued work commits the fragment transaction the click posted;
        // without it findFragmentByTag returns null and the cast throws.
        shadowOf(Looper.getMainLooper()).idle()
        return welcome to (welcome.supportFragmentManager.findFragmentByTag(LoginFragment.tag) as LoginFragment).requireView()
    }

    /**
     * Matches both the view id and the exact text, so a TextView with the same text but a
     * different id is passed over.
     */
    private fun View.find(id: Int, text: String): View? = when {
        this is TextView && this.id == id && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(id, text) }
        else -> null
    }

    @Test
    fun typingAnEmailSuggestsTheCountrysCommonAddresses() {
        val (_, login) = loginFromWelcome()
        val email = login.requireViewById<AutoCompleteTextView>(R.id.addressEditAutoCompleteField)
        // Focus comes first, then text ending in "@"; after that the field's suggestion adapter is
        // expected.
        email.requestFocus()
        email.setText("anna@")
        // The adapter stays null until the field sets one, so await waits for it.
        val adapter = await { email.adapter }
        assertEquals("anna@gmail.com", adapter.getItem(0))
        // Five suggestions are expected, the first being the typed name with gmail.com.
        assertEquals(5, adapter.count)
    }

    @Test
    fun signUpLinkOpensTheSignUpPage() {
        val (welcome, login) = loginFromWelcome()
        login.requireViewById<View>(R.id.addressEditSecondaryButton).performClick()
        val next = awaitStartedActivity(welcome)
        assertEquals(Intent.ACTION_VIEW, next.action)
        assertEquals(app.getString(R.string.sign_up_url), next.data.toString())
    }

    /** A new user skips registration, asks for favourites in the menu and logs in from the login-required dialog. */
    @Test
    fun loginFromTheLoginRequiredDialogShowsTheSeveralAccountsMessage() {
        // The stub server gets an account with these credentials, which the login below uses.
        server.addUser("anna@example.com", "secret1")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val welcome = Robolectric.buildActivity(OnboardingWelcomeActivity::class.java, awaitStartedActivity(main)).setup().get()
        welcome.requireViewById<View>(R.id.primaryButton).performClick()
        val register = Robolectric.buildActivity(OnboardingRegisterActivity::class.java, awaitStartedActivity(welcome)).setup().get()
        // The skip control is the view with id deleteButton; it is only clicked once it is
        // VISIBLE.
        val skip = register.requireViewById<View>(R.id.deleteButton)
        await { skip.takeIf { it.visibility == View.VISIBLE } }.performClick()
        val activity = Robolectric.buildActivity(BaseActivity::class.java, awaitStartedActivity(register)).setup().get()
        // Setting selectedItemId selects the menu tab the way a tap on it would.
        activity.requireViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navMenu
        // Looks for the favourites title only in views with id menu_item_text; the clickable row
        // is then found by walking up its parents.
        val item = await { activity.window.decorView.find(R.id.menu_item_text, app.getString(ResourceIds2.menu_favorites)) }
        generateSequence(item) { it.parent as? View }.first { it.isClickable }.performClick()
        val dialog = await { activity.supportFragmentManager.findFragmentByTag(LoginRequiredFragment.tag)?.view }
        dialog.requireViewById<View>(R.id.secondaryButtonId).performClick()
        val login = await { activity.supportFragmentManager.findFragmentByTag(LoginFragment.tag)?.view }
        login.requireViewById<EditText>(R.id.addressEditAutoCompleteField).setText("anna@example.com")
        login.requireViewById<EditText>(R.id.addressEditTextInput).setText("secret1")
        login.requireViewById<View>(R.id.addressEditPositiveButton).performClick()
        val message = await { activity.supportFragmentManager.findFragmentByTag(MessageDialogFragment.tag)?.view }
        // The header is looked for among all texts of the dialog, so extra wording around it does
        // not fail the test.
        assertTrue(app.getString(R.string.login_multiple_accounts_found_header_text) in texts(message))
    }
}
