/*
 * Hosts the onboarding registration flow in a dialog that owns a shared title and step indicator
 * and shows one child screen at a time in a container. Child screens receive this fragment as
 * their OnboardingView and drive the flow by calling it back; each call either updates the shared
 * header or replaces the current child. On first creation the screen chosen by startStep is shown.
 * After a restore, the child recreated by the system is kept and only reconnected to this host.
 */
package se.drareto.client.android.base.feature.onboarding

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.ui.binding.FormStepBinding2
import app.onboarding.OnboardingScreen
import app.onboarding.OnboardingStep
import onboarding.register.PaymentMethod
import app.resources.AnimRes
import app.resources.ResourceIds
import app.resources.ViewIds
import se.drareto.client.android.base.screen.BaseDialogFragment
import app.widget.FormStepIndicatorItem

class OnboardingFragment : BaseDialogFragment(), OnboardingView {

    private var _binding: FormStepBinding2? = null
    /**
     * Set only through newInstance and never saved, so it is read only on first creation; null
     * falls back to the start screen.
     */
    private var startStep: OnboardingStartStep? = null

    companion object {
        val tag: String
            get() {
                return TAG
            }
        private val TAG = OnboardingFragment::class.java.name

        /**
         * The chosen step is not shown here but once the view exists, in onViewCreated.
         */
        fun newInstance(startStep: OnboardingStartStep = OnboardingStartStep.Start): OnboardingFragment {
            val fragment = OnboardingFragment()
            fragment.startStep = startStep
            return fragment
        }
    }

    /**
     * Swaps the single child in the container with slide animations. With forward=true the new
     * screen enters from the right and the old one leaves to the left; false mirrors both. The
     * last two arguments are the pop animations, and they are mirrored the same way.
     */
    private fun replaceFragment(fragment: Fragment, forward: Boolean = true) {
        childFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                if (forward) AnimRes.slideInRight else AnimRes.slideInLeft,
                if (forward) AnimRes.slideOutLeft else AnimRes.slideOutRight,
                if (forward) AnimRes.slideInLeft else AnimRes.slideInRight,
                if (forward) AnimRes.slideOutRight else AnimRes.slideOutLeft,
            )
            .replace(ViewIds.fragmentContainer, fragment)
            .commit()
    }

    // Re-attaches a restored child screen to this host
    private fun attachToHost() {
        // A child screen restored by the system holds no host reference, because the host is only
        // set in newInstance, so it is reconnected here.
        val fragment = childFragmentManager.findFragmentById(ViewIds.fragmentContainer)
        (fragment as? OnboardingScreen)?.let { screen -> screen.presenter = this }
    }

    private fun setupViews() {
        binding.stepContent.title.setText(ResourceIds.registerTitle)
        binding.stepContent.button.setOnClickListener {
            dismiss()
        }
    }

    private fun showStartStep() {
        // Maps the requested step to a screen. BankID and BillingInfo use the interface defaults,
        // so BankID slides forward and billing info gets Start as its back destination.
        when (val step = startStep) {
            null,
            OnboardingStartStep.Start -> showStart()
            OnboardingStartStep.BankID -> showBankIDFragment()
            OnboardingStartStep.BillingInfo -> showBillingInfoFragment()
            OnboardingStartStep.NotCompleted -> showNotCompleted()
            is OnboardingStartStep.PaymentMethod -> {
                showPaymentMethod(
                    previousStep = step.previousStep,
                    paymentMethodUrl = step.paymentMethodUrl,
                    welcomeMessage = step.welcomeMessage
                )
            }
        }
    }

    /**
     * Valid only between onCreateView and onDestroyView; any use outside that window throws a
     * NullPointerException.
     */
    private val binding
        get() = _binding!!

    private fun initViews() {
        setupViews()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Pans the window instead of resizing it when the keyboard opens, so the focused field
            // in the child stays in view.
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
    }

    override fun hideStepIndicator() {
        binding.stepIndicatorLayout.isVisible = false
    }

    override fun setTitle(title: String) {
        binding.stepContent.title.setText(title)
    }

    override fun showSteps(items: List<FormStepIndicatorItem>) {
        binding.formStepIndicator.setItems(items)
        // Setting items also shows the indicator again, undoing an earlier hideStepIndicator from
        // another screen.
        binding.stepIndicatorLayout.isVisible = true
    }

    override fun showBankIdAuthentication(authenticationId: String) {
        replaceFragment(OnboardingRegisterBankIdLoadingFragment.newInstance(this, authenticationId), true)
    }

    override fun showPaymentMethod(previousStep: PaymentMethod, paymentMethodUrl: String?, welcomeMessage: String?) {
        replaceFragment(
            RegisterPaymentMethodFragment.newInstance(
                this,
                previousStep,
                paymentMethodUrl,
                welcomeMessage
            ), true
        )
    }

    /**
     * Ends the whole flow by dismissing the dialog rather than returning to an earlier child.
     */
    override fun goBack() {
        dismiss()
    }

    override fun showBillingInfoFragment(backDestination: OnboardingStep) {
        replaceFragment(
            BillingInfoFragment.newInstance(
                host = this,
                backDestination = backDestination,
                showSkipButton = false
            ), true
        )
    }

    fun showNotCompleted() {
        replaceFragment(RegisterNotCompletedFragment.newInstance(this), true)
    }

    override fun showStart() {
        replaceFragment(OnboardingRegisterStartFragment.newInstance(this, false), true)
    }

    override fun showBankIDFragment(forward: Boolean) {
        replaceFragment(OnboardingRegisterBankIdFragment.newInstance(this), forward)
    }

    /**
     * Writes the same title view as setTitle, so whichever of the two is called last wins.
     */
    override fun setPageTitle(pageTitle: String) {
        binding.stepContent.title.setText(pageTitle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FormStepBinding2.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not hold the destroyed view tree; from here on the binding
        // getter throws.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // A restored child already sits in the container, and showing the start step would replace
        // it, so only the host link is restored.
        when {
            savedInstanceState == null -> {
                showStartStep()
            }
            else -> {
                attachToHost()
            }
        }
    }
}
