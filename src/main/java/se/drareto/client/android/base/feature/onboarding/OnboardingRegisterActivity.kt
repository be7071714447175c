/*
 * Hosts the onboarding registration flow as one activity that swaps fragments in a single
 * container. It implements OnboardingView, so fragments get this activity as host or presenter and
 * call back into the show methods to move between steps. Every method that shows a step goes
 * through replaceFragment. onCreate picks the first step from the intent only on a fresh start and
 * otherwise reconnects the restored fragment. Back presses are routed by the current fragment's
 * screenStyle, and leaving the flow starts a cleared task with a new activity.
 */
package se.drareto.client.android.base.feature.onboarding

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import app.onboarding.OnboardingScreen
import app.onboarding.OnboardingStep
import app.resources.AnimRes
import app.resources.ViewIds
import app.ui.binding.FormStepBinding
import app.widget.FormStepIndicatorItem
import onboarding.register.PaymentMethod
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.BaseActivity2

class OnboardingRegisterActivity : BaseActivity2(), OnboardingView {

    companion object

    /**
     * Null until onCreate inflates it; the view methods use safe calls, so calls made before then
     * do nothing.
     */
    private var binding: FormStepBinding? = null

    /**
     * From API 33 the typed getParcelableExtra is used; older versions use the deprecated form
     * with a safe cast, so a missing or differently typed extra gives null.
     */
    private fun getStartStep(): OnboardingStartStep? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(
                "start_step",
                OnboardingStartStep::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("start_step") as? OnboardingStartStep
        }
    }

    private fun openWelcome() {
        val intent = Intent(this, OnboardingWelcomeActivity::class.java)
        // Clearing the task leaves the welcome screen as the only activity, and this one finishes
        // too; the left-in, right-out slide reads as going back.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        startActivity(intent)
        overridePendingTransition(
            AnimRes.slideInLeft,
            AnimRes.slideOutRight
        )

        finish()
    }

    /**
     * Fragments restored after recreation were not built by this instance, so their presenter is
     * pointed at this activity again.
     */
    private fun restoreFragmentListener() {
        val fragment = supportFragmentManager.findFragmentById(ViewIds.fragmentContainer)

        if (fragment is OnboardingScreen) {
            fragment.presenter = this
        }
    }

    @SuppressLint("CommitTransaction")
    private fun replaceFragment(
        fragment: Fragment,
        forward: Boolean = true,
    ) {
        // The arguments are enter, exit, pop enter and pop exit. Forward slides the new screen in
        // from the right and the old one out to the left, and backward mirrors every direction.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                if (forward) { AnimRes.slideInRight
                } else { AnimRes.slideInLeft },
                if (forward) { AnimRes.slideOutLeft
                } else { AnimRes.slideOutRight },
                if (forward) { AnimRes.slideInLeft
                } else { AnimRes.slideInRight },
                if (forward) {
                    AnimRes.slideOutRight
                } else {
                    AnimRes.slideOutLeft
                }
            )
            .replace(ViewIds.fragmentContainer, fragment)
            .commit()
    }

    private fun navigateToStartStep() {
        // A missing start step falls back to Start.
        when (val startStep = getStartStep() ?: OnboardingStartStep.Start) {
            OnboardingStartStep.Start -> {
                showStart()
            }
            OnboardingStartStep.BankID -> {
                showBankIDFragment()
            }
            OnboardingStartStep.BillingInfo -> {
                showBillingInfoFragment()
            }
            OnboardingStartStep.NotCompleted -> {
                showNotCompleted()
            }
            is OnboardingStartStep.PaymentMethod -> {
                showPaymentMethod(
                    previousStep = startStep.previousStep,
                    paymentMethodUrl = startStep.paymentMethodUrl,
                    welcomeMessage = startStep.welcomeMessage
                )
            }
        }
    }

    override fun hideStepIndicator() {
        binding?.contentLayout?.visibility = View.GONE
    }

    override fun setTitle(title: String) {
        binding?.toolbar?.title = title
    }

    fun showNotCompleted() {
        replaceFragment(RegisterNotCompletedFragment.newInstance(host = this))
    }

    /**
     * This method and hideStepIndicator toggle the same contentLayout.
     */
    override fun showSteps(items: List<FormStepIndicatorItem>) {
        binding?.stepIndicator?.setItems(items)
        binding?.contentLayout?.visibility = View.VISIBLE
    }

    override fun showBankIdAuthentication(authenticationId: String) {
        replaceFragment(
            fragment = OnboardingRegisterBankIdLoadingFragment.newInstance(
                host = this,
                authenticationId = authenticationId
            )
        )
    }

    override fun showPaymentMethod(
        previousStep: PaymentMethod,
        paymentMethodUrl: String?,
        welcomeMessage: String?
    ) {
        replaceFragment(
            RegisterPaymentMethodFragment.newInstance(
                host = this,
                previousStep = previousStep,
                paymentMethodUrl = paymentMethodUrl,
                welcomeMessage = welcomeMessage
            )
        )
    }

    /**
     * Restarts the task with BaseActivity as its only activity and leaves the flow.
     */
    override fun goBack() {
        val intent = Intent(this, BaseActivity::class.java)

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        overridePendingTransition(
            AnimRes.slideInRight,
            AnimRes.slideOutLeft
        )

        finish()
    }

    override fun showBillingInfoFragment(backDestination: OnboardingStep) {
        replaceFragment(
            BillingInfoFragment.newInstance(
                host = this,
                backDestination = backDestination,
                showSkipButton = true
            )
        )
    }

    override fun showStart() {
        replaceFragment(
            OnboardingRegisterStartFragment.newInstance(
                host = this,
                showSkipButton = true
            )
        )
    }

    override fun showBankIDFragment(forward: Boolean) {
        replaceFragment(
            fragment = OnboardingRegisterBankIdFragment.newInstance(host = this),
            forward = forward
        )
    }

    /**
     * Start leaves the flow and Welcome opens the welcome screen. BankID shows the BankID step
     * again with the backward animation, and Default uses the normal back behaviour. A fragment
     * that is not an OnboardingScreen also gets the normal behaviour.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(ViewIds.fragmentContainer)

        if (fragment is OnboardingScreen) {
            when (fragment.screenStyle) {
                OnboardingStep.Start -> goBack()
                OnboardingStep.Welcome -> openWelcome()
                OnboardingStep.BankID -> showBankIDFragment(forward = false)
                OnboardingStep.Default -> super.onBackPressed()
                else -> {
                    // other steps do nothing on back
                }
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FormStepBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        // Only a fresh start navigates. On recreation the FragmentManager has already restored the
        // shown fragment, and navigating again would replace it with the start step.
        if (savedInstanceState == null) {
            navigateToStartStep()
        } else {
            restoreFragmentListener()
        }
    }

    override fun setPageTitle(pageTitle: String) {
        binding?.toolbar?.title = pageTitle
    }
}
