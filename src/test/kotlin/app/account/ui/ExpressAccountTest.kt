/*
 * Covers express accounts, which the server marks with a uuid, through the real screens. The tests
 * create one from the menu, upgrade one to a regular account, and switch from one to a login.
 * Feature switches are set as Firebase Remote Config defaults before the screens read them, and
 * turned off again after each test. Helpers log the express user in, open its account screen and
 * fill in the upgrade form; tests then check the server's user record or the fragments shown.
 */
package app.account.ui

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.login.LoginFragment
import app.resources.ResourceIds2
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import provider.createAccountProvider
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.R
import se.drareto.client.android.await
import se.drareto.client.android.awaitStartedActivity
import se.drareto.client.android.base.feature.onboarding.OnboardingFragment
import se.drareto.client.android.base.feature.onboarding.OnboardingRegisterActivity
import se.drareto.client.android.base.feature.onboarding.OnboardingRegisterBankIdFragment
import se.drareto.client.android.base.feature.onboarding.OnboardingRegisterStartFragment
import se.drareto.client.android.base.feature.onboarding.OnboardingWelcomeActivity
import se.drareto.client.android.base.feature.start.MainActivity
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.MessageFragment
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.startServerFor
import se.drareto.client.android.texts
import stubserver.User

@RunWith(AppTestRunner::class)
class ExpressAccountTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = startServerFor(app)
    /**
     * Assigned inside startLoggedIn's setup block, so it can only be used after
     * expressAccountScreen has run.
     */
    private lateinit var user: User

    private val expressFlags = listOf("feature_create_express_account", "feature_create_express_account_phase_two")

    /** Sets Remote Config flags, as its server would serve them. */
    private fun setFlags(flags: List<String>, on: Boolean) = FirebaseRemoteConfig.getInstance().setDefaultsAsync(flags.associateWith { on })

    @After
    fun resetRemoteConfig() {
        // Every flag goes back to off after each test, including the BankID flag one test sets, so
        // no test sees another test's switches through the shared Remote Config instance.
        setFlags(expressFlags + "feature_bank_id", false)
    }

    /**
     * Unlike the other view searches, the id must match exactly; there is no zero wildcard.
     */
    private fun View.find(id: Int, text: String): View? = when {
        this is TextView && this.id == id && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(id, text) }
        else -> null
    }

    /** Logs in with an express account (its uuid) from the app's start and opens the account screen from the menu. */
    private fun expressAccountScreen(): BaseActivity {
        // The block marks the seeded user as express by giving it the same uuid that is used as
        // the username, and keeps the user for later assertions.
        val activity = server.startLoggedIn("express-anna") { user = it.apply { uuid = "express-anna" } }
        activity.requireViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navMenu
        val item = await { activity.window.decorView.find(R.id.menu_item_text, app.getString(ResourceIds2.menu_account)) }
        generateSequence(item) { it.parent as? View }.first { it.isClickable }.performClick()
        // The await ends only once a click listener is set on that view, so a later click on it is
        // not lost.
        await { activity.findViewById<View>(R.id.q)?.takeIf { it.hasOnClickListeners() } }
        return activity
    }

    /** With express accounts switched on, a new user who skipped registration creates one from the menu by choosing a card. */
    @Test
    fun menuCreatesAnExpressAccountWhenAPaymentMethodIsChosen() {
        setFlags(expressFlags, true)
        // Offering a card makes the card choice awaited below appear on the create-account screen.
        server.offeredPaymentMethods += "CreditCard"
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val welcome = Robolectric.buildActivity(OnboardingWelcomeActivity::class.java, awaitStartedActivity(main)).setup().get()
        welcome.requireViewById<View>(R.id.primaryButton).performClick()
        val register = Robolectric.buildActivity(OnboardingRegisterActivity::class.java, awaitStartedActivity(welcome)).setup().get()
        val skip = register.requireViewById<View>(R.id.deleteButton)
        // The skip control may show late, so the test waits for it to be visible before clicking.
        // The intent it starts is then used to build the main activity.
        await { skip.takeIf { it.visibility == View.VISIBLE } }.performClick()
        val activity = Robolectric.buildActivity(BaseActivity::class.java, awaitStartedActivity(register)).setup().get()
        activity.requireViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navMenu
        await { activity.findViewById<View>(R.id.express_primary_button) }.performClick()
        val create = await { activity.supportFragmentManager.findFragmentByTag(CreateAccountFragment.tag)?.view }
        val card = create.requireViewById<View>(R.id.second_payment_method)
        await { card.takeIf { it.visibility == View.VISIBLE } }.performClick()
        // The server's users list is read under its lock; the new user that has a uuid is the
        // express account.
        val express = await { synchronized(server) { server.users.firstOrNull { it.uuid != null } } }
        // The local account store must hold exactly that uuid as its username; the await retries
        // until the list is non-empty.
        assertEquals(listOf(express.uuid), await { runBlocking { createAccountProvider(app).getAll() }.map { it.username }.takeIf { it.isNotEmpty() } })
    }

    /** Upgrades the express account from the account screen with the given e-mail; gives the registration dialog. */
    private fun upgrade(email: String): androidx.fragment.app.Fragment {
        val activity = expressAccountScreen()
        activity.requireViewById<View>(R.id.q).performClick()
        val onboarding = await { activity.supportFragmentManager.findFragmentByTag(OnboardingFragment.tag) }
        val start = await { onboarding.childFragmentManager.fragments.firstOrNull { it is OnboardingRegisterStartFragment }?.view }
        val phone = start.requireViewById<EditText>(R.id.textField2)
        // The phone field is filled in asynchronously. Waiting for that keeps the automatic fill
        // from overwriting the number typed next.
        await { phone.text.takeIf { it.isNotEmpty() } }
        start.requireViewById<EditText>(R.id.autoComplete).setText(email)
        phone.setText("+46701234567")
        start.requireViewById<EditText>(R.id.textField1).setText("secret123")
        start.requireViewById<View>(R.id.saveButton).performClick()
        // The onboarding fragment is returned because the later steps appear among its child
        // fragments.
        return onboarding
    }

    /** With BankID switched on (Sweden identifies with it), the regular account goes on to the BankID step. */
    @Test
    fun upgradeTurnsTheExpressAccountIntoARegularAccount() {
        setFlags(listOf("feature_bank_id"), true)
        val onboarding = upgrade("anna.b@example.com")
        // Reaching the BankID step shows the upgrade went through; the server's user now has the
        // new e-mail and password.
        await { onboarding.childFragmentManager.fragments.firstOrNull { it is OnboardingRegisterBankIdFragment } }
        assertEquals("anna.b@example.com", user.email)
        assertEquals("secret123", user.password)
    }

    @Test
    fun upgradeWithAnEmailInUseShowsTheServersErrorAndKeepsTheExpressAccount() {
        server.addUser("bo@example.com", "secret2")
        val onboarding = upgrade("bo@example.com")
        val message = await { onboarding.childFragmentManager.findFragmentByTag(MessageFragment.tag)?.view }
        assertTrue(texts(message).toString(), "An account with this e-mail or phone number already exists" in texts(message))
        // The uuid staying set shows the account was not converted.
        assertEquals("express-anna", user.uuid)
    }

    @Test
    fun confirmingTheLoginFromAnExpressAccountOpensTheLoginSheet() {
        val activity = expressAccountScreen()
        activity.requireViewById<View>(R.id.r).performClick()
        val confirm = await { activity.supportFragmentManager.findFragmentByTag(ConfirmLoginFromExpressFragment.tag)?.view }
        confirm.requireViewById<View>(R.id.second_button).performClick()
        await { activity.supportFragmentManager.findFragmentByTag(LoginFragment.tag)?.view }
        // The confirm sheet must be gone once the login sheet is up.
        assertNull(activity.supportFragmentManager.findFragmentByTag(ConfirmLoginFromExpressFragment.tag))
    }
}
