/*
 * Shows the screen that follows registration. `onCreate` puts the welcome message from the intent
 * on screen and wires the buttons, then builds a presenter with the payment-method URL, the
 * analytics tracker and the region id. The presenter drives the view through the continue-button
 * and change-payment-method callbacks. Continue is routed through the presenter, while home goes
 * straight to `BaseActivity` and clears the task. The presenter is detached in `onDestroy`.
 */
package se.drareto.client.android.base.feature.logreg

import android.content.Intent
import android.os.Bundle
import android.view.View

import components.AddPaymentCardDialog

import util.AppConfig

import presentation.PresenterFactory
import presentation.RegisterCompleteView

import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.BaseScreenActivity
import se.drareto.client.android.presenter.register.RegisterCompletePresenter

import resources.R

import databinding.ActivityRegisterCompleteBinding

import analytics.Analytics

class RegisterCompleteActivity : BaseScreenActivity(),
    RegisterCompleteView {

    companion object {
        /**
         * `RegisterActivity` fills these extras in `showRegistrationComplete`; the payment URL
         * there may be null.
         */
        const val MESSAGE_EXTRA = "extra_message"
        const val PAYMENT_METHOD_EXTRA = "extra_payment_method_url"
    }

    private lateinit var presenter: RegisterCompletePresenter
    private lateinit var binding: ActivityRegisterCompleteBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRegisterCompleteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The click listeners are installed before the presenter exists. Taps cannot arrive until
        // `onCreate` returns, so `presenter` is set by the time they call it.
        showWelcomeMessage(intent.extras?.getString(MESSAGE_EXTRA))
        initPresenter()
        presenter.setLoading(false)
        presenter.onShow()
    }

    override fun onResume() {
        super.onResume()
        presenter.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here stops the presenter from calling back into this destroyed view.
        presenter.detach()
    }

    override fun showContinueButton() {
        binding.continueButton.visibility = View.VISIBLE
    }

    override fun hideContinueButton() {
        binding.continueButton.visibility = View.GONE
    }

    override fun showChangePaymentMethod() {
        val addCreditCardUrl = intent.getStringExtra(PAYMENT_METHOD_EXTRA)
        // With a null or empty URL, the request is ignored and no dialog is shown.
        if (addCreditCardUrl != null && addCreditCardUrl.isNotEmpty()) {
            val fm = supportFragmentManager
            // An existing dialog with the same tag is reused, so repeated presenter calls show at
            // most one.
            val dialog = AddPaymentCardDialog.tag().let {
                fm.findFragmentByTag(it) as AddPaymentCardDialog?
            } ?: AddPaymentCardDialog.create(
                getString(R.string.account_change_payment_method),
                addCreditCardUrl)

            if (!dialog.isAdded) {
                dialog.show(fm, AddPaymentCardDialog.tag())
            }
        }
    }

    private fun showWelcomeMessage(message: String?) {
        binding.welcomeText.text = message

        binding.continueButton.setOnClickListener { onFinishClick() }
        binding.homeButton.setOnClickListener { onHomeClick() }
    }

    /**
     * The continue action is decided by the presenter, unlike home, which navigates directly.
     */
    private fun onFinishClick() {
        presenter.onContinueClick()
    }

    private fun goToBaseScreen() {
        startActivity(Intent(this, BaseActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        })
        BaseScreenActivity.transition.apply {
            overridePendingTransition(enterAnimation(), exitAnimation())
        }
    }

    private fun onHomeClick() {
        goToBaseScreen()
    }

    private fun initPresenter() {
        val addCreditCardUrl = intent.getStringExtra(PAYMENT_METHOD_EXTRA)
        val analytics = Analytics.tracker()
        // `regionId` is read with the activity context here, while the presenter receives the
        // application context.
        val baseUrl = AppConfig.regionId(this).toString()
        presenter = PresenterFactory.createRegisterCompletePresenter(applicationContext,
                this,
                addCreditCardUrl,
                analytics,
                baseUrl)
    }
}
