/*
 * Covers onboarding from the app's start: the welcome screen, its login sheet, registration and
 * its field errors, a start step given by intent, the BankID hand-off and return, and the country
 * picked on the welcome screen. welcome() builds MainActivity and follows its started intent into
 * OnboardingWelcomeActivity. Later steps follow started intents the same way. idle() drains the
 * main looper, and several tests poll with it for up to ten seconds until the awaited screen
 * appears.
 */
package se.drareto.client.android.base.feature.onboarding

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import app.login.LoginFragment
import errors.ErrorStrings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import se.drareto.client.android.base.feature.start.MainActivity
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.MessageDialogFragment
import se.drareto.client.android.startServerFor
import se.drareto.client.android.texts

@RunWith(AppTestRunner::class)
class OnboardingTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A new stub server for each test instance, which the app under test talks to.
     */
    private val server = startServerFor(app)

    private fun welcome(): OnboardingWelcomeActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Robolectric records the Intent MainActivity starts instead of launching it; the test
        // builds the next activity from that Intent.
        val next = awaitStartedActivity(main)
        return Robolectric.buildActivity(OnboardingWelcomeActivity::class.java, next).setup().get()
    }

    /**
     * Runs every task queued on the main looper, such as fragment transactions and posted
     * callbacks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun welcomeNextOpensRegistration() {
        val activity = welcome()
        activity.requireViewById<android.view.View>(R.id.primaryButton).performClick()
        val next = awaitStartedActivity(activity)
        // Only the target class is compared; the rest of the intent is not checked.
        assertEquals(OnboardingRegisterActivity::class.java.name, next.component!!.className)
    }

    /** Opens the login sheet from the welcome screen's "later" and logs in with the given values. */
    private fun logIn(activity: OnboardingWelcomeActivity, email: String, password: String) {
        activity.requireViewById<android.view.View>(R.id.secondaryButton).performClick()
        // Lets the sheet's fragment transaction finish, so findFragmentByTag finds it.
        idle()
        val view = (activity.supportFragmentManager.findFragmentByTag(LoginFragment.tag) as LoginFragment).requireView()
        view.requireViewById<EditText>(R.id.addressEditAutoCompleteField).setText(email)
        view.requireViewById<EditText>(R.id.addressEditTextInput).setText(password)
        view.requireViewById<android.view.View>(R.id.addressEditPositiveButton).performClick()
    }

    @Test
    fun welcomeLaterLogsInWithEmailAndOpensMainScreen() {
        server.addUser("anna@example.com", "secret1")
        val activity = welcome()
        logIn(activity, "anna@example.com", "secret1")
        // With the right password, the welcome screen starts BaseActivity.
        val next = awaitStartedActivity(activity)
        assertEquals(BaseActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun loginWithAWrongPasswordSaysSoAndStaysOnTheWelcomeScreen() {
        server.addUser("anna@example.com", "secret1")
        val activity = welcome()
        logIn(activity, "anna@example.com", "wrong")
        // Polls for up to 10,000 ms until the message dialog has a view, draining the looper and
        // sleeping 10 ms between checks.
        val end = System.currentTimeMillis() + 10_000
        while (activity.supportFragmentManager.findFragmentByTag(MessageDialogFragment.tag)?.view == null && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
        // If the dialog never appeared within the limit, !! fails the test here.
        val message = activity.supportFragmentManager.findFragmentByTag(MessageDialogFragment.tag)!!.requireView()
        // The dialog must show the hello_hello_text string.
        assertTrue(app.getString(R.string.hello_hello_text) in texts(message))
        // No next started activity means the user stayed on the welcome screen.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun registrationWithEmptyEmailShowsTheEmailError() {
        val welcome = welcome()
        welcome.requireViewById<android.view.View>(R.id.primaryButton).performClick()
        val activity = Robolectric.buildActivity(OnboardingRegisterActivity::class.java, awaitStartedActivity(welcome)).setup().get()
        // Drains work queued while the activity was created before the fields are filled.
        idle()
        activity.requireViewById<EditText>(R.id.textField1).setText("secret123")
        // Password and phone are filled; the e-mail is left empty.
        activity.requireViewById<EditText>(R.id.textField2).setText("0701234567")
        activity.requireViewById<android.view.View>(R.id.saveButton).performClick()
        idle()
        // The error shows in the layout that holds the e-mail field.
        val email = activity.requireViewById<EditText>(R.id.autoComplete)
        // generateSequence walks the parent chain until it reaches null; the first TextInputLayout
        // on it is the one checked.
        val layout = generateSequence(email.parent) { it.parent }.filterIsInstance<com.google.android.material.textfield.TextInputLayout>().first()
        assertEquals(app.getString(ErrorStrings.firstInputError), layout.error?.toString())
    }

    @Test
    fun registrationOpensAtTheStepItIsGiven() {
        // start_step chooses the step the registration opens at, here NotCompleted.
        val intent = Intent(app, OnboardingRegisterActivity::class.java).putExtra("start_step", OnboardingStartStep.NotCompleted)
        val activity = Robolectric.buildActivity(OnboardingRegisterActivity::class.java, intent).setup().get()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is RegisterNotCompletedFragment)
    }

    @Test
    fun bankIdStartsTheBankIdAppAndWaitsForItOnReturn() {
        server.addUser("anna@example.com", "secret1")
        val welcome = welcome()
        logIn(welcome, "anna@example.com", "secret1")
        // Waits until the login has started the next activity before registration opens at the
        // BankID step.
        awaitStartedActivity(welcome)
        val intent = Intent(app, OnboardingRegisterActivity::class.java).putExtra("start_step", OnboardingStartStep.BankID)
        val controller = Robolectric.buildActivity(OnboardingRegisterActivity::class.java, intent).setup()
        val activity = controller.get()
        idle()
        // This button starts the BankID app; Robolectric records the VIEW intent instead of
        // launching it.
        activity.requireViewById<android.view.View>(R.id.actionRowMaterialButton).performClick()
        val bankId = awaitStartedActivity(activity)
        assertEquals(Intent.ACTION_VIEW, bankId.action)
        // Only the link's beginning, up to the token parameter, is compared.
        assertTrue(bankId.data.toString().startsWith("https://app.bankid.com/?autostarttoken="))
        // Pausing and resuming the activity plays out the return from the other app; after that
        // the loading fragment must be shown.
        controller.pause().resume()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is OnboardingRegisterBankIdLoadingFragment)
    }

    @Test
    fun completedBankIdLeadsToThePaymentMethodStepAndIntoTheApp() {
        server.addUser("anna@example.com", "secret1")
        server.settlePayments = true
        val welcome = welcome()
        logIn(welcome, "anna@example.com", "secret1")
        awaitStartedActivity(welcome)
        val intent = Intent(app, OnboardingRegisterActivity::class.java).putExtra("start_step", OnboardingStartStep.BankID)
        val controller = Robolectric.buildActivity(OnboardingRegisterActivity::class.java, intent).setup()
        val activity = controller.get()
        idle()
        activity.requireViewById<android.view.View>(R.id.actionRowMaterialButton).performClick()
        awaitStartedActivity(activity)
        controller.pause().resume()
        val end = System.currentTimeMillis() + 10_000
        // Polls the same way as the wrong-password test, for up to ten seconds, until
        // RegisterPaymentMethodFragment is shown; the next assertion reports a timeout.
        while (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) !is RegisterPaymentMethodFragment && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is RegisterPaymentMethodFragment)
        // dialogSecondButton leaves the payment step and must open BaseActivity.
        activity.requireViewById<android.view.View>(R.id.dialogSecondButton).performClick()
        assertEquals(BaseActivity::class.java.name, awaitStartedActivity(activity).component!!.className)
    }

    @Test
    fun welcomeCountryChoiceCarriesIntoTheRegistration() {
        val welcome = welcome()
        val spinner = welcome.requireViewById<android.widget.Spinner>(R.id.spinner)
        // Finds the index by the adapter item's flag, so the test does not depend on the list
        // order.
        val germany = (0 until spinner.adapter.count).first { (spinner.adapter.getItem(it) as? app.onboarding.CountrySpinnerAdapterItem)?.flagEmoji == "🇩🇪" }
        spinner.setSelection(germany)
        // Drains the looper so work posted by the selection runs before the next tap.
        idle()
        welcome.requireViewById<android.view.View>(R.id.primaryButton).performClick()
        val activity = Robolectric.buildActivity(OnboardingRegisterActivity::class.java, awaitStartedActivity(welcome)).setup().get()
        val phone = activity.requireViewById<EditText>(R.id.textField2)
        val end = System.currentTimeMillis() + 10_000
        // The phone field starts empty and then gets the chosen country's dialling prefix; the
        // loop waits for that.
        while (phone.text.isEmpty() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
        // +49 shows that the welcome screen's choice reached the registration screen.
        assertEquals("+49", phone.text.toString())
    }

    /** Austria is offered on the welcome screen; registering there creates the user and goes on to the next step. */
    @Test
    fun registrationInAustriaCreatesTheUser() {
        val welcome = welcome()
        val spinner = welcome.requireViewById<android.widget.Spinner>(R.id.spinner)
        spinner.setSelection((0 until spinner.adapter.count).first { (spinner.adapter.getItem(it) as? app.onboarding.CountrySpinnerAdapterItem)?.flagEmoji == "🇦🇹" })
        idle()
        welcome.requireViewById<android.view.View>(R.id.primaryButton).performClick()
        val activity = Robolectric.buildActivity(OnboardingRegisterActivity::class.java, awaitStartedActivity(welcome)).setup().get()
        val phone = activity.requireViewById<EditText>(R.id.textField2)
        // Here the wait is for the exact prefix +43 before the full number overwrites it.
        await { phone.text.takeIf { it.toString() == "+43" } }
        activity.requireViewById<EditText>(R.id.autoComplete).setText("anna@example.com")
        phone.setText("+436641234567")
        activity.requireViewById<EditText>(R.id.textField1).setText("secret123")
        activity.requireViewById<android.view.View>(R.id.saveButton).performClick()
        await { activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? BillingInfoFragment }
        // The created user's countryCode shows that the choice reached the server.
        assertEquals("AT", synchronized(server) { server.users.single().countryCode })
    }
}
