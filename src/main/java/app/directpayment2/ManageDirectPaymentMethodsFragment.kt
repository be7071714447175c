/*
 * A dialog fragment that shows the direct payment methods screen and acts as the view for a
 * presenter. It keeps four boolean launch flags in its arguments bundle. onCreateView inflates the
 * binding. onViewCreated then builds the presenter from three of the flags, wires the footer,
 * header and methods layout, and finally calls presenter.onStart. Most view callbacks toggle one
 * part of the methods layout, show an error, or open another fragment, while the layout's wizard
 * navigation events are passed back to presenter click handlers. onDestroyView clears the binding,
 * so every binding?. update after that does nothing.
 */
package app.directpayment2

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.directpayment.ui.ManageDirectPaymentView
import app.directpayment.ui.createManageDirectPaymentMethodPresenter
import app.widget.ActionListener
import app.platform.PackageInfoReader
import app.resources.ColorRes
import app.resources.ResourceIds2
import app.screens.DismissListener
import app.screens.WebPageFragment
import app.ui.binding.DirectPaymentBinding
import app.widget.WizardNavigationListener
import se.drareto.client.android.base.feature.onboarding.OnboardingFragment
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.presenter.directpayment.ManageDirectPaymentMethodPresenter
import app.payment.paypal.SetupPayPalFragment

class ManageDirectPaymentMethodsFragment : BaseDialogFragment(),
    ManageDirectPaymentView, WizardNavigationListener {

    /**
     * Holds the argument keys. Pass the flags through newInstance, because the flag getters below
     * read them only from the arguments bundle.
     */
    companion object Factory {
        private const val SAVED_SHOW_ONLY_DIRECT_PAYMENT_METHODS =
            "saved_show_only_direct_payment_methods"
        private const val SAVED_SHOULD_ADD_PAYMENT_CARD_ON_PAYMENT_CARD_CLICK =
            "saved_should_add_payment_card_on_payment_card_click"
        private const val SAVED_USE_LISTENER_CALLBACK_FOR_PAYPAL_SETUP =
            "saved_use_listener_callback_for_paypal_setup"
        private const val SAVED_SHOULD_BROADCAST_ON_SUCCESS =
            "saved_should_broadcast_on_success"

        val TAG = ManageDirectPaymentMethodsFragment::class.java.name

        /**
         * The defaults apply only here. For example, useListenerCallbackForPaypalSetup defaults to
         * true in this method, but its getter returns false when the arguments or the key are
         * missing.
         */
        fun newInstance(
            showOnlyDirectPaymentMethods: Boolean = false,
            shouldAddPaymentCardOnPaymentCardClick: Boolean = false,
            useListenerCallbackForPaypalSetup: Boolean = true,
            shouldBroadcastOnSuccess: Boolean = false
        ): ManageDirectPaymentMethodsFragment {
            return ManageDirectPaymentMethodsFragment().apply {
                // Fragment arguments are restored when the fragment is recreated, so the flags
                // outlive configuration changes, unlike the plain fields below.
                arguments = bundleOf(
                    SAVED_SHOW_ONLY_DIRECT_PAYMENT_METHODS to showOnlyDirectPaymentMethods,
                    SAVED_SHOULD_ADD_PAYMENT_CARD_ON_PAYMENT_CARD_CLICK to shouldAddPaymentCardOnPaymentCardClick,
                    SAVED_USE_LISTENER_CALLBACK_FOR_PAYPAL_SETUP to useListenerCallbackForPaypalSetup,
                    SAVED_SHOULD_BROADCAST_ON_SUCCESS to shouldBroadcastOnSuccess,
                )
            }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView, which is why every view update goes
     * through a safe call.
     */
    private var binding: DirectPaymentBinding? = null
    /**
     * Stays null if initPresenter finds no activity, and then all presenter?. calls do nothing.
     */
    private var presenter: ManageDirectPaymentMethodPresenter? = null
    /**
     * A plain field that is not saved in the arguments, so after the fragment is recreated it
     * stays null until setListener is called again.
     */
    private var listener: DirectPaymentListener? = null
    /**
     * Each of these getters re-reads the arguments on every access and falls back to false when
     * there are no arguments or the key is absent.
     */
    private val shouldAddPaymentCardOnClick: Boolean
        get() {
            return arguments?.getBoolean(SAVED_SHOULD_ADD_PAYMENT_CARD_ON_PAYMENT_CARD_CLICK)
                ?: false
        }

    private val showOnlyDirectPaymentMethods: Boolean
        get() {
            return arguments?.getBoolean(
                SAVED_SHOW_ONLY_DIRECT_PAYMENT_METHODS
            ) ?: false
        }

    private val useListenerCallbackForPaypalSetup: Boolean
        get() {
            return arguments?.getBoolean(
                SAVED_USE_LISTENER_CALLBACK_FOR_PAYPAL_SETUP
            ) ?: false
        }

    private val shouldBroadcastOnSuccess: Boolean
        get() {
            return arguments?.getBoolean(
                SAVED_SHOULD_BROADCAST_ON_SUCCESS
            ) ?: false
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DirectPaymentBinding.inflate(inflater, container, false)
        // The !! reads the value assigned on the line above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is told to stop before the binding is released, but the field itself is
        // kept.
        presenter?.onDestroy()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Notifies the host after the base class has handled the dismissal; if no listener was
        // set, nothing is notified.
        listener?.onDismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onStart runs last, so any view calls it triggers reach a bound layout whose listeners
        // are already attached.
        initPresenter()
        setupViews()
        presenter?.onStart()
    }

    private fun initPresenter() {
        // When the fragment has no activity, no presenter is created and the screen stays inert.
        val context = activity?.applicationContext ?: return

        // Receives the application context, this fragment as the view, three of the launch flags,
        // and the version code as a string. shouldBroadcastOnSuccess is not passed here; it is
        // used only when building SetupPayPalFragment.
        presenter = createManageDirectPaymentMethodPresenter(
            context,
            this@ManageDirectPaymentMethodsFragment,
            showOnlyDirectPaymentMethods,
            shouldAddPaymentCardOnClick,
            useListenerCallbackForPaypalSetup,
            PackageInfoReader.getVersionCode(context).toString()
        )
    }

    private fun setupViews() {
        binding?.footerSection?.footerText?.apply {
            text = getString(ResourceIds2.FOOTER_TITLE)
        }
        binding?.footerSection?.closeButton?.setOnClickListener {
            close();
        }
        binding?.headerSection?.constraintLayout?.setOnClickListener {
            presenter?.onScreenAction()
        }
        // Registers this fragment as the layout's WizardNavigationListener, so onPrevious, onNext,
        // onSkip, onCancel and onFinish below are driven by that layout.
        binding?.methodsLayout?.setListener(this)
    }

    override fun showAddCardForm() {
        binding?.methodsLayout?.showGooglePayCheck()
    }

    override fun showSelectionError() {
        binding?.methodsLayout?.showStoredPaymentCard()
    }

    override fun showGooglePay() {
        binding?.methodsLayout?.showSwishCheck()
    }

    override fun hideLoading() {
        binding?.methodsLayout?.showPaymentCard()
    }

    override fun showMethodRemoved() {
        // Shows the generic default error text rather than a method-specific message.
        val errorMessage = getString(ResourceIds2.DEFAULT_ERROR_MESSAGE)
        showError(errorMessage)
    }

    override fun showCardholderError(errorMessage: String) {
        showError(errorMessage)
    }

    override fun showUnsupportedMethod() {
        showOkDialog(
            getString(ResourceIds2.UNSUPPORTED_METHOD_TITLE),
            getString(ResourceIds2.UNSUPPORTED_METHOD_MESSAGE)
        )
    }

    override fun showCardNumberError(identifier: String) {
        binding?.methodsLayout?.setStoredCardIdentifierText(identifier)
    }

    override fun showCardExpired() {
        binding?.methodsLayout?.hideSwishCheck()
    }

    override fun showNoPaymentMethods() {
        binding?.methodsLayout?.hidePaypal()
    }

    override fun showNameError(errorMessage: String) {
        binding?.amountText?.text = errorMessage
    }

    override fun showEmptyState() {
        binding?.methodsLayout?.hidePaypalCheck()
    }

    override fun showCardList() {
        binding?.methodsLayout?.showStoredCardIdentifier()
    }

    override fun showExpiryError(url: String) {
        // An instance already registered under WebPageFragment.tag in the child manager is reused;
        // otherwise a new page is built with the localized title and the given url.
        val fragment =
            childFragmentManager.findFragmentByTag(WebPageFragment.tag)
        val webPageFragment = fragment as? WebPageFragment
            ?: WebPageFragment.newInstance(getString(ResourceIds2.WEB_PAGE_TITLE), url)

        showFragment(webPageFragment, WebPageFragment.tag)
        // Dismissing the web page asks the presenter to retry.
        webPageFragment.setDismissListener(object : DismissListener {
            override fun onDismissed() {
                presenter?.onRetryClick()
            }
        })
    }

    override fun showServiceUnavailable() {
        binding?.methodsLayout?.showPaypalCheck()
    }

    override fun showPaymentError() {
        binding?.methodsLayout?.hideSwish()
    }

    override fun showRetryPrompt() {
        binding?.methodsLayout?.hidePaymentCard()
    }

    override fun showSavedSuccess() {
        binding?.methodsLayout?.showStoredCardCheck()
    }

    override fun showCardRemoved() {
        binding?.methodsLayout?.hideStoredCardCheck()
    }

    override fun showAddCardSuccess() {
        binding?.methodsLayout?.hideStoredCardIdentifier()
    }

    override fun showDefaultChanged() {
        binding?.methodsLayout?.showSwish()
    }

    override fun showRemoveConfirmation() {
        // Looks in the parent manager for an existing SetupPayPalFragment before creating one, and
        // passes shouldBroadcastOnSuccess as the first argument.
        val fragment =
            parentFragmentManager.findFragmentByTag(SetupPayPalFragment.tag)
        val removeConfirmationFragment = fragment as? SetupPayPalFragment
            ?: SetupPayPalFragment.newInstance(shouldBroadcastOnSuccess, false)

        showFragment(removeConfirmationFragment, SetupPayPalFragment.tag)
    }

    override fun showTermsAccepted() {
        binding?.methodsLayout?.hideStoredPaymentCard()
    }

    override fun showConfirmButton() {
        binding?.methodsLayout?.hideGooglePay()
    }

    override fun showDismissPrompt() {
        binding?.methodsLayout?.showPaypal()
    }

    override fun showPayPalPrompt() {
        binding?.methodsLayout?.hidePaymentCardCheck()
    }

    override fun showSwishPrompt() {
        // Does nothing when no listener has been set.
        listener?.onClose()
    }

    override fun showDefaultSelected() {
        // The onboarding screen is requested before this dialog dismisses itself.
        showFragmentInActivity()
        close()
    }

    private fun showFragmentInActivity() {
        // An existing OnboardingFragment in the parent manager is reused; otherwise a new one is
        // created.
        val fragment = parentFragmentManager.findFragmentByTag(OnboardingFragment.tag)
        val onboardingFragment = fragment as? OnboardingFragment ?: OnboardingFragment.newInstance()
        showFragment(onboardingFragment, OnboardingFragment.tag)
    }

    /**
     * Replaces any earlier listener. A host must call this for onDismiss and onClose to reach it.
     */
    fun setListener(listener: DirectPaymentListener) {
        this.listener = listener
    }

    /**
     * Hides the summary, header and status text, then removes the trailing container's top spacing
     * and repaints its background.
     */
    override fun showProgress() {
        binding?.summaryText?.visibility = View.GONE
        binding?.headerSection?.root?.visibility = View.GONE
        binding?.statusText?.visibility = View.GONE
        resetContainerTopMargin();
        applyBackgroundColor();
    }

    override fun showSaveButton() {
        binding?.methodsLayout?.hideGooglePayCheck()
    }

    /**
     * The wizard navigation events map to presenter handlers: previous goes to Swish, next to
     * payment card, skip to preselect, cancel to Google Pay, and finish, further down, to PayPal.
     */
    override fun onPrevious() {
        presenter?.onSwishClick()
    }

    override fun onNext() {
        presenter?.onPaymentCardClick()
    }

    override fun onSkip() {
        presenter?.onPaymentCardPreselect()
    }

    override fun onCancel() {
        presenter?.onGooglePayClick()
    }

    /**
     * INVISIBLE keeps the leading container's space so the layout does not shift while the
     * progress indicator shows; resetErrorState restores it.
     */
    override fun clearErrors() {
        binding?.leadingContainer?.visibility = View.INVISIBLE
        binding?.progressIndicator?.visibility = View.VISIBLE
    }

    override fun resetErrorState() {
        binding?.leadingContainer?.visibility = View.VISIBLE
        binding?.progressIndicator?.visibility = View.GONE
    }

    override fun onFinish() {
        presenter?.onPayPalClick()
    }

    override fun showAddPayPal() {
        binding?.methodsLayout?.showGooglePay()
    }

    private fun resetContainerTopMargin() {
        binding?.trailingContainer?.let {
            // The cast assumes the trailing container sits in a LinearLayout; any other parent
            // would throw ClassCastException.
            val layoutParams = it.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = 0;
            // The layout params are assigned back so the view picks up the changed margin.
            it.layoutParams = layoutParams;

            // Only the top padding is zeroed; left, right and bottom padding are kept.
            it.setPadding(
                it.paddingLeft,
                0,
                it.paddingRight,
                it.paddingBottom
            )
        }
    }

    private fun applyBackgroundColor() {
        // The color is resolved from the activity, so the background is left unchanged when the
        // fragment is detached.
        activity?.let {
            val color = ContextCompat.getColor(it, ColorRes.BACKGROUND)
            binding?.trailingContainer?.setBackgroundColor(color)
        }
    }

    override fun close() {
        // dismiss is called only when isActivityAlive() reports true; otherwise close does
        // nothing.
        if (isActivityAlive()) {
            dismiss()
        }
    }

    private fun showErrorDialog(errorMessage: String) {
        // Shows the message with an action that closes this dialog when the user responds.
        showError(errorMessage, object : ActionListener {
            override fun onAction() {
                close()
            }
        })
    }
}
