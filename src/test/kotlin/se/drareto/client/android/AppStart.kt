/*
 * Launches the app as a user would and reports the screen it ends on; it is meant to be run by
 * hand, not as a check. The loop starts each activity in turn and asks for the next one it starts,
 * so the last activity built is the one whose window is drawn. Fragments are listed by class name.
 * The window is laid out at a fixed 1080 by 1920 pixels and then drawn into a bitmap that is saved
 * as a PNG.
 */
package se.drareto.client.android

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (see README): starts the stand-in server, launches the manifest's launcher
 * activity under Robolectric, follows the activities it starts, prints which activity and screen
 * show and saves a screenshot to target/start.png. Its name keeps it out of the test run.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val server = startServerFor(app)
        println("Stand-in server: ${server.url}")
        // Null when the manifest has no launcher activity. In that case the loop never runs and
        // the method returns before drawing.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        while (intent != null) {
            val name = intent.component!!.className
            @Suppress("UNCHECKED_CAST")
            val type = runCatching { Class.forName(name) as Class<out Activity> }
                .getOrElse { throw AssertionError("$name is not in the build yet (app/compile-excludes.txt)") }
            // setup() takes the activity through create, start and resume, as Robolectric's
            // activity controller does.
            val started = Robolectric.buildActivity(type, intent).setup().get()
            activity = started
            println("Activity: ${type.name}")
            // A failed or timed-out wait ends the chain, and 3_000 bounds the wait.
            intent = runCatching { awaitStartedActivity(started, 3_000) }.getOrNull()
        }
        val shown = activity ?: return
        val fragments = (shown as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
        println("Screen: " + fragments.joinToString { it.javaClass.name }.ifEmpty { "(no fragment)" })
        val view = shown.window.decorView
        // The decor view is measured and laid out by hand at exact sizes, so it has a known size
        // to draw at.
        view.measure(
            android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/start.png")
        // PNG is lossless, so the quality value of 100 has no effect on the file.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
