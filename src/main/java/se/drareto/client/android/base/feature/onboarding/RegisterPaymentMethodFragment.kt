/*
 * Shows the payment-method step of onboarding inside the host, with two buttons and a message
 * line. The host passes the previous step, a URL and a message through newInstance. These values
 * survive recreation through the saved-state bundle and are handed to a screen presenter built by
 * the factory. That presenter drives the screen through the view callbacks, which toggle views,
 * update the host step indicator, open a web page or close the flow.
 */
package se.drareto.client.android.base.feature.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.DialogButtonsBinding
import app.onboarding.OnboardingScreen
import app.onboarding.OnboardingStep
import onboarding.register.OnboardingPresenterFactory
import onboarding.register.OnboardingRegisterPaymentMethodView
import onboarding.register.PaymentMethod
import resources.DrawableIds
import app.resources.ResourceIds
import app.screens.WebPageFragment
import se.drareto.client.android.presenter.onboarding.OnboardingRegisterPaymentMethodPresenter
import app.widget.FormStepIndicatorItem

class RegisterPaymentMethodFragment : OnboardingScreen(), OnboardingRegisterPaymentMethodView {

    private var binding: DialogButtonsBinding? = null
    /**
     * Set by newInstance, written out in onSaveInstanceState and read back in onCreate, which runs
     * before createPresenter uses them.
     */
    private var previousStep: PaymentMethod? = null
    private var paymentMethodUrl: String? = null
    private var welcomeMessage: String? = null
    private var paymentMethodPresenter: OnboardingRegisterPaymentMethodPresenter? = null

    companion object {
        fun newInstance(
            host: OnboardingView,
            previousStep: PaymentMethod,
            paymentMethodUrl: String?,
            welcomeMessage: String?,
        ): RegisterPaymentMethodFragment {
            val screenFragment = RegisterPaymentMethodFragment()
            screenFragment.presenter = host
            screenFragment.previousStep = previousStep
            screenFragment.paymentMethodUrl = paymentMethodUrl
            screenFragment.welcomeMessage = welcomeMessage
            return screenFragment
        }
    }

    /**
     * Reports Start as this screen's style to the OnboardingScreen base.
     */
    override val screenStyle: OnboardingStep
        get() =
            OnboardingStep.Start


    private fun setupView() {
        setHostTitle()
        bindClickListeners()
    }

    private fun setHostTitle() {
        presenter?.setPageTitle(getString(ResourceIds.paymentMethodTitle))
    }

    private fun bindClickListeners() {
        binding?.firstButton?.setOnClickListener {
            paymentMethodPresenter?.onPrimaryClick()
        }
        binding?.secondButton?.setOnClickListener {
            paymentMethodPresenter?.onSecondaryClick()
        }
    }

    private fun createPresenter() {
        val context = activity?.applicationContext ?: return
        // paymentMethodUrl and welcomeMessage are passed under the factory's
        // bankIdDefaultPaymentMethodId and bankIdDefaultPaymentMethodName, and this fragment
        // itself is also passed as broadcastService.
        paymentMethodPresenter = OnboardingPresenterFactory.createPaymentMethodPresenter(
            applicationContext = context,
            view = this,
            paymentMethod = previousStep,
            bankIdDefaultPaymentMethodId = paymentMethodUrl,
            bankIdDefaultPaymentMethodName = welcomeMessage,
            broadcastService = this
        )
    }

    /**
     * Builds a three-step indicator whose middle icon varies. For example, hideLoading yields
     * first, loading, last, and navigateNext yields first, next, last. Passing the list to the
     * host also makes the indicator visible.
     */
    private fun showPaymentMethods(stepIcon: Int) {
        val items = listOf(
            FormStepIndicatorItem(DrawableIds.firstStepIcon),
            FormStepIndicatorItem(stepIcon),
            FormStepIndicatorItem(DrawableIds.lastStepIcon, true)
        )
        presenter?.showSteps(items)
    }

    override fun showBankIdOption() {
        // While no view exists the binding is null, so this and the other view toggles do nothing.
        binding?.let {
            it.textView.visibility = View.GONE
        }
    }

    override fun showBillingOption() {
        binding?.let {
            it.firstButton.visibility = View.GONE
        }
    }

    override fun showLoading() {
        binding?.let {
            it.firstButton.visibility = View.VISIBLE
        }
    }

    override fun close() {
        presenter?.goBack()
    }

    override fun showSelectedMethod(url: String) {
        val webPageFragmentFactory = WebPageFragment
        // A web page already registered under the shared tag is reused as it is, keeping its own
        // URL, and the url argument goes unused. A new page is built only when none is found. For
        // a child fragment, parentFragmentManager is the host's child manager.
        val webPageFragment = parentFragmentManager.findFragmentByTag(webPageFragmentFactory.tag) as? WebPageFragment
                ?: webPageFragmentFactory
                    .newInstance(
                        title = getString(ResourceIds.defaultWebPageTitle),
                        url = url
                    )

        showFragment(webPageFragment, webPageFragmentFactory.tag)
    }

    override fun showPaymentError(welcomeMessage: String) {
        binding?.let {
            it.textView.text = welcomeMessage
            it.textView.visibility = View.VISIBLE
        }
    }

    override fun hideLoading() {
        showPaymentMethods(DrawableIds.loadingStepIcon)
    }

    override fun navigateNext() {
        showPaymentMethods(DrawableIds.nextStepIcon)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        savedInstanceState?.let {
            // A null step was saved as ordinal 0, so it comes back as the first PaymentMethod
            // entry rather than null.
            previousStep = PaymentMethod.entries[it.getInt("saved_previous_step")]
            // getString with a default returns that default when the saved value was null, so a
            // null URL or message is restored as the empty default.
            paymentMethodUrl = it.getString("saved_payment_method_url", "")
            welcomeMessage = it.getString("saved_welcome_message", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.binding = DialogButtonsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detached on every view teardown, because onViewCreated builds a new presenter each time
        // the view is recreated.
        paymentMethodPresenter?.onDetach()
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Only the ordinal is stored, so restoring depends on PaymentMethod keeping the same entry
        // order.
        outState.putInt("saved_previous_step", previousStep?.ordinal ?: 0)
        outState.putString("saved_payment_method_url", paymentMethodUrl)
        outState.putString("saved_welcome_message", welcomeMessage)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createPresenter()
        setupView()
        // Started last, after the presenter exists and the title and click listeners are in place.
        paymentMethodPresenter?.start()
    }
}
