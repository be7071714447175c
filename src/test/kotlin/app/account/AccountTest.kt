/*
 * Drives the real login, menu and account screens under Robolectric against a test server, then
 * checks the effect on the server's user record. menu() goes from the main activity through
 * onboarding and login into the main screen's menu tab, and account() goes on to the account
 * screen. At each step the intent that was started is handed to the next activity built, so the
 * flow moves from one screen to the next. Tests then click through dialogs and use awaitUntil to
 * wait for server state or views to change.
 */
package app.account

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.login.LoginFragment
import app.resources.ResourceIds2
import emailverification.ui.ChangeEmailFragment
import emailverification.ui.EmailVerificationFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.awaitUntil
import se.drareto.client.android.R
import se.drareto.client.android.awaitStartedActivity
import se.drareto.client.android.base.feature.onboarding.OnboardingWelcomeActivity
import se.drareto.client.android.base.feature.start.MainActivity
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.ConfirmDialogFragment
import se.drareto.client.android.startServerFor

@RunWith(AppTestRunner::class)
class AccountTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = startServerFor(app)
    /**
     * The user exists on the server before any screen starts, so every login in this class uses
     * these credentials.
     */
    private val user = server.addUser("anna@example.com", "secret1")

    /**
     * Runs the main looper's queued tasks, so fragments added by a click exist before they are
     * looked up.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Logs in from the app's start and opens the menu tab of the main screen. */
    private fun menu(): BaseActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val welcome = Robolectric.buildActivity(OnboardingWelcomeActivity::class.java, awaitStartedActivity(main)).setup().get()
        // The secondary button leads to the login sheet, which is found by its tag once the looper
        // has run.
        welcome.requireViewById<View>(R.id.secondaryButton).performClick()
        idle()
        val login = (welcome.supportFragmentManager.findFragmentByTag(LoginFragment.tag) as LoginFragment).requireView()
        login.requireViewById<EditText>(R.id.addressEditAutoCompleteField).setText("anna@example.com")
        login.requireViewById<EditText>(R.id.addressEditTextInput).setText("secret1")
        login.requireViewById<View>(R.id.addressEditPositiveButton).performClick()
        val activity = Robolectric.buildActivity(BaseActivity::class.java, awaitStartedActivity(welcome)).setup().get()
        activity.requireViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navMenu
        // The logout entry's text appearing marks the menu as loaded.
        awaitUntil { activity.window.decorView.find(R.id.menu_item_text, app.getString(ResourceIds2.menu_logout)) != null }
        return activity
    }

    private fun account(): BaseActivity = menu().also { activity ->
        clickMenuItem(activity, ResourceIds2.menu_account)
        // Id 0 matches any text view, so this waits for the user's e-mail anywhere on the screen.
        awaitUntil { activity.window.decorView.find(0, "anna@example.com") != null }
    }

    private fun clickMenuItem(activity: BaseActivity, title: Int) {
        val item = activity.window.decorView.find(R.id.menu_item_text, app.getString(title))!!
        // The matched text view may not be clickable, so the walk climbs its parents and clicks
        // the first clickable ancestor.
        generateSequence(item) { it.parent as? View }.first { it.isClickable }.performClick()
    }

    /**
     * Depth-first search for a text view with exactly this text. Id 0 skips the id check, and the
     * first match in child order wins.
     */
    private fun View.find(id: Int, text: String): View? = when {
        this is TextView && (id == 0 || this.id == id) && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(id, text) }
        else -> null
    }

    @Test
    fun accountScreenShowsTheUser() {
        val activity = account()
        // A regular account does not show the express account's rows.
        assertEquals(false, activity.requireViewById<View>(R.id.q).isShown)
    }

    @Test
    fun logoutFromTheMenuReturnsToOnboarding() {
        val activity = menu()
        clickMenuItem(activity, ResourceIds2.menu_logout)
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag(ConfirmDialogFragment.tag)!!
        // The first confirm button accepts the logout; the next activity started must be the
        // onboarding welcome screen.
        dialog.requireView().requireViewById<View>(R.id.confirm_first_button).performClick()
        val next = awaitStartedActivity(activity)
        assertEquals(OnboardingWelcomeActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun verifyEmailSendsANewVerificationEmail() {
        val activity = account()
        val verify = activity.requireViewById<View>(R.id.C)
        assertEquals(View.VISIBLE, verify.visibility)
        verify.performClick()
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag(EmailVerificationFragment.TAG)!!
        dialog.requireView().requireViewById<View>(R.id.backButton).performClick()
        // After the dialog's back button, the server's count of sent verification e-mails must
        // reach one.
        awaitUntil { user.verificationEmailsSent == 1 }
    }

    @Test
    fun closeAccountDeletesItOnTheServer() {
        val activity = account()
        activity.requireViewById<View>(R.id.g).performClick()
        // The confirm dialog appears asynchronously, so it is awaited first. Its first button then
        // confirms, after which the server no longer knows the e-mail.
        awaitUntil { activity.supportFragmentManager.findFragmentByTag(ConfirmDialogFragment.tag) != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag(ConfirmDialogFragment.tag)!!
        dialog.requireView().requireViewById<View>(R.id.confirm_first_button).performClick()
        awaitUntil { server.user("anna@example.com") == null }
    }

    /** Opens the change-e-mail screen from the account screen's verify-e-mail dialog and saves the given address. */
    private fun changeEmail(email: String): View {
        val activity = account()
        activity.requireViewById<View>(R.id.C).performClick()
        idle()
        // The dialog's accept button leads to the change-e-mail fragment, whose input and action
        // button submit the address.
        activity.supportFragmentManager.findFragmentByTag(EmailVerificationFragment.TAG)!!.requireView()
            .requireViewById<View>(R.id.acceptButton).performClick()
        idle()
        val change = activity.supportFragmentManager.findFragmentByTag(ChangeEmailFragment.TAG)!!.requireView()
        change.requireViewById<EditText>(R.id.image_input_edit_text).setText(email)
        change.requireViewById<View>(R.id.image_input_action_button).performClick()
        return change
    }

    @Test
    fun changeEmailUpdatesItOnTheServer() {
        changeEmail("anna.b@example.com")
        // The server's user record, not the screen, proves the change.
        awaitUntil { user.email == "anna.b@example.com" }
    }

    @Test
    fun changeEmailShowsTheServersErrorForAnInvalidAddress() {
        val change = changeEmail("anna.example.com")
        val layout = change.requireViewById<com.google.android.material.textfield.TextInputLayout>(R.id.image_input_layout)
        awaitUntil { layout.error != null }
        // The address has no at sign, so the server rejects it. Its error text shows on the input
        // layout, and the stored e-mail stays as seeded.
        assertEquals("Enter a valid e-mail address", layout.error.toString())
        assertEquals("anna@example.com", user.email)
    }
}
