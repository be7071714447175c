/*
 * Account screen that implements AccountView: it inflates a DirectPaymentSelectorBinding, builds
 * an AccountPresenter once content exists, and routes six button clicks to presenter calls. The
 * presenter answers by calling the overrides below, which toggle layout visibility, set texts, or
 * open tagged fragments and dialogs. The binding is non-null only from onCreateView until
 * onDestroyView, so every view method that touches it must run inside that window. Each
 * fragment-opening method first looks its fragment up by tag and reuses it, creating a new one
 * only when none exists. Confirming the info dialog fetches a Firebase push token and passes it,
 * or null on failure, to onCloseAccountConfirmClick.
 */
package app.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import account.factory.AccountPresenterFactory
import account.factory.AccountView
import app.account.ui.ConfirmLoginFromExpressFragment
import app.directpayment2.DirectPaymentListener
import app.directpayment2.ManageDirectPaymentMethodsFragment
import app.directpayment3.DirectPaymentMethod
import emailverification.ui.EmailVerificationFragment
import app.events.AppEvent
import app.factory.createGateway
import app.factory.createReceiverRegistry
import app.payment.TextLength
import app.platform.PackageInfoReader
import app.resources.ResourceIds2
import app.screens.Callback
import app.screens.DialogConfig
import app.screens.WebViewFragment
import app.ui.binding.DirectPaymentSelectorBinding
import app.payment.paypal.AccountDetailsUpdater
import app.payment.paypal.SetupPayPalFragment
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import java.util.Locale
import se.drareto.client.android.base.feature.onboarding.OnboardingFragment
import se.drareto.client.android.base.feature.onboarding.OnboardingWelcomeActivity
import se.drareto.client.android.base.screen.BaseActivity2
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.base.screen.ConfirmDialogFragment
import se.drareto.client.android.presenter.account.AccountPresenter

class AccountFragment : BaseScreenFragment(), AccountView {
    /**
     * Stays null when initPresenter runs without an attached activity; every use goes through a
     * safe call, so clicks and events are dropped until it exists.
     */
    private var presenter: AccountPresenter? = null
    /**
     * Assigned in onCreateView and reset to null in onDestroyView, so the inflated views are not
     * held past the view's lifetime.
     */
    private var binding: DirectPaymentSelectorBinding? = null

    /**
     * Precondition: call only while the view exists; outside that window the non-null assertion
     * throws NullPointerException.
     */
    private fun getBinding(): DirectPaymentSelectorBinding {
        return binding!!
    }

    private fun logout() {
        presenter?.onCloseAccountClick()
    }

    private fun fetchPushToken() {
        // The listener runs once the asynchronous task completes, on both success and failure, so
        // onPushTokenFetched always gets a finished task.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            onPushTokenFetched(task)
        }
    }

    /**
     * Each listener ignores its View argument and forwards to one presenter method; this runs from
     * onContentCreated, after inflation has set the binding.
     */
    private fun bindClickListeners() {
        getBinding().secondButton.setOnClickListener { onPasswordClicked(it) }
        getBinding().methodSelector.setOnClickListener { onEmailClicked(it) }
        getBinding().firstButton.setOnClickListener { onLogoutClicked(it) }
        getBinding().accountVerifyEmailButton.setOnClickListener { onVerifyEmailClicked(it) }
        getBinding().fourthButton.setOnClickListener { onDeleteClicked(it) }
        getBinding().thirdButton.setOnClickListener { onUpgradeClicked(it) }
    }

    private fun showInfoDialog(@StringRes titleId: Int, @StringRes messageId: Int, @StringRes buttonId: Int) {
        val fragmentManager = activityFragmentManager
        val tagKey = ConfirmDialogFragment.tag
        // A dialog already registered under this tag is reused, so repeated calls do not stack
        // copies; a reused dialog keeps the texts it was built with, because the ids apply only on
        // creation.
        val existing = fragmentManager?.findFragmentByTag(tagKey)
        val dialog = (existing as? ConfirmDialogFragment)
            ?: ConfirmDialogFragment.create(getStringResource(titleId), getStringResource(messageId), getStringResource(buttonId))
        // The listener is set again even on a reused dialog so that confirm reaches this
        // fragment's current presenter.
        dialog.setListener(object : Callback {
            override fun onConfirm() {
                fetchPushToken()
            }
        })
        showFragment(dialog, tagKey)
    }

    private fun initPresenter() {
        val activity = activity
        if (activity != null) {
            // versionCode is turned into a String here; when no activity is attached, this block
            // is skipped and presenter stays null.
            presenter = AccountPresenterFactory.createAccountPresenter(
                applicationContext = activity.applicationContext,
                view = this,
                pushService = "Firebase",
                notificationScheduler = createReceiverRegistry(activity.applicationContext),
                stopParkingAssistanceRegistrator = createGateway(activity.applicationContext),
                versionCode = PackageInfoReader.getVersionCode(activity).toString()
            )
        }
    }

    override fun showAccountError() {
        getBinding().textOne.setText(ResourceIds2.q)
    }

    override fun showPhoneNumber(baseUrl: String) {
        // Locale.toString() yields forms such as "sv_SE", so for that locale the URL ends with
        // "?locale=sv_SE".
        val url = baseUrl + "/appviews/mypages/accountsettings?locale=" + Locale.getDefault()
        navigateTo(WebViewFragment(url, getStringResource(ResourceIds2.E)))
    }

    private fun onPushTokenFetched(task: Task<String>) {
        // A failed fetch still calls onCloseAccountConfirmClick, with a null token, so the close
        // flow goes on without one.
        if (task.isSuccessful) {
            val token: String? = task.result
            presenter?.onCloseAccountConfirmClick(token)
        } else {
            presenter?.onCloseAccountConfirmClick(null)
        }
    }

    private fun onPasswordClicked(view: View) {
        presenter?.onOpenWebPageClick()
    }

    private fun onEmailClicked(view: View) {
        presenter?.onFeedbackClick()
    }

    private fun onLogoutClicked(view: View) {
        logout()
    }

    private fun onVerifyEmailClicked(view: View) {
        presenter?.onNavigateClick()
    }

    private fun onDeleteClicked(view: View) {
        presenter?.onHelpClick()
    }

    private fun onUpgradeClicked(view: View) {
        presenter?.onEmailClick()
    }

    override fun showLoading() {
        getBinding().textTen.setText(ResourceIds2.L2)
    }

    override fun showRegistrationSuccess() {
        val activity = activity
        // Skipped while the activity is missing or finishing, since a fragment transaction then
        // has no host to run in.
        if (activity != null && !activity.isFinishing) {
            val fragmentManager = activityFragmentManager
            val tagKey = EmailVerificationFragment.TAG
            val existing = fragmentManager?.findFragmentByTag(tagKey)
            // Only a newly created fragment is passed to showFragment; an existing one is reused
            // as is, but both get the presenter as listener.
            val emailFragment = (existing as? EmailVerificationFragment)
                ?: EmailVerificationFragment.newInstance().also {
                    showFragment(it, EmailVerificationFragment.TAG)
                }
            emailFragment.setListener(presenter)
        }
    }

    override fun hideLoading() {
        getBinding().accountManageAccountLayout.setVisibility(View.VISIBLE)
    }

    override fun showTermsDialog() {
        val fragmentManager = activityFragmentManager
        val tagKey = ManageDirectPaymentMethodsFragment.TAG
        val existing = fragmentManager?.findFragmentByTag(tagKey)
        // showFragment must receive the same key as the lookup for later lookups to find the
        // instance.
        val dialog = (existing as? ManageDirectPaymentMethodsFragment)
            ?: ManageDirectPaymentMethodsFragment.newInstance(true, true)
        // Dismissing the dialog reports a direct payment change, while closing it goes to
        // onTermsClick, so the presenter can tell the two apart.
        dialog.setListener(object : DirectPaymentListener {
            override fun onDismiss() {
                presenter?.onDirectPaymentChanged()
            }

            override fun onClose() {
                presenter?.onTermsClick()
            }
        })
        showFragment(dialog, tagKey)
    }

    override fun showEmailField() {
        val fragmentManager = activityFragmentManager
        val tagKey = OnboardingFragment.tag
        val existing = fragmentManager?.findFragmentByTag(tagKey)
        // No listener is attached here, unlike the other tagged fragments, so nothing from this
        // fragment reaches the presenter.
        val onboardingFragment = (existing as? OnboardingFragment) ?: OnboardingFragment.newInstance()
        showFragment(onboardingFragment, OnboardingFragment.tag)
    }

    override fun showSocialSecurityField() {
        // Same ResourceIds2 value for title and button; confirming leads into the push token fetch
        // and then the close confirmation.
        showInfoDialog(ResourceIds2.A, ResourceIds2.B, ResourceIds2.A)
    }

    override fun showAddressField() {
        getBinding().textTwo.setText(ResourceIds2.C)
    }

    override fun getDialogConfig(): DialogConfig {
        return DialogConfig(getStringResource(ResourceIds2.F), null, true)
    }

    override fun showPasswordField() {
        getBinding().textTwo.setText(ResourceIds2.s)
    }

    override fun showNextStep() {
        getBinding().accountVerifyEmailButton.setVisibility(View.GONE)
    }

    override fun showCancelDialog() {
        getBinding().accountManageUpgradeAccountLayout.setVisibility(View.VISIBLE)
    }

    override fun showSolteTraStatus(directPaymentMethod: DirectPaymentMethod?) {
        // TextLength.Long is passed, and the layout holding the selector is made visible in the
        // same step.
        getBinding().methodSelector.showPaymentMethod(directPaymentMethod, TextLength.Long)
        getBinding().accountDirectPaymentMethodLayout.setVisibility(View.VISIBLE)
    }

    override fun showErrorMessage(username: String) {
        getBinding().textEleven.setText(username)
    }

    override fun onContentCreated(view: View) {
        // Order matters: the presenter must exist before listeners forward to it, and onResume
        // comes last so any view calls it triggers find the binding set.
        super.onContentCreated(view)
        initPresenter()
        bindClickListeners()
        presenter?.onResume()
    }

    override fun showRetryButton() {
        val fragmentManager = activityFragmentManager
        val tagKey = ConfirmLoginFromExpressFragment.tag
        val existing = fragmentManager?.findFragmentByTag(tagKey)
        val reLoginFragment = (existing as? ConfirmLoginFromExpressFragment) ?: ConfirmLoginFromExpressFragment.newInstance()
        showFragment(reLoginFragment, tagKey)
    }

    override fun showConfirmation() {
        getBinding().firstButton.setText(ResourceIds2.A)
    }

    override fun showPendingState() {
        getBinding().accountVerifyEmailButton.setVisibility(View.VISIBLE)
    }

    override fun showSuccessState() {
        getBinding().textOne.setText(ResourceIds2.A)
    }

    override fun showFailedState() {
        getBinding().textTen.setText(ResourceIds2.k2)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        // Listener registration and activity config run before inflation; attachToRoot is false
        // because the fragment framework adds the returned root to the container.
        registerContentListener()
        applyConfigToActivity()
        binding = DirectPaymentSelectorBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun showProgressDialog() {
        getBinding().accountUserInfoCard.setVisibility(View.GONE)
        getBinding().accountUserIdLayout.setVisibility(View.VISIBLE)
    }

    override fun showTitle(userId: String) {
        getBinding().textNine.setText(userId)
    }

    /**
     * The presenter is detached before the binding is cleared, so it stops calling view methods
     * that would hit a null binding.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        presenter?.onDetach()
        binding = null
    }

    override fun onEventReceived(event: AppEvent) {
        // Every app event goes straight to the presenter, which decides whether to update the
        // view.
        presenter?.onAccountEvent(event)
    }

    override fun clearFields() {
        getBinding().accountDirectPaymentMethodLayout.setVisibility(View.GONE)
    }

    override fun showLogin() {
        getBinding().accountManageAccountLayout.setVisibility(View.GONE)
    }

    override fun showAccountCreated() {
        // Returns early when detached; FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK clears
        // the task, so Back cannot return to this screen.
        val activity = activity ?: return
        val intent = Intent(activity, OnboardingWelcomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        // Applies BaseActivity2's enter and exit animations to the switch to the welcome activity.
        activity.overridePendingTransition(
            BaseActivity2.enterAnimation(),
            BaseActivity2.exitAnimation()
        )
    }

    override fun closeView() {
        val fragmentManager = activityFragmentManager
        val tagKey = SetupPayPalFragment.tag
        val existing = fragmentManager?.findFragmentByTag(tagKey)
        val closeFragment = (existing as? SetupPayPalFragment) ?: SetupPayPalFragment.newInstance()
        // The listener's close maps to onBackClick and is set again on a reused instance as well.
        closeFragment.setListener(object : AccountDetailsUpdater {
            override fun close() {
                presenter?.onBackClick()
            }
        })
        showFragment(closeFragment, tagKey)
    }

    override fun showHelp() {
        getBinding().accountManageUpgradeAccountLayout.setVisibility(View.GONE)
    }

    override fun showVerification() {
        getBinding().firstButton.setText(ResourceIds2.q)
    }

    override fun showSummary() {
        getBinding().accountUserInfoCard.setVisibility(View.VISIBLE)
        getBinding().accountUserIdLayout.setVisibility(View.GONE)
    }

    override fun showSettings() {
        // Same dialog path as showSocialSecurityField, with other ids; since a reused dialog keeps
        // its first texts, these ids show only when no dialog exists yet.
        showInfoDialog(ResourceIds2.q, ResourceIds2.r, ResourceIds2.q)
    }
}
