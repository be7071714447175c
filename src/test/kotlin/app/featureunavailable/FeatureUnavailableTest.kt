/*
 * Checks the dialog that an express user gets on picking Plus in the menu, and what each of its
 * two buttons leads to. Every test logs in through featureUnavailableDialog, presses one button,
 * then waits on the activity's fragment manager for the result. The stub server is started when
 * the test instance is built and shut down in tearDown, so no server or activity outlives its
 * test.
 */
package app.featureunavailable

import se.drareto.client.android.await
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.topController
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.resources.ResourceIds2
import app.resources.ViewIds
import app.ui.binding.ScrollTextButtonsBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.R
import se.drareto.client.android.base.feature.onboarding.OnboardingFragment
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.startServerFor

@RunWith(AppTestRunner::class)
class FeatureUnavailableTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test method, so each test gets its own server, and
     * tearDown closes it.
     */
    private val server = startServerFor(app)

    @After
    fun tearDown() = server.shutdown()

    /** An express (unregistered) user opening Plus in the menu gets the feature-unavailable dialog; its close button closes it. */
    @Test
    fun plusForExpressUserShowsFeatureUnavailable() {
        val (activity, binding) = featureUnavailableDialog()
        assertEquals(app.getString(R.string.feature_unavailable), binding.titleText.text.toString())
        binding.leftButton.performClick()
        // The block returns null while the dialog's fragment is still attached and true once it is
        // gone, so the result of await means the close has taken effect.
        await { if (activity.supportFragmentManager.findFragmentByTag(FeatureUnavailableFragment.tag) == null) true else null }
    }

    /** Its other button opens the registration (onboarding) dialog in its place. */
    @Test
    fun retryOpensRegistration() {
        val (activity, binding) = featureUnavailableDialog()
        binding.rightButton.performClick()
        await { activity.supportFragmentManager.findFragmentByTag(OnboardingFragment.tag)?.view }
        // This runs only after the onboarding view exists, so the swap has finished: the
        // unavailable dialog must be removed, not left underneath.
        assertNull(activity.supportFragmentManager.findFragmentByTag(FeatureUnavailableFragment.tag))
    }

    private fun featureUnavailableDialog(): Pair<BaseActivity, ScrollTextButtonsBinding> {
        // The lambda gives the server's user the same express string as its uuid that it has as
        // its username.
        val activity = server.startLoggedIn(username = "express-anna") { it.uuid = "express-anna" }
        activity.findViewById<View>(ViewIds.navMenu).performClick()
        val plus = app.getString(ResourceIds2.menu_plus)
        val item = await { find(activity.window.decorView, plus) }
        // The matched TextView may not take clicks itself, so this walks up through its parents to
        // the first clickable one, the row that handles the tap; first throws if no ancestor is
        // clickable.
        generateSequence(item) { it.parent as? View }.first { it.isClickable }.performClick()
        val dialog = await { activity.supportFragmentManager.findFragmentByTag(FeatureUnavailableFragment.tag)?.view }
        return activity to ScrollTextButtonsBinding.bind(dialog)
    }

    /**
     * Depth-first search for a TextView whose text equals text exactly, trying children in index
     * order. It returns the first match or null, so if a label appears twice the one earlier in
     * the tree wins.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

}
