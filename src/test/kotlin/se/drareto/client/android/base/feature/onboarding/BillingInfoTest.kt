/*
 * Walks a new user through registration to the billing-info step and checks what saving that step
 * does. billingInfoStep starts MainActivity and follows each started intent into the welcome and
 * registration activities. It fills in e-mail, phone and password, then waits for
 * BillingInfoFragment. fillAndSave fills the billing form by hand and saves it. The server's
 * stored billingInfo JSON shows whether anything was sent.
 */
package se.drareto.client.android.base.feature.onboarding

import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.R
import se.drareto.client.android.await
import se.drareto.client.android.awaitStartedActivity
import se.drareto.client.android.base.feature.start.MainActivity
import se.drareto.client.android.startServerFor

@RunWith(AppTestRunner::class)
class BillingInfoTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each test instance starts its own server; users.single() below relies on registration adding
     * exactly one user.
     */
    private val server = startServerFor(app)

    /** Registers a new user from the app's start; with BankID off, the billing-info step follows. */
    private fun billingInfoStep(): OnboardingRegisterActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Each activity is built from the Intent the previous one started, because Robolectric
        // only records started activities.
        val welcome = Robolectric.buildActivity(OnboardingWelcomeActivity::class.java, awaitStartedActivity(main)).setup().get()
        welcome.requireViewById<View>(R.id.primaryButton).performClick()
        val activity = Robolectric.buildActivity(OnboardingRegisterActivity::class.java, awaitStartedActivity(welcome)).setup().get()
        val phone = activity.requireViewById<EditText>(R.id.textField2)
        // Waits until the phone field has been prefilled before the test overwrites it.
        await { phone.text.takeIf { it.isNotEmpty() } }
        activity.requireViewById<EditText>(R.id.autoComplete).setText("anna@example.com")
        phone.setText("+46701234567")
        activity.requireViewById<EditText>(R.id.textField1).setText("secret123")
        activity.requireViewById<View>(R.id.saveButton).performClick()
        // The step is reached once fragmentContainer holds BillingInfoFragment.
        await { activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? BillingInfoFragment }
        return activity
    }

    /** Types the address by hand (Places cannot reach Google here) and saves. */
    private fun fillAndSave(activity: OnboardingRegisterActivity, city: String) {
        activity.requireViewById<EditText>(R.id.formAutoCompleteField).setText("Anna")
        activity.requireViewById<EditText>(R.id.formSecondAutoCompleteField).setText("Berg")
        activity.requireViewById<EditText>(R.id.formThirdAutoCompleteField).setText("Storgatan")
        activity.requireViewById<EditText>(R.id.formSecondTextField).setText("12")
        activity.requireViewById<EditText>(R.id.formTextField).setText("11122")
        activity.requireViewById<EditText>(R.id.formFourthAutoCompleteField).setText(city)
        activity.requireViewById<View>(R.id.formFirstButton).performClick()
    }

    @Test
    fun savedBillingInfoReachesTheServerAndLeadsToThePaymentMethodStep() {
        val activity = billingInfoStep()
        fillAndSave(activity, "Stockholm")
        // The payment-method fragment in the container marks a successful save.
        await { activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? RegisterPaymentMethodFragment }
        val billingInfo = synchronized(server) { server.users.single().billingInfo!! }
        // Street and number come from separate fields and arrive joined with a space.
        assertEquals("Storgatan 12", (billingInfo["streetAddress"] as JsonPrimitive).content)
        assertEquals("Stockholm", (billingInfo["cityName"] as JsonPrimitive).content)
        // No country was typed on this form, yet the stored info has SE.
        assertEquals("SE", (billingInfo["countryCode"] as JsonPrimitive).content)
    }

    @Test
    fun aMissingCityShowsTheCityErrorAndSendsNothing() {
        val activity = billingInfoStep()
        fillAndSave(activity, "")
        val layout = activity.requireViewById<TextInputLayout>(R.id.formFourthAutoCompleteLayout)
        // Checked straight after the click, so the error must already be set when the click
        // returns.
        assertEquals(app.getString(R.string.invalidCity), layout.error?.toString())
        // A still-null billingInfo shows that the failed form sent nothing.
        assertNull(synchronized(server) { server.users.single().billingInfo })
    }
}
