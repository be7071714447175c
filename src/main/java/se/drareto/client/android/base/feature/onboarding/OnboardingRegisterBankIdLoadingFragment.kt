/*
 * Shows the waiting screen while a BankID authentication started earlier is checked, and shows
 * errors inline on a single label. The authentication id comes in through newInstance, is saved in
 * onSaveInstanceState and restored in onCreate. It is then handed to the loading presenter created
 * in onViewCreated. The presenter reports back through the view methods, which either change the
 * label or ask the host to move to another screen.
 */
package se.drareto.client.android.base.feature.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.LabelRowBinding
import app.onboarding.OnboardingScreen
import app.onboarding.OnboardingStep
import app.platform.PackageInfoReader
import onboarding.register.OnboardingPresenterFactory
import onboarding.register.OnboardingRegisterBankIdLoadingView
import onboarding.register.PaymentMethod
import app.resources.ResourceIds
import resources.StringIds
import se.drareto.client.android.presenter.onboarding.OnboardingRegisterBankIDLoadingPresenter
import app.widget.FormStepIndicatorItem

class OnboardingRegisterBankIdLoadingFragment : OnboardingScreen(), OnboardingRegisterBankIdLoadingView {

    /**
     * Set by newInstance on first creation and restored from saved state after recreation; given
     * to the presenter as bankIdLoadingCorrelationId.
     */
    private var authenticationId: String? = null
    private var loadingPresenter: OnboardingRegisterBankIDLoadingPresenter? = null

    override val screenStyle: OnboardingStep
        get() = OnboardingStep.BankID

    private var binding: LabelRowBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only true on recreation. Bundle.getString with a default gives "" when the key is absent
        // or was saved as null, so after restore the id is never null.
        if (savedInstanceState != null) {
            authenticationId = savedInstanceState.getString(SAVED_AUTHENTICATION_ID, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LabelRowBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loadingPresenter?.onDetach()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // createPresenter reads authenticationId, which onCreate has already restored by this
        // point; the views are then set up, and only after that is the presenter started.
        createPresenter()
        setUpViews()
        loadingPresenter?.start()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Fields set by newInstance are not kept on recreation, so the id has to be written here
        // to survive.
        outState.putString(SAVED_AUTHENTICATION_ID, authenticationId)
    }

    override fun showDialog(title: String, message: String) {
        presenter?.showPaymentMethod(PaymentMethod.BankID, title, message)
    }

    override fun onBankIdCancelled() {
        // Hides any error text left over from showErrorMessage.
        binding?.labelText?.visibility = View.GONE
    }

    override fun showErrorMessage(message: String) {
        binding?.labelText?.text = message
        binding?.labelText?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        // Progress is hidden by asking the host to switch to the BankID screen, passing false.
        presenter?.showBankIDFragment(false)
    }

    override fun close() {
        presenter?.showBillingInfoFragment()
    }

    private fun setTitle() {
        presenter?.setPageTitle(getString(StringIds.onboardingBankIdTitle))
    }

    private fun createPresenter() {
        // Returns null when no activity is attached; every later loadingPresenter call then does
        // nothing.
        loadingPresenter = activity?.applicationContext?.let { context ->
            OnboardingPresenterFactory.createBankIdLoadingPresenter(
                applicationContext = context,
                view = this,
                bankIdLoadingCorrelationId = authenticationId,
                versionCode = PackageInfoReader.getVersionCode(context).toString(),
            )
        }
    }

    private fun showSteps() {
        presenter?.showSteps(
            listOf(
                FormStepIndicatorItem(ResourceIds.stepOne),
                FormStepIndicatorItem(ResourceIds.stepTwo, active = true),
                FormStepIndicatorItem(ResourceIds.stepThree),
            )
        )
    }

    private fun setUpViews() {
        setTitle()
        showSteps()
    }

    companion object Factory {
        /**
         * Bundle key shared by onSaveInstanceState and onCreate.
         */
        private const val SAVED_AUTHENTICATION_ID = "saved_authentication_id"

        /**
         * Both values are set on the new instance directly, not through arguments.
         */
        fun newInstance(host: OnboardingView, authenticationId: String): OnboardingRegisterBankIdLoadingFragment {
            return OnboardingRegisterBankIdLoadingFragment().also {
                it.presenter = host
                it.authenticationId = authenticationId
            }
        }
    }
}
