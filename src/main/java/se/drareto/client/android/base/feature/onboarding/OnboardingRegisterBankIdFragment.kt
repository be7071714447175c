/*
 * Runs the BankID sign-in step of onboarding and hands the user off to the BankID app.
 * onViewCreated builds the BankID presenter, sets the page title and step indicator, then starts
 * the presenter. The presenter calls back through the view methods, and showMessage opens the
 * BankID app with an autostart token. The authentication id and a started flag are kept in a
 * ViewModel, so onResume can give them back to the presenter when the user returns. The host
 * passed to newInstance becomes the inherited presenter and handles page title, steps and
 * navigation to other screens.
 */
package se.drareto.client.android.base.feature.onboarding

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.ui.binding.ActionRowBinding
import app.onboarding.BankIdStateViewModel
import app.onboarding.OnboardingScreen
import app.onboarding.OnboardingStep
import app.platform.PackageInfoReader
import onboarding.register.OnboardingPresenterFactory
import onboarding.register.OnboardingRegisterBankIdView
import app.resources.ResourceIds
import resources.StringIds
import se.drareto.client.android.presenter.onboarding.OnboardingRegisterBankIDPresenter
import app.widget.FormStepIndicatorItem

class OnboardingRegisterBankIdFragment : OnboardingScreen(), OnboardingRegisterBankIdView {

    /**
     * Scoped to this fragment by viewModels(), so the pending id and flag outlive view and
     * configuration changes while the BankID app is in front.
     */
    private val viewModel: BankIdStateViewModel by viewModels()
    private var bankIdPresenter: OnboardingRegisterBankIDPresenter? = null
    private var binding: ActionRowBinding? = null

    override val screenStyle: OnboardingStep
        get() = OnboardingStep.Start

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onViewCreated, so the presenter
        // always gets both the flag and the id, not only after a hand-off.
        bankIdPresenter?.onBackFromBankIdApp(viewModel.authenticationId, viewModel.didStartBankId)
    }

    override fun close() {
        presenter?.showBillingInfoFragment(OnboardingStep.BankID)
    }

    override fun showMessage(autoStartToken: String, authenticationId: String) {
        // Remember the pending authentication while the BankID app is open
        viewModel.didStartBankId = true
        viewModel.authenticationId = authenticationId
        // The flag and id are set before startActivity, so they are already stored when onResume
        // runs on the way back.
        try {
            val startBankId = Intent().apply {
                action = Intent.ACTION_VIEW
                data = Uri.parse("https://app.bankid.com/?autostarttoken=$autoStartToken&redirect=null")
                // FLAG_ACTIVITY_NEW_TASK starts the handling app in its own task instead of
                // stacking it on this one.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(startBankId)
        } catch (e: ActivityNotFoundException) {
            viewModel.didStartBankId = false
            viewModel.authenticationId = null
            bankIdPresenter?.onBankIdNotInstalled()
        }
    }

    override fun showBankIdWaiting() {
        val message = getString(StringIds.bankIdWaitingMessage)
        showMessage(null, message)
    }

    override fun showBankIdError(authenticationId: String) {
        presenter?.showBankIdAuthentication(authenticationId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActionRowBinding.inflate(inflater, container, false)
        // Safe to unwrap only here, right after assignment; everywhere else binding is read with
        // ?. because onDestroyView sets it to null.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is detached when the view goes away, and the binding is dropped so the
        // fragment does not hold the destroyed view hierarchy.
        bankIdPresenter?.onDetach()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the presenter must exist before setUp wires clicks to it and before
        // start(). If no activity is attached it stays null and every bankIdPresenter call becomes
        // a no-op.
        createPresenter()
        setUp()
        bankIdPresenter?.start()
    }

    private fun setUp() {
        setTitle()
        showSteps()
        setUpClickListeners()
    }

    private fun setTitle() {
        presenter?.setPageTitle(getString(StringIds.onboardingBankIdTitle))
    }

    private fun setUpClickListeners() {
        binding?.let {
            it.materialButton.setOnClickListener(::onRetryClicked)
            it.iconImage.setOnClickListener(::onCancelClicked)
            it.secondaryButton.setOnClickListener(::onHelpClicked)
        }
    }

    private fun onRetryClicked(view: View) {
        bankIdPresenter?.initiateBankId()
    }

    private fun onCancelClicked(view: View) {
        bankIdPresenter?.initiateBankId()
    }

    private fun onHelpClicked(view: View) {
        bankIdPresenter?.onUserDoesNotHaveBankId()
    }

    private fun showSteps() {
        // Three indicator items, with the middle one marked active for this screen.
        presenter?.showSteps(
            listOf(
                FormStepIndicatorItem(ResourceIds.stepOne),
                FormStepIndicatorItem(ResourceIds.stepTwo, active = true),
                FormStepIndicatorItem(ResourceIds.stepThree),
            )
        )
    }

    private fun createPresenter() {
        // The version code is passed as text, for example 42 becomes "42".
        bankIdPresenter = activity?.applicationContext?.let { context ->
            OnboardingPresenterFactory.createBankIdPresenter(
                applicationContext = context,
                view = this,
                versionCode = PackageInfoReader.getVersionCode(context).toString(),
            )
        }
    }

    companion object Factory {
        /**
         * Sets the host directly on the new fragment instead of through arguments.
         */
        fun newInstance(host: OnboardingView): OnboardingRegisterBankIdFragment {
            return OnboardingRegisterBankIdFragment().also {
                it.presenter = host
            }
        }
    }
}
