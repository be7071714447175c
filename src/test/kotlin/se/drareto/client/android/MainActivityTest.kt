/*
 * Checks the launcher path of a user who has no login. The package's launch intent has to name
 * MainActivity. Once set up, that activity has to start OnboardingWelcomeActivity and finish
 * itself.
 */
package se.drareto.client.android

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.drareto.client.android.base.feature.onboarding.OnboardingWelcomeActivity
import se.drareto.client.android.base.feature.start.MainActivity

@RunWith(AppTestRunner::class)
class MainActivityTest {
    @Test
    fun newUserIsSentToOnboarding() {
        val app = RuntimeEnvironment.getApplication()
        // The launch intent is resolved from the manifest's launcher entry. A missing entry makes
        // the !! throw.
        val launch: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        // The onboarding start may follow work on other threads, so the looper is idled until an
        // intent appears. The wait fails after the default 30 s.
        val next = awaitStartedActivity(activity)
        assertEquals(OnboardingWelcomeActivity::class.java.name, next.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
