/*
 * Shows the screen for an onboarding registration that was not completed, inside the onboarding
 * host. It works with two collaborators. The host, held as presenter, receives title, indicator
 * and navigation requests. A screen presenter built by the factory handles the button and calls
 * back through navigateBack, showRetry and close, each of which asks the host to swap in another
 * screen.
 */
package se.drareto.client.android.base.feature.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.ButtonBarBinding
import app.onboarding.OnboardingScreen
import app.platform.PackageInfoReader
import onboarding.register.OnboardingPresenterFactory
import onboarding.register.OnboardingRegisterNotCompletedView
import app.resources.ResourceIds
import se.drareto.client.android.presenter.onboarding.OnboardingRegisterNotCompletedPresenter

class RegisterNotCompletedFragment : OnboardingScreen(), OnboardingRegisterNotCompletedView {

    private var binding: ButtonBarBinding? = null
    private var notCompletedPresenter: OnboardingRegisterNotCompletedPresenter? = null

    companion object {
        fun newInstance(host: OnboardingView): RegisterNotCompletedFragment {
            val screenFragment = RegisterNotCompletedFragment()
            screenFragment.presenter = host
            return screenFragment
        }
    }

    private fun setupScreen() {
        setHostTitle()
        hideHostStepIndicator()
        bindClickListeners()
    }

    private fun setHostTitle() {
        presenter?.setPageTitle(getString(ResourceIds.notCompletedTitle))
    }

    private fun createPresenter() {
        // Without an attached activity no presenter is created; every later use is a safe call, so
        // the button and start then do nothing.
        val context = activity?.applicationContext ?: return
        notCompletedPresenter = OnboardingPresenterFactory.createNotCompletedPresenter(
            applicationContext = context,
            view = this,
            versionCode = PackageInfoReader.getVersionCode(context).toString()
        )
    }

    private fun bindClickListeners() {
        // The presenter is looked up at click time, not bind time, so binding before or after
        // createPresenter behaves the same.
        binding?.button?.setOnClickListener {
            notCompletedPresenter?.onContinueClick()
        }
    }

    private fun hideHostStepIndicator() {
        presenter?.hideStepIndicator()
    }

    override fun navigateBack() {
        presenter?.showStart()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.binding = ButtonBarBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detached on every view teardown, because onViewCreated builds a new presenter each time
        // the view is recreated.
        notCompletedPresenter?.onDetach()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created and the screen set up before start, so callbacks triggered by
        // start find the binding, title and hidden indicator already in place.
        createPresenter()
        setupScreen()
        notCompletedPresenter?.start()
    }

    override fun showRetry() {
        // Retry returns to the BankID screen using the default forward slide.
        presenter?.showBankIDFragment()
    }

    override fun close() {
        // Closing moves on to billing info with Start as its back destination.
        presenter?.showBillingInfoFragment()
    }
}
