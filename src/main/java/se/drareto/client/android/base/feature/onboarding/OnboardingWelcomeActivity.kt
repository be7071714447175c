/*
 * Hosts the onboarding welcome screen in a fragment container, fades the system bar colors in
 * after launch, and routes the user onward. The fragment calls openRegisterScreen, openBaseScreen
 * or showPaymentMethodSheet. The sheet reports back through onLoginFinished, which leads to the
 * base screen. Every exit goes through startActivityAndFinish, which clears the task so Back
 * cannot return here.
 */
package se.drareto.client.android.base.feature.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import androidx.core.content.ContextCompat
import app.login.LoginFragment
import app.login.factory.PostLoginListener
import app.resources.ColorRes
import app.ui.binding.FragmentContainerBinding
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.BaseActivity2

class OnboardingWelcomeActivity : BaseActivity2(), PostLoginListener {

    private lateinit var binding: FragmentContainerBinding

    /**
     * Both bar animations wait 1200 ms and then run for 400 ms, so they end together 1600 ms after
     * they are started.
     */
    private fun animateLogoIn() = animateNavigationBarColor(
        startColor = ColorRes.barColorStart,
        endColor = ColorRes.navigationBarColorEnd,
        duration = 400L,
        startDelay = 1200L,
        interpolator = AccelerateInterpolator()
    ).start()

    private fun animateContentIn() = animateStatusBarColor(
        startColor = ColorRes.barColorStart,
        endColor = ColorRes.statusBarColorEnd,
        duration = 400L,
        startDelay = 1200L,
        interpolator = AccelerateInterpolator()
    ).start()

    // Starts the given screen as a new task and closes this one
    private fun startActivityAndFinish(activityClass: Class<*>) {
        val intent = Intent(this, activityClass)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        // Swaps in the shared enter and exit animations for this transition. It is called right
        // after startActivity so it applies to that launch.
        overridePendingTransition(BaseActivity2.enterAnimation(), BaseActivity2.exitAnimation())
        finish()
    }

    override fun onLoginFinished() {
        openBaseScreen()
    }

    fun openRegisterScreen() {
        startActivityAndFinish(OnboardingRegisterActivity::class.java)
    }

    fun openBaseScreen() {
        startActivityAndFinish(BaseActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Sets the start color at once, so the navigation bar already shows it while the delayed
        // animation waits.
        window.navigationBarColor = ContextCompat.getColor(this, ColorRes.barColorStart)
        animateLogoIn()
        animateContentIn()
    }

    fun showPaymentMethodSheet() {
        val manager = supportFragmentManager
        val factory = LoginFragment.Factory
        // Finds a sheet already in the manager by tag, or creates one. show runs only when it is
        // not yet added, so repeated calls don't stack sheets. The listener is still added on
        // every call.
        val loginFragment = manager.findFragmentByTag(factory.tag) as? LoginFragment ?: factory.newInstance()
        loginFragment.addListener(this)
        if (loginFragment.isAdded.not()) {
            loginFragment.show(manager, factory.tag)
        }
    }
}
