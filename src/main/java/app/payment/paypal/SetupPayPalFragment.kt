/*
 * Runs PayPal account setup through Braintree inside a dialog whose panel widgets are switched by
 * presenter callbacks. After the view exists, a presenter is created and started, and it drives
 * the UI through the overridden view methods. Button clicks and PayPal results go back into the
 * presenter. `showMessage` turns the received token into a vault tokenization request.
 * `hasTokenizedPaypalAccount`, saved across recreation, stops a second request from starting until
 * the user restarts setup.
 */
package app.payment.paypal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.callbacks2.ScreenListener
import app.directpayment.ui.createSetupPayPalPresenter
import app.directpayment2.ManageDirectPaymentMethodsFragment
import app.platform.PackageInfoReader
import se.drareto.client.android.R
import app.ui.binding.LoadingPanelBinding
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.PayPalAccountNonce
import com.braintreepayments.api.PayPalClient
import com.braintreepayments.api.PayPalListener
import com.braintreepayments.api.PayPalVaultRequest
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.presenter.directpayment.paypal.SetupPayPalPresenter

/**
 * Dialog fragment for setting up a PayPal account.
 *
 * This fragment is responsible for:
 * - Starting the PayPal vault request through Braintree
 * - Passing the resulting [PayPalAccountNonce] to the [SetupPayPalPresenter]
 */
class SetupPayPalFragment : BaseDialogFragment(), ScreenListener, PayPalListener {

    companion object {
        private val TAG = SetupPayPalFragment::class.java.name

        /**
         * The two flags go into the arguments bundle under the keys that
         * `shouldBroadcastOnSuccess` and `shouldUseListenerCallback` read back, and the defaults
         * here (false, true) match the fallbacks in those readers.
         */
        fun newInstance(
            shouldBroadcastOnSuccess: Boolean = false,
            useListenerCallbackForTryOtherMethod: Boolean = true,
        ): SetupPayPalFragment {
            return SetupPayPalFragment().apply {
                arguments = bundleOf(
                    "saved_should_broadcast_on_success" to shouldBroadcastOnSuccess,
                    "saved_use_listener_callback_for_try_other_method" to useListenerCallbackForTryOtherMethod,
                )
            }
        }

        /**
         * Public read-only access to the private TAG, which holds the fully qualified class name.
         */
        val tag: String
            get() = TAG
    }

    /**
     * Set through `setListener` and used only in `onDismiss`; while it is null, dismissal notifies
     * nobody.
     */
    private var listener: AccountDetailsUpdater? = null

    /**
     * Non-null only between `onCreateView` and `onDestroyView`; every view access uses a safe
     * call, so presenter callbacks arriving outside that window change nothing.
     */
    private var binding: LoadingPanelBinding? = null

    private var presenter: SetupPayPalPresenter? = null

    /**
     * Guards `showMessage` against starting a second vault request. It is reset by the second
     * button before setup restarts, saved in `onSaveInstanceState` and restored in `onCreate`.
     */
    private var hasTokenizedPaypalAccount = false

    /**
     * Initializes the [SetupPayPalPresenter].
     */
    private fun initPresenter() {
        // Without an attached activity the presenter stays null, and every `presenter?.` call in
        // this class then does nothing.
        val applicationContext = activity?.applicationContext ?: return

        // The fragment serves as both the view and the broadcast service, and `useVault` takes the
        // try-other-method flag from the arguments.
        presenter = createSetupPayPalPresenter(
            applicationContext = applicationContext,
            view = this,
            useVault = shouldUseListenerCallback(),
            broadcastService = this,
            versionCode = PackageInfoReader.getVersionCode(applicationContext).toString(),
        )
    }

    /**
     * Binds click listeners to the UI elements.
     */
    private fun bindClickListeners() {
        binding?.also { theBinding ->
            theBinding.iconImage.setOnClickListener {
                presenter?.onBackClicked()
            }

            theBinding.secondButton.setOnClickListener {
                // Cleared before setup restarts, so the next token delivered to `showMessage`
                // starts a fresh tokenization.
                hasTokenizedPaypalAccount = false
                presenter?.onStartSetup()
            }

            theBinding.thirdButton.setOnClickListener {
                presenter?.onContinueClicked()
            }

            theBinding.firstButton.setOnClickListener {
                presenter?.onSaveCardChanged(shouldBroadcastOnSuccess())
            }
        }
    }

    /**
     * Whether a broadcast is sent when the setup succeeds.
     */
    private fun shouldBroadcastOnSuccess(): Boolean = arguments?.getBoolean("saved_should_broadcast_on_success") ?: false

    /**
     * Whether the listener callback is used for trying another payment method.
     */
    private fun shouldUseListenerCallback(): Boolean = arguments?.getBoolean("saved_use_listener_callback_for_try_other_method") ?: true

    override fun onLoadingStarted() {
        binding?.firstButton?.visibility = View.VISIBLE
    }

    override fun onLoadingFinished() {
        binding?.titleText?.text = getString(R.string.title_setup_paypal_account)
    }

    override fun onRetry() {
        binding?.statusText?.visibility = View.GONE
    }

    override fun onBackPressed() {
        binding?.titleText?.text = getString(R.string.setup_paypal_account_description)
    }

    override fun onRefresh() {
        binding?.secondButton?.visibility = View.VISIBLE
    }

    override fun onCancel() {
        // Dismisses only when `isActivityAlive` reports true; otherwise the cancel is ignored.
        if (isActivityAlive()) {
            dismiss()
        }
    }

    override fun showSetupInstructions() {
        binding?.titleText?.text = getString(R.string.setup_paypal_account_instructions)
    }

    override fun showStatusText() {
        binding?.statusText?.visibility = View.VISIBLE
    }

    override fun showProgress() {
        // The qualified super call runs the base dialog's progress handling before the panel's own
        // indicator is shown.
        super<BaseDialogFragment>.showProgress()
        binding?.progressIndicator?.visibility = View.VISIBLE
    }

    override fun onDismiss() {
        listener?.close()
    }

    /**
     * The incoming string is used directly as the Braintree client token, together with the return
     * URL scheme from resources.
     */
    override fun showMessage(accessToken: String) {
        val activity = activity ?: return
        val clientToken = accessToken

        val configuration = BraintreeClient(
            activity,
            clientToken,
            getString(R.string.braintree_return_url_scheme),
        )

        // The fragment is both the client's host and its listener, so the result arrives in
        // `onPayPalSuccess` or `onPayPalFailure`.
        PayPalClient(this, configuration).apply {
            setListener(this@SetupPayPalFragment)
            val request = PayPalVaultRequest()

            // When the flag is already true, for example restored after recreation, the client is
            // built but no request is sent.
            if (!hasTokenizedPaypalAccount) {
                clearActiveBrowserSwitchRequests(activity)
                tokenizePayPalAccount(activity, request)
                // The flag is set only after the request is started, so a failure in either call leaves
                // it false.
                hasTokenizedPaypalAccount = true
            }
        }
    }

    override fun clearError() {
        val parentFragmentManager = parentFragmentManager
        // An existing `ManageDirectPaymentMethodsFragment` found by its TAG is reused. Otherwise a
        // new one is made with the listener callback off and this dialog's broadcast flag passed
        // on.
        val fragment = parentFragmentManager.findFragmentByTag(ManageDirectPaymentMethodsFragment.TAG)
        showFragment(
            fragment as? ManageDirectPaymentMethodsFragment
                ?: ManageDirectPaymentMethodsFragment.newInstance(
                    useListenerCallbackForPaypalSetup = false,
                    shouldBroadcastOnSuccess = shouldBroadcastOnSuccess(),
                ),
            ManageDirectPaymentMethodsFragment.TAG,
        )
    }

    // ------------------
    // Android specifics ------------------
    // ------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation the bundle is null, so the flag keeps its initial false.
        savedInstanceState?.let { bundle ->
            hasTokenizedPaypalAccount = bundle.getBoolean("saved_has_tokenized_paypal_account")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Touches outside the dialog do not cancel it; it closes only through the presenter's
        // paths.
        dialog?.setCanceledOnTouchOutside(false)
        binding = LoadingPanelBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is detached before the binding is dropped. A later `onViewCreated` builds
        // a new presenter.
        presenter?.detach()
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key that `onCreate` reads.
        outState.putBoolean("saved_has_tokenized_paypal_account", hasTokenizedPaypalAccount)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners can be bound before the presenter exists because each one looks up `presenter`
        // only when clicked. The presenter must be created before `start` is called.
        bindClickListeners()
        initPresenter()
        presenter?.start()
    }

    override fun onConnected() {
        binding?.secondButton?.visibility = View.GONE
    }

    override fun onPayPalFailure(exception: Exception) {
        // Every PayPal failure, whatever its exception, goes to the presenter's retry path.
        presenter?.onRetryClicked()
    }

    override fun hideProgress() {
        super<BaseDialogFragment>.hideProgress()
        binding?.progressIndicator?.visibility = View.GONE
    }

    override fun onDisconnected() {
        binding?.thirdButton?.visibility = View.GONE
    }

    override fun onClick() {
        binding?.thirdButton?.visibility = View.VISIBLE
    }

    override fun onPayPalSuccess(payPalAccountNonce: PayPalAccountNonce) {
        presenter?.onNonceReceived(payPalAccountNonce.string)
    }

    fun setListener(listener: AccountDetailsUpdater) {
        this.listener = listener
    }
}
