/*
 * Drives the business-account screen through the app's menu against a stub server, then checks
 * both what the screen shows and what the server holds afterwards. Each test logs in with
 * startLoggedIn and may seed the stub user's accounts in its block. manageBusiness then opens the
 * screen for one menu entry and returns its view binding. Views are clicked directly. Results are
 * awaited on the same User or PaymentAccount objects the server changes, so each check waits for
 * the server's work instead of asserting at once.
 */
package se.drareto.client.android.base.feature.atwork

import se.drareto.client.android.await
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.topController
import android.view.View
import app.menu.MenuItem
import app.menu3.menuItemTitleRes
import app.resources.ResourceIds2
import app.resources.ViewIds
import app.ui.binding.OverviewBinding
import app.ui.binding.TextInputFormBinding2
import app.zones.StartFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.ConfirmDialogFragment
import se.drareto.client.android.startServerFor
import se.drareto.client.android.clickTarget
import stubserver.PaymentAccount
import stubserver.StubServer
import stubserver.User

@RunWith(AppTestRunner::class)
class ManageBusinessTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a new instance for every test, so each test gets its own stub server, which
     * tearDown shuts down.
     */
    private val server: StubServer = startServerFor(app)

    @After
    fun tearDown() = server.shutdown()

    /** A user without a business account registers one for the company name typed in. */
    @Test
    fun addBusinessAccount() {
        // Set inside startLoggedIn's block so the test can read the stub user's account list after
        // the app has acted.
        lateinit var user: User
        val activity = server.startLoggedIn { user = it }
        val screen = manageBusiness(activity, MenuItem.ManageBusinessNone)
        // Waiting for the register button to be visible lets the screen finish loading before the
        // name is typed and the click is sent.
        await { screen.manageBusinessRegisterCompanyButton.takeIf { it.visibility == View.VISIBLE } }
        screen.inputText.setText("Acme")
        screen.manageBusinessRegisterCompanyButton.performClick()
        // Passes only when exactly one AT_WORK account has the typed name; with none or with two,
        // singleOrNull gives null and the wait goes on.
        await { user.accounts.singleOrNull { it.type == "AT_WORK" && it.name == "Acme" } }
    }

    /** Tapping the company name of a business account opens the rename dialog; saving renames it at the server. */
    @Test
    fun renameCompany() {
        val account = PaymentAccount("pa${System.nanoTime()}", "Acme", "BUSINESS", true)
        val activity = server.startLoggedIn { it.accounts += account }
        val screen = manageBusiness(activity, MenuItem.ManageBusinessFull)
        // The shown name must match the seeded account before the tap, so the tap lands on loaded
        // data.
        await { screen.manageBusinessCompanyNameValue.takeIf { it.text.toString() == "Acme" } }.performClick()
        val dialog = await { activity.supportFragmentManager.findFragmentByTag("app.dialog.RenameCompanyFragment")?.view }
        val rename = TextInputFormBinding2.bind(dialog)
        rename.manageBusinessRenameCompanyEditText.setText("Acme Group")
        rename.secondButton.performClick()
        // The test keeps the very object it seeded, so it sees the server's rename on that object.
        await { account.name?.takeIf { it == "Acme Group" } }
    }

    /** Closing an employer-paid account, confirmed in the app's dialog, removes it at the server. */
    @Test
    fun closeBusinessAccount() {
        lateinit var user: User
        val activity = server.startLoggedIn { user = it; it.accounts += PaymentAccount("pa${System.nanoTime()}", "Acme", "AT_WORK", true) }
        val screen = manageBusiness(activity, MenuItem.ManageBusinessLight)
        await { screen.manageBusinessCompanyNameValue.takeIf { it.text.toString() == "Acme" } }
        screen.manageBusinessCloseAccount.performClick()
        await { activity.supportFragmentManager.findFragmentByTag(ConfirmDialogFragment.tag)?.view?.findViewById<View>(ViewIds.confirm_first_button) }.performClick()
        // takeIf turns false into null, so await keeps polling until no AT_WORK account is left.
        await { user.accounts.none { it.type == "AT_WORK" }.takeIf { it } }
    }

    /** Registering without a company name shows the screen's own message and sends nothing. */
    @Test
    fun addWithoutNameShowsError() {
        lateinit var user: User
        val activity = server.startLoggedIn { user = it }
        val screen = manageBusiness(activity, MenuItem.ManageBusinessNone)
        await { screen.manageBusinessRegisterCompanyButton.takeIf { it.visibility == View.VISIBLE } }.performClick()
        // Checked straight after the click with no wait, so the error must already be set when the
        // click returns.
        assertEquals(app.getString(ResourceIds2.companyNameError), screen.manageBusinessRegisterCompanyInputLayout.error?.toString())
        // The user's only account is still the PRIVATE one, so no request added an account.
        assertEquals(listOf("PRIVATE"), user.accounts.map { it.type })
    }

    /** Renaming an account the user has lost access to shows the server's message in the dialog. */
    @Test
    fun renameRevokedAccountShowsServerError() {
        lateinit var user: User
        val account = PaymentAccount("pa${System.nanoTime()}", "Acme", "BUSINESS", true)
        val activity = server.startLoggedIn { user = it; it.accounts += account }
        val screen = manageBusiness(activity, MenuItem.ManageBusinessFull)
        await { screen.manageBusinessCompanyNameValue.takeIf { it.text.toString() == "Acme" } }.performClick()
        val rename = TextInputFormBinding2.bind(await { activity.supportFragmentManager.findFragmentByTag("app.dialog.RenameCompanyFragment")?.view })
        // Removing the account under the server's monitor, after the dialog has opened but before
        // saving, makes the save fail at the server.
        synchronized(server) { user.accounts.remove(account) }
        rename.manageBusinessRenameCompanyEditText.setText("Acme Group")
        rename.secondButton.performClick()
        await { rename.inputLayout.error?.toString()?.takeIf { it == "You no longer have access to this payment account" } }
    }

    /** Opens [item] in the menu tab and gives the business screen's views. */
    private fun manageBusiness(activity: BaseActivity, item: MenuItem): OverviewBinding {
        await { topController(activity) as? StartFragment }
        activity.findViewById<View>(ViewIds.navMenu).performClick()
        // clickTarget finds the item titled with the entry's string in MenuAdapter's list; the
        // test clicks it.
        await { clickTarget(activity, "MenuAdapter", app.getString(item.menuItemTitleRes())) }.performClick()
        // The fragment is found by tag once its view exists; every test reads that view through
        // OverviewBinding.
        return OverviewBinding.bind(await { activity.supportFragmentManager.findFragmentByTag("ManageBusinessFragment")?.view })
    }
}
