package app.featureunavailable

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import account.createRepository
import action.Result
import app.platform.PackageInfoReader
import app.resources.ResourceIds2
import app.resources.ViewIds
import app.ui.binding.ScrollTextButtonsBinding
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.R
import se.drareto.client.android.awaitStartedActivity
import se.drareto.client.android.base.feature.onboarding.OnboardingFragment
import se.drareto.client.android.base.feature.start.MainActivity
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.startServerFor

@RunWith(AppTestRunner::class)
class FeatureUnavailableTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = startServerFor(app)

    @After
    fun tearDown() = server.shutdown()

    /** An express (unregistered) user opening Plus in the menu gets the feature-unavailable dialog; its close button closes it. */
    @Test
    fun plusForExpressUserShowsFeatureUnavailable() {
        val (activity, binding) = featureUnavailableDialog()
        assertEquals(app.getString(R.string.feature_unavailable), binding.titleText.text.toString())
        binding.leftButton.performClick()
        await { if (activity.supportFragmentManager.findFragmentByTag(FeatureUnavailableFragment.tag) == null) true else null }
    }

    /** Its other button opens the registration (onboarding) dialog in its place. */
    @Test
    fun retryOpensRegistration() {
        val (activity, binding) = featureUnavailableDialog()
        binding.rightButton.performClick()
        await { activity.supportFragmentManager.findFragmentByTag(OnboardingFragment.tag)?.view }
        assertNull(activity.supportFragmentManager.findFragmentByTag(FeatureUnavailableFragment.tag))
    }

    private fun featureUnavailableDialog(): Pair<BaseActivity, ScrollTextButtonsBinding> {
        val activity = startLoggedInExpress()
        activity.findViewById<View>(ViewIds.navMenu).performClick()
        val plus = app.getString(ResourceIds2.menu_plus)
        val item = await { find(activity.window.decorView, plus) }
        generateSequence(item) { it.parent as? View }.first { it.isClickable }.performClick()
        val dialog = await { activity.supportFragmentManager.findFragmentByTag(FeatureUnavailableFragment.tag)?.view }
        return activity to ScrollTextButtonsBinding.bind(dialog)
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun startLoggedInExpress(): BaseActivity {
        server.addUser("anna@example.com", "secret1").uuid = "express-anna"
        val versionCode = PackageInfoReader.getVersionCode(app).toString()
        val login = runBlocking { createRepository(app, versionCode).loginWithCredentials("express-anna", "secret1") }
        assertTrue("$login", login is Result.Success)
        // The device is online: its network offers internet.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val launch: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val next = awaitStartedActivity(Robolectric.buildActivity(MainActivity::class.java, launch).setup().get())
        return Robolectric.buildActivity(BaseActivity::class.java, next).setup().get()
    }

    private fun <T : Any> await(timeoutMillis: Long = 10_000, find: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            find()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("not reached in ${timeoutMillis} ms")
    }
}
