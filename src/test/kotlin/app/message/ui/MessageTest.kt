package app.message.ui

import se.drareto.client.android.await
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.topController
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startServerFor(app)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun openingAMessageMarksItRead() {
        lateinit var message: Message
        val activity = server.startLoggedIn { message = server.addMessage(it, "Welcome", "Parking is now cheaper") }
        await { activity.supportFragmentManager.findFragmentByTag(MessageFragment.tag)?.view }
        await { message.isRead.takeIf { it } }
    }

    /** The row showing [text] of the list with [adapterName], bound by the list's own adapter (the map panel leaves the lists no height here). */
    private fun row(activity: BaseActivity, adapterName: String, text: String): View? {
        val list = findList(activity.window.decorView, adapterName) ?: return null
        val adapter = list.adapter!!
        return (0 until adapter.itemCount).firstNotNullOfOrNull { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            holder.itemView.takeIf { hasText(it, text) }
        }
    }

    private fun findList(view: View, adapterName: String): RecyclerView? = when {
        view is RecyclerView && view.adapter?.javaClass?.simpleName == adapterName -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it), adapterName) }
        else -> null
    }

    private fun hasText(view: View, text: String): Boolean =
        (view is TextView && view.text.toString().contains(text)) ||
            (view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) })

}
