/*
 * Shows a dialog screen for choosing a payment method and passes the user's choices to a
 * presenter. The screen is built on PaymentScreenBinding, and the presenter is created in
 * onViewCreated with the application context, this fragment and the app's version code. Taps and
 * wizard callbacks from the payment methods layout go to the presenter. The presenter calls back
 * through the show and hide methods, which show or hide single payment options, reorder views, or
 * open the PayPal, onboarding and Google Pay dialogs. Those dialogs are reused when one already
 * exists under the same tag.
 */
package app.account.ui

import account.factory.CreateAccountView
import account.factory.AccountPresenterFactory.createCreateAccountPresenter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.googlepay.GooglePayDialogFragment
import app.googlepay.GooglePayDialogListener
import app.platform.PackageInfoReader
import app.payment.paypal.SetupPayPalFragment
import app.resources.StringIds
import app.ui.binding.PaymentScreenBinding
import app.widget.WizardNavigationListener
import app.widget.ActionListener
import se.drareto.client.android.base.feature.onboarding.OnboardingFragment
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.presenter.account.CreateAccountPresenter

class CreateAccountFragment : BaseDialogFragment(), CreateAccountView, WizardNavigationListener {
    private var _binding: PaymentScreenBinding? = null
    /**
     * The getter uses !!, so it throws a NullPointerException if used before onCreateView or after
     * onDestroyView has cleared _binding.
     */
    private val binding: PaymentScreenBinding
        get() = _binding!!
    private var presenter: CreateAccountPresenter? = null

    private fun initPresenter() {
        // Without an attached activity, presenter stays null; all presenter calls use ?. so
        // nothing reaches it then.
        val applicationContext = activity?.applicationContext ?: return
        // The fragment is passed twice, for two separate presenter parameters, and the version
        // code is turned into a string before it is passed on.
        presenter =
            createCreateAccountPresenter(
                applicationContext,
                this@CreateAccountFragment,
                this@CreateAccountFragment,
                versionCode = PackageInfoReader.getVersionCode(applicationContext).toString()
            )
    }

    private fun initDirectPaymentListener() {
        val methodsLayout = binding.createAccountDirectPaymentMethods
        // Registering this fragment as listener is what routes onPrevious, onNext, onFinish and
        // onCancel from the methods layout to the presenter.
        methodsLayout.setListener(this)
    }

    private fun setupClickListeners() {
        // The included button continues the flow, and a tap on the logo image goes to the
        // presenter's onCreateAccountClicked.
        binding.includedLayout.includedButton.setOnClickListener { onCreateAccountClick(it) }
        binding.logoImage.setOnClickListener { onSkipClick(it) }
    }

    private fun showErrorDialog(message: String) {
        // Confirming the error dialog leads to showCreateDone, which shows the loading dialog only
        // while the activity is alive.
        showError(message, object : ActionListener {
            override fun onAction() {
                showCreateDone()
            }
        })
    }

    private fun onCreateAccountClick(view: View) {
        presenter?.onContinueClicked()
    }

    private fun onSkipClick(view: View) {
        presenter?.onCreateAccountClicked()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = PaymentScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is inflated in onCreateView before this runs, which
        // initDirectPaymentListener and setupClickListeners need; the presenter is built first so
        // onStart and any early callback find it.
        initPresenter()
        initDirectPaymentListener()
        setupClickListeners()
        presenter?.onStart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is stopped before _binding is cleared, so a callback made during onDestroy
        // still finds a valid binding.
        presenter?.onDestroy()
        _binding = null
    }

    override fun showCreateLogin() {
        binding.createAccountDirectPaymentMethods.showPaypal()
    }

    override fun showCreateTitle(feeDescription: String) {
        // The fee label string and the description are joined with one space; for example, a label
        // of "Fee:" and a description of "5 kr" give "Fee: 5 kr".
        val title = getString(StringIds.feeLabel) + " " + feeDescription
        binding.subtitleText.text = title
    }

    override fun clearCreateForm() {
        // GONE removes these three views from the layout entirely, and this class never sets them
        // back to visible.
        binding.amountText.visibility = View.GONE
        binding.createAccountDirectPaymentCard.visibility = View.GONE
        binding.createAccountAlternativeText.visibility = View.GONE
    }

    override fun showCreateForm() {
        binding.createAccountDirectPaymentMethods.showPaymentCard()
    }

    override fun hideCreateForm() {
        binding.createAccountDirectPaymentMethods.hidePaypal()
    }

    override fun showCreateProgress() {
        // Reuses a PayPal set-up dialog that is already shown under the same tag instead of adding
        // another.
        val fragment = parentFragmentManager.findFragmentByTag(SetupPayPalFragment.tag)
            as? SetupPayPalFragment
        showFragment(
            fragment ?: SetupPayPalFragment.newInstance(true, false),
            SetupPayPalFragment.tag,
        )
    }

    override fun hideCreateProgress() {
        val createAccountContainer = binding.createAccountContainer
        val createAccountDirectPaymentCard = binding.createAccountDirectPaymentCard
        val createAccountAlternativeText = binding.createAccountAlternativeText
        val buttonLayout = binding.includedLayout.root

        // Reorder the container: button first, then the alternative text, then the payment card.
        createAccountContainer.removeView(createAccountDirectPaymentCard)
        createAccountContainer.removeView(createAccountAlternativeText)
        createAccountContainer.removeView(buttonLayout)
        // addView without an index appends, so any other children of the container stay ahead of
        // these three.
        createAccountContainer.addView(buttonLayout)
        createAccountContainer.addView(createAccountAlternativeText)
        createAccountContainer.addView(createAccountDirectPaymentCard)
    }

    override fun showCreateEmail() {
        binding.createAccountDirectPaymentMethods.hidePaymentCard()
    }

    override fun showCreatePassword() {
        binding.createAccountDirectPaymentMethods.hideSwish()
    }

    override fun showCreateRetry() {
        showErrorDialog(getString(StringIds.createRetryMessage))
    }

    override fun showCreateMessage(errorMessage: String) {
        showErrorDialog(errorMessage)
    }

    override fun showCreateError() {
        // Reuses an onboarding fragment already present under its tag instead of creating another.
        val fragment = parentFragmentManager.findFragmentByTag(OnboardingFragment.tag)
            as? OnboardingFragment
        showFragment(
            fragment ?: OnboardingFragment.newInstance(),
            OnboardingFragment.tag,
        )
    }

    override fun showCreateSuccess() {
        val paymentCard = binding.createAccountDirectPaymentCard
        val methodsLayout = binding.createAccountDirectPaymentMethods

        // Move the payment methods to the end of the card.
        paymentCard.removeView(methodsLayout)
        paymentCard.addView(methodsLayout)
    }

    override fun showCreateTerms() {
        binding.createAccountDirectPaymentMethods.showGooglePay()
    }

    override fun showCreateHelp() {
        val googlePayDialogFragment = parentFragmentManager.findFragmentByTag(
            GooglePayDialogFragment.TAG,
        ) as? GooglePayDialogFragment

        val fragment = googlePayDialogFragment ?: GooglePayDialogFragment.newInstance()
        // The listener is set on a reused dialog as well as a new one, so a dialog found in the
        // fragment manager also reports the selection to this presenter.
        fragment.setListener(object : GooglePayDialogListener {
            override fun onSelected() {
                presenter?.onGooglePaySelected()
            }
        })
        showFragment(
            fragment,
            GooglePayDialogFragment.TAG,
        )
    }

    override fun showCreateNext() {
        binding.createAccountDirectPaymentMethods.hideGooglePay()
    }

    override fun showCreateCancel() {
        binding.createAccountDirectPaymentMethods.showSwish()
    }

    override fun showCreateDone() {
        // The guard matters because this also runs from the error dialog's action, which can fire
        // when the activity is already finishing.
        if (isActivityAlive()) {
            showLoadingDialog()
        }
    }

    override fun showProgress() {
        // INVISIBLE keeps the container's space in the layout while the indicator shows, so the
        // layout does not jump when hideLoading restores it.
        binding.createAccountContainer.visibility = View.INVISIBLE
        binding.progressIndicator.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding.createAccountContainer.visibility = View.VISIBLE
        binding.progressIndicator.visibility = View.GONE
    }

    /**
     * Wizard callbacks map to payment and policy actions: previous selects Swish, next selects a
     * card, finish selects PayPal, and cancel asks to confirm Google Pay.
     */
    override fun onPrevious() {
        presenter?.onSwishSelected()
    }

    override fun onNext() {
        presenter?.onPaymentCardSelected()
    }

    override fun onSkip() {
        // No action.
    }

    override fun onFinish() {
        presenter?.onPayPalSelected()
    }

    override fun onCancel() {
        // Cancel from the methods layout reaches the presenter as a privacy-policy click; Google
        // Pay selection arrives only through the dialog listener set in showCreateHelp.
        presenter?.onPrivacyPolicyClicked()
    }

    companion object {
        /**
         * The tag is the fully qualified class name, so lookups in a fragment manager can find
         * this dialog by it.
         */
        private val TAG = CreateAccountFragment::class.java.name

        fun newInstance(): CreateAccountFragment {
            return CreateAccountFragment()
        }

        val tag: String
            get() = TAG
    }
}
