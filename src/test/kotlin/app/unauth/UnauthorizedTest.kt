/*
 * Exercises the dialog the app shows when a request meets a 401 after login.
 * openFamilyAccountAfterPasswordChange adds a family account, changes the user's password on the
 * server and opens the family account from the menu. The tests then act in the dialog and read the
 * stored users through the account provider. The provider is the local store the dialog writes to,
 * so assertions there show what a later start would use.
 */
package app.unauth

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.resources.ResourceIds2
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import provider.createAccountProvider
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.R
import se.drareto.client.android.await
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.startServerFor

@RunWith(AppTestRunner::class)
class UnauthorizedTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = startServerFor(app)
    /**
     * Reads the same local user store the app writes, through its suspend getAll and save.
     */
    private val users = createAccountProvider(app)

    /**
     * Depth-first match on a TextView with both the given id and exactly this text. Returns null
     * when nothing matches.
     */
    private fun View.find(id: Int, text: String): View? = when {
        this is TextView && this.id == id && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(id, text) }
        else -> null
    }

    /** Anna's password is changed elsewhere after she logged in; her family account in the menu then meets a 401. */
    private fun openFamilyAccountAfterPasswordChange(afterLogin: () -> Unit = {}): BaseActivity {
        lateinit var user: stubserver.User
        val activity = server.startLoggedIn {
            user = it
            // The account gets a fresh server id and is added to the user's accounts, then linked
            // to a new family with that user.
            val account = stubserver.PaymentAccount("pa${server.nextId()}", "Family", "FAMILY", true).also { user.accounts += it }
            server.families += stubserver.Family("f${server.nextId()}", "Family", user, account)
        }
        // Changed under the server's lock, as other reads and writes of server state are.
        synchronized(server) { user.password = "changed1" }
        afterLogin()
        // Selects the menu tab by setting selectedItemId instead of clicking it.
        activity.requireViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navMenu
        val item = await { activity.window.decorView.find(R.id.menu_item_text, app.getString(ResourceIds2.menu_family_account)) }
        // Walks up from the text to the nearest clickable view, starting with the text itself.
        // first throws if nothing up the chain is clickable.
        generateSequence(item) { it.parent as? View }.first { it.isClickable }.performClick()
        return activity
    }

    @Test
    fun theNewPasswordEnteredInTheUnauthorizedDialogIsStored() {
        val activity = openFamilyAccountAfterPasswordChange()
        val dialog = await { activity.supportFragmentManager.findFragmentByTag(UnauthorizedFragment.tag)?.view }
        val username = dialog.requireViewById<EditText>(R.id.textInputFormFirstInput)
        // The dialog fills the username in itself. The wait ensures that fill is done before the
        // password is typed.
        await { username.text.toString().takeIf { it == "anna@example.com" } }
        dialog.requireViewById<EditText>(R.id.textInputFormSecondInput).setText("changed1")
        dialog.requireViewById<View>(R.id.textInputFormSecondButton).performClick()
        // singleOrNull also requires that exactly one user is stored.
        await { runBlocking { users.getAll() }.singleOrNull()?.takeIf { it.password == "changed1" } }
        await { activity.supportFragmentManager.findFragmentByTag(UnauthorizedFragment.tag).let { if (it == null) true else null } }
    }

    /** With two users stored (as an older version could leave), the unauthorized dialog keeps only the last one and closes. */
    @Test
    fun withTwoStoredUsersTheUnauthorizedDialogKeepsOnlyTheLast() {
        lateinit var last: user.UserDbo
        val activity = openFamilyAccountAfterPasswordChange {
            runBlocking {
                val anna = users.getAll().single()
                // The copy has id + 1000 and another username, so the store holds two distinct
                // users.
                users.save(listOf(anna.copy(id = anna.id + 1000, username = "old@example.com")))
                // Whichever user getAll lists last is the one the test expects to remain.
                last = users.getAll().last()
            }
        }
        // Waits until the store is down to one user, then requires that user to be the one
        // recorded as last.
        await { runBlocking { users.getAll() }.takeIf { it.size == 1 } }
        assertEquals(listOf(last), runBlocking { users.getAll() })
        await { activity.supportFragmentManager.findFragmentByTag(UnauthorizedFragment.tag).let { if (it == null) true else null } }
    }

    @Test
    fun emptyFieldsInTheUnauthorizedDialogShowTheirErrorsAndStoreNothing() {
        val activity = openFamilyAccountAfterPasswordChange()
        val dialog = await { activity.supportFragmentManager.findFragmentByTag(UnauthorizedFragment.tag)?.view }
        val username = dialog.requireViewById<EditText>(R.id.textInputFormFirstInput)
        // Waits for the dialog's own fill first, or that fill could overwrite the cleared field
        // after setText("").
        await { username.text.takeIf { it.isNotEmpty() } }
        username.setText("")
        dialog.requireViewById<View>(R.id.textInputFormSecondButton).performClick()
        assertEquals(app.getString(ResourceIds2.login_username_empty), dialog.requireViewById<TextInputLayout>(R.id.textInputFormFirstInputLayout).error?.toString())
        // The password field was never filled, so both fields show their empty-field errors from
        // one click.
        assertEquals(app.getString(ResourceIds2.login_password_empty), dialog.requireViewById<TextInputLayout>(R.id.textInputFormSecondInputLayout).error?.toString())
        // The stored password is still secret1, so the failed submit wrote nothing.
        assertEquals("secret1", runBlocking { users.getAll() }.single().password)
    }
}
