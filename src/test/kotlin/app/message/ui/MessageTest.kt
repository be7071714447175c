/*
 * Checks that a message the server holds for the user is marked read on the server once the app
 * shows it. The message is added in the login set-up lambda, so it exists before the app's first
 * fetch. Nothing is clicked: the test only waits for the message fragment's view and then for the
 * server-side flag.
 */
package app.message.ui

import se.drareto.client.android.await
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.topController
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.startServerFor
import stubserver.Message
import stubserver.StubServer

@RunWith(AppTestRunner::class)
class MessageTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Created in setUp and shut down in tearDown, so each test gets its own server state.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startServerFor(app)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun openingAMessageMarksItRead() {
        // Assigned inside the set-up lambda that startLoggedIn runs. Reading it before login has
        // run would throw.
        lateinit var message: Message
        val activity = server.startLoggedIn { message = server.addMessage(it, "Welcome", "Parking is now cheaper") }
        // The message screen opens on its own after login, with no navigation.
        await { activity.supportFragmentManager.findFragmentByTag(MessageFragment.tag)?.view }
        // takeIf turns false into null, so the block yields a value only after the server has set
        // isRead.
        await { message.isRead.takeIf { it } }
    }

}
