/*
 * Robolectric tests of logging in from the welcome screen against a stub server. `logIn` builds
 * the welcome activity, finds the login fragment, enters Anna's address and the given password,
 * and submits. The tests then wait for the outcome. With a wrong password they check that a
 * message dialog appears, no activity starts, no account is stored, and its button leaves only the
 * login. With the server shut down they check for the no-connection message.
 */
package app.login

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.resources.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import provider.createAccountProvider
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.R
import se.drareto.client.android.base.feature.onboarding.OnboardingWelcomeActivity
import se.drareto.client.android.await
import se.drareto.client.android.base.screen.MessageDialogFragment
import se.drareto.client.android.base.screen.MessageFragment
import se.drareto.client.android.startServerFor
import se.drareto.client.android.texts

@RunWith(AppTestRunner::class)
class WrongPasswordTest {
    @Test
    fun wrongPasswordShowsWrongCredentialsMessageStoresNothingAndOkClosesIt() {
        val app = RuntimeEnvironment.getApplication()
        startServerFor(app).addUser("anna@example.com", "secret1")
        // The stored password is "secret1", so "wrong" must be rejected.
        val activity = logIn("wrong")

        val dialog = awaitMessageDialog(activity)

        // The text is searched in the dialog window's whole view tree.
        assertTrue(app.getString(R.string.hello_hello_text) in texts(dialog.requireDialog().window!!.decorView))
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(emptyList<Any>(), runBlocking { createAccountProvider(app).getAll() })
        dialog.requireView().findViewById<View>(ViewIds.button_row_button).performClick()
        // Idling runs the dismissal's fragment transaction before the tags are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag(MessageDialogFragment.tag))
        assertTrue(activity.supportFragmentManager.findFragmentByTag(LoginFragment.tag) != null)
    }

    @Test
    fun loginWithoutTheServerSaysThereIsNoConnection() {
        // The server is started and then shut down, so the login request cannot connect.
        startServerFor(RuntimeEnvironment.getApplication()).shutdown()
        val activity = logIn("secret1")

        val error = await { activity.supportFragmentManager.findFragmentByTag(MessageFragment.tag)?.view }
        assertTrue(texts(error).toString(), "No internet connection. Connect to the internet and try again." in texts(error))
    }

    /** Opens the login from the welcome screen and logs in as Anna with [password]. */
    private fun logIn(password: String): OnboardingWelcomeActivity {
        val activity = Robolectric.buildActivity(OnboardingWelcomeActivity::class.java).setup().get()
        activity.showPaymentMethodSheet()
        // Runs the posted fragment transactions; otherwise the login fragment lookup below finds
        // nothing and `!!` throws.
        shadowOf(Looper.getMainLooper()).idle()
        val login = activity.supportFragmentManager.findFragmentByTag(LoginFragment.tag)!!.requireView()
        login.findViewById<TextView>(ViewIds.addressEditAutoCompleteField).text = "anna@example.com"
        login.findViewById<TextView>(ViewIds.addressEditTextInput).text = password
        login.findViewById<View>(ViewIds.addressEditPositiveButton).performClick()
        return activity
    }

    /**
     * Polls for up to 10 seconds, idling the main looper on each pass so that results posted there
     * are handled. It sleeps 10 ms between passes.
     */
    private fun awaitMessageDialog(activity: OnboardingWelcomeActivity): MessageDialogFragment {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            activity.supportFragmentManager.findFragmentByTag(MessageDialogFragment.tag)?.let { return it as MessageDialogFragment }
            Thread.sleep(10)
        }
        throw AssertionError("no message shown")
    }
}
