/*
 * Runs the welcome screen and sends its three button taps to a WelcomePresenter. The presenter
 * answers through the WelcomeView and ActivityNavigator methods here: it can open registration,
 * show the login dialog, or go to the base screen. The presenter is created in onCreate after the
 * layout is bound, told about every resume, and detached when the activity is destroyed.
 */
package se.drareto.client.android.base.feature.logreg

import android.content.Intent
import android.os.Bundle
import android.view.View
import login.LoginFragment
import welcome.WelcomeView
import welcome.createWelcomePresenter
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.ScreenActivity
import se.drareto.client.android.presenter.register.WelcomePresenter
import databinding.WelcomeBinding
import navigation.ActivityNavigator

class WelcomeActivity : ScreenActivity(),
    WelcomeView,
    ActivityNavigator {
    private lateinit var binding: WelcomeBinding
    private lateinit var presenter: WelcomePresenter

    private fun onPrimaryClick(
        view: View?,
    ) {
        presenter.onRegisterClick()
    }

    private fun onSecondaryClick(
        view: View?,
    ) {
        presenter.onLoginClick()
    }

    private fun onTertiaryClick(
        view: View?,
    ) {
        presenter.onContinueClick()
    }

    override fun onLoginSuccess() {
        openBaseScreen()
    }

    override fun openBaseScreen() {
        val intent = Intent(this, BaseActivity::class.java)
        // Clearing the task and starting a new one leaves the base screen as the only activity, so
        // Back cannot return to the welcome screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        overridePendingTransition(ScreenActivity.enterAnimation(), ScreenActivity.exitAnimation())
    }

    override fun openRegisterScreen() {
        startActivity(Intent(this, RegisterActivity::class.java))
        overridePendingTransition(ScreenActivity.enterAnimation(), ScreenActivity.exitAnimation())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        with(binding) {
            button1.setOnClickListener { onPrimaryClick(it) }
            button3.setOnClickListener { onSecondaryClick(it) }
            button4.setOnClickListener { onTertiaryClick(it) }
        }

        // The presenter is assigned at the end of onCreate, so it already exists when onResume
        // calls it.
        presenter = createWelcomePresenter(applicationContext, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detach()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun showLoginFragment() {
        // A dialog found by its tag is reused, for example after the activity is recreated, so a
        // second login dialog is not stacked on top of it.
        var dialogFragment =
            supportFragmentManager.findFragmentByTag(LoginFragment.tag()) as LoginFragment?
        if (dialogFragment == null) {
            dialogFragment = LoginFragment.newInstance()
        }
        // The listener is set on both a found and a new instance, so the dialog reports back to
        // this activity in either case.
        dialogFragment.setListener(this)
        // The dialog is shown only when it is not already added, so a dialog that is already on
        // screen is not shown again.
        if (!dialogFragment.isAdded) {
            dialogFragment.show(supportFragmentManager, LoginFragment.tag())
        }
    }
}
