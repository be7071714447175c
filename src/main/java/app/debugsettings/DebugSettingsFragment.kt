/*
 * Builds a debug settings screen in which each row and switch forwards user input to a
 * DebugSettingsPresenter, and the presenter replies through DebugSettingsView callbacks. Those
 * callbacks open fragments, start activities, show input dialogs or push state back into switches.
 * The view binding exists only between onCreateView and onDestroyView. onContentCreated creates
 * the presenter, then wires every listener, and only then starts the presenter. Setters the
 * presenter calls swap in a no-op checked listener while they set a switch, and most show
 * callbacks reuse a fragment found by its tag before creating a new one.
 */
package app.debugsettings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import app.account.ui.CreateAccountFragment
import app.directpayment2.PaymentCardNotAddedFragment
import app.directpayment2.SelectTimeSheet
import app.plus2.PlusOfferPresenter
import app.factory.createGateway
import app.factory.createReceiverRegistry
import messages.Message
import app.message.ui.MessageFragment
import app.onboarding.OnboardingSlide
import app.onboarding.OnboardingSlideFragment
import app.onboarding.OnboardingSlides
import app.plus.PlusFeature
import app.platform.PackageInfoReader
import app.resources.ResourceIds2
import app.resources.ViewIds
import app.screens.DialogConfig
import app.screens.InputDialogFragment
import app.screens.InputListener
import app.googlepay.GooglePayDialogFragment
import app.payment.paypal.SetupPayPalFragment
import app.ui.binding.CardContentBinding
import app.ui.binding.FragmentDebugSettingsBinding
import debug.ui.DebugPresenterFactory
import debug.ui.DebugSettingsView
import featureconfig.ui.LocalFeatureConfigurationFragment
import com.google.firebase.messaging.FirebaseMessaging
import onboarding.register.PaymentMethod
import payment.screen.PaymentMethodsFragment
import plus.PlusOptOutFragment
import plus.PlusSignUpFragment2
import plus.PlusSignUpFromFeatureFragment
import se.drareto.client.android.base.feature.onboarding.OnboardingFragment
import se.drareto.client.android.base.feature.onboarding.OnboardingRegisterActivity
import se.drareto.client.android.base.feature.onboarding.OnboardingStartStep
import se.drareto.client.android.base.feature.onboarding.OnboardingWelcomeActivity
import se.drareto.client.android.base.screen.BaseActivity2
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.debug.DebugSettingsPresenter

class DebugSettingsFragment : BaseScreenFragment(), DebugSettingsView {
    /**
     * Assigned in onCreateView and set back to null in onDestroyView, so it is non-null only while
     * the fragment has a view.
     */
    private var binding: FragmentDebugSettingsBinding? = null
    /**
     * Uses !!, so any read before onCreateView or after onDestroyView throws NullPointerException.
     * That includes a presenter callback or an async push-token result that arrives once the view
     * is gone.
     */
    private val getBinding get() = binding!!

    /**
     * Assigned only by initPresenter. Every click and checked lambda reads it, so it must be
     * assigned before any listener can fire.
     */
    private lateinit var presenter: DebugSettingsPresenter

    // Helper to bind action rows
    private fun bindActionRow(row: CardContentBinding, textRes: Int, action: () -> Unit) {
        // The click listener sits on contentLayout, so the whole row is the tap target. Calling
        // this again for the same row replaces the earlier listener rather than adding a second
        // one.
        row.textView.setText(textRes)
        row.contentLayout.setOnClickListener { action() }
    }

    /**
     * Only forwards the tap; what opens depends on which view callback the presenter invokes in
     * reply.
     */
    private fun bindSolteTraRow() =
        bindActionRow(
            getBinding.createSolteTraLayout,
            ResourceIds2.a0,
        ) { presenter.onShowPaymentTest() }

    private fun bindFeatureUnavailableRow() =
        bindActionRow(
            getBinding.featureUnavailableShowDialogLayout,
            ResourceIds2.b0,
        ) { presenter.onShowDismissable() }

    private fun bindLocalFeatureRows() {
        // Binds the initial forwarder. setDebugOverlay later restores a different handler,
        // onDebugToggleAlt, which makes the same presenter.onDebugOverlayChanged call.
        getBinding.localFeatureSwitch.setOnCheckedChangedListener { b, c -> onLocalFeatureToggled(b, c) }
        bindActionRow(
            getBinding.showLocalFeatureConfigurationLayout,
            ResourceIds2.w0,
        ) { presenter.onReloadFeatures() }
    }

    private fun onLocalFeatureToggled(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) {
        // Only isChecked reaches the presenter; the button view itself is not passed on.
        presenter.onDebugOverlayChanged(isChecked)
    }

    /**
     * Binds two rows, each a single presenter call with no arguments.
     */
    private fun bindLoginRequiredRows() {
        bindActionRow(
            getBinding.loginRequiredExpressParkingAllowed,
            ResourceIds2.c0,
        ) { presenter.onDismissParkingSession() }
        bindActionRow(
            getBinding.loginRequiredExpressParkingNotAllowed,
            ResourceIds2.d0,
        ) { presenter.disableFullScreen() }
    }

    /**
     * Binds four rows, each a single presenter call. Any message shown comes back through
     * showMessage.
     */
    private fun bindMessageRows() {
        bindActionRow(
            getBinding.messageShowBasicLayout,
            ResourceIds2.e0,
        ) { presenter.showCongratulationsMessage() }
        bindActionRow(
            getBinding.messageShowWithImageLayout,
            ResourceIds2.g0,
        ) { presenter.showParkWithCarMessage() }
        bindActionRow(
            getBinding.messageShowWithLinkLayout,
            ResourceIds2.h0,
        ) { presenter.showFacebookMessage() }
        bindActionRow(
            getBinding.messageFullLayout,
            ResourceIds2.f0,
        ) { presenter.showBusinessMessage() }
    }

    /**
     * Binds five rows. The second row is the only one here that goes through fetchPushToken
     * instead of calling the presenter directly.
     */
    private fun bindOnboardingActivityRows() {
        bindActionRow(
            getBinding.onboardingActivityWelcomeShowLayout,
            ResourceIds2.q0,
        ) { presenter.onClose() }
        // The presenter call waits for the asynchronous Firebase token. If the token request
        // fails, the tap has no effect.
        bindActionRow(
            getBinding.onboardingActivityWelcomeSignOutAndShowLayout,
            ResourceIds2.r0,
        ) { unregisterPushToken() }
        bindActionRow(
            getBinding.onboardingActivityBankIdShowLayout,
            ResourceIds2.i0,
        ) { presenter.onShowProgress() }
        bindActionRow(
            getBinding.onboardingActivityBillingInfoShowLayout,
            ResourceIds2.j0,
        ) { presenter.onShowFeatureFlags() }
        bindActionRow(
            getBinding.onboardingActivityPaymentMethodShowLayout,
            ResourceIds2.k0,
        ) { presenter.onOpenMap() }
    }

    /**
     * The bank ID and billing info rows reuse the label resources i0 and j0 from the matching rows
     * in bindOnboardingActivityRows, but they call different presenter methods.
     */
    private fun bindOnboardingDialogRows() {
        bindActionRow(
            getBinding.onboardingDialogRegisterStartShowLayout,
            ResourceIds2.m0,
        ) { presenter.onOpenDeveloperTools() }
        // Like the sign-out row above, this runs only after a token fetch succeeds, and it passes
        // the token to presenter.onSignOutAndOpenDeveloperTools.
        bindActionRow(
            getBinding.onboardingDialogRegisterStartSignOutAndShowLayout,
            ResourceIds2.n0,
        ) { registerPushToken() }
        bindActionRow(
            getBinding.onboardingDialogBankIdShowLayout,
            ResourceIds2.i0,
        ) { presenter.onShowNetworkInfo() }
        bindActionRow(
            getBinding.onboardingDialogBillingInfoShowLayout,
            ResourceIds2.j0,
        ) { presenter.onShowAboutScreen() }
        bindActionRow(
            getBinding.onboardingDialogPaymentMethodShowLayout,
            ResourceIds2.k0,
        ) { presenter.onOpenLogs() }
        bindActionRow(
            getBinding.onboardingDialogRegisterNotCompletedShowLayout,
            ResourceIds2.l0,
        ) { presenter.onRefreshConfiguration() }
    }

    /**
     * Each row chooses its slide at tap time. A slide fragment that is already present keeps its
     * own slide, as explained in showOnboardingSlideDialog.
     */
    private fun bindOnboardingSlideRows() {
        bindActionRow(
            getBinding.onboardingSlidesMapLayout,
            ResourceIds2.o0,
        ) { showOnboardingSlideDialog(OnboardingSlides.getMapSlide()) }
        bindActionRow(
            getBinding.onboardingSlidesCyraToLayout,
            ResourceIds2.p0,
        ) { showOnboardingSlideDialog(OnboardingSlides.getCyraToSlide()) }
    }

    /**
     * This listener is replaced in setDebugLogging by onParkingZoneToggleAlt, which reaches the
     * same presenter method through forwardParkingZoneToggle.
     */
    private fun bindParkingZoneSearchSwitch() =
        getBinding.customParkingZoneSearchUrlSwitch.setOnCheckedChangedListener { b, c ->
            onParkingZoneSearchToggled(b, c)
        }

    private fun onParkingZoneSearchToggled(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) {
        presenter.toggleCustomParkingZoneSearchBaseUrl(isChecked)
    }

    /**
     * Binds four rows, each forwarding to one presenter method with no arguments.
     */
    private fun bindPlusRows() {
        bindActionRow(
            getBinding.plusShowIntro,
            ResourceIds2.s0,
        ) { presenter.onClearSession() }
        bindActionRow(
            getBinding.plusSignUp,
            ResourceIds2.u0,
        ) { presenter.onShowNotificationTest() }
        bindActionRow(
            getBinding.plusOptOut,
            ResourceIds2.t0,
        ) { presenter.onLogout() }
        bindActionRow(
            getBinding.plusSignUpOrOptOut,
            ResourceIds2.v0,
        ) { presenter.onClearCache() }
    }

    /**
     * Returns without assigning presenter when no activity is attached. The presenter gets the
     * application context, which outlives this fragment's activity.
     */
    private fun initPresenter() {
        val ctx = activity ?: return
        // The version code is turned into a string, so for example 1234 becomes "1234". The
        // registry and gateway are also built from the application context.
        presenter = DebugPresenterFactory.createDebugSettingsPresenter(
            ctx.applicationContext,
            this,
            "Firebase",
            createReceiverRegistry(ctx.applicationContext),
            createGateway(ctx.applicationContext),
            PackageInfoReader.getVersionCode(ctx).toString(),
        )
    }

    /**
     * setLoggingEnabled writes this switch without detaching the listener, unlike the silent
     * setters below.
     */
    private fun bindDebugSwitch() =
        getBinding.debugSwitch.setOnCheckedChangedListener { b, c -> onDebugSwitchToggled(b, c) }

    private fun onDebugSwitchToggled(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) {
        presenter.toggleBetaIndicator(isChecked)
    }

    /**
     * The two web toggles forward to different presenter methods: one goes to
     * toggleAssistanceStopParkingDebug and two goes to toggleStartWalkingAsTriggerActivity.
     */
    private fun bindWebToggles() {
        getBinding.webToggleOne.setOnCheckedChangedListener { b, c -> onWebToggleOne(b, c) }
        getBinding.webToggleTwo.setOnCheckedChangedListener { b, c -> onWebToggleTwo(b, c) }
    }

    private fun onWebToggleOne(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) = presenter.toggleAssistanceStopParkingDebug(isChecked)

    private fun onWebToggleTwo(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) = presenter.toggleStartWalkingAsTriggerActivity(isChecked)

    /**
     * Each call attaches listeners to its own views, and no view is bound twice here, so the order
     * of these calls does not change behaviour. The three environment buttons are not wired here;
     * resetSettings wires them.
     */
    private fun bindAllToggles() {
        bindLocalFeatureRows()
        bindBaseUrlSwitch()
        bindParkingZoneSearchSwitch()
        bindSearchUrlSwitch()
        bindWebToggles()
        bindSolteTraRow()
        bindPaymentRows()
        bindLoginRequiredRows()
        bindOnboardingActivityRows()
        bindOnboardingDialogRows()
        bindOnboardingSlideRows()
        bindFeatureUnavailableRow()
        bindMessageRows()
        bindPlusRows()
        bindDebugSwitch()
        bindUiComponentsRow()
    }

    /**
     * Only forwards the tap to presenter.onTriggerSync.
     */
    private fun bindUiComponentsRow() =
        bindActionRow(getBinding.uiComponentsLayout, ResourceIds2.x0) { presenter.onTriggerSync() }

    /**
     * When an OnboardingFragment is already registered under its tag, that instance is shown again
     * and step is ignored. The step only reaches OnboardingFragment.newInstance when a new
     * fragment is created, and it defaults to Start.
     */
    private fun showOnboardingStep(step: OnboardingStartStep = OnboardingStartStep.Start) {
        val f = activityFragmentManager?.findFragmentByTag(OnboardingFragment.tag)
        // The safe cast also falls back to a new instance when the tag belongs to a fragment of
        // another type.
        showFragment(f as? OnboardingFragment ?: OnboardingFragment.newInstance(step), OnboardingFragment.tag)
    }

    private fun showOnboardingSlideDialog(slide: OnboardingSlide) {
        // As with showOnboardingStep, a fragment found by tag keeps the slide it was created with.
        // For example, opening the map slide and then the other slide shows the map slide again.
        val f = activityFragmentManager?.findFragmentByTag(OnboardingSlideFragment.tag)
        showFragment(
            f as? OnboardingSlideFragment ?: OnboardingSlideFragment.newInstance(slide),
            OnboardingSlideFragment.tag,
        )
    }

    private fun fetchPushToken(onToken: (String) -> Unit) {
        // The listener runs later, on task completion. By then the view may be gone, and each
        // callback that reads presenter or binding depends on the fragment still being set up.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // A failed task skips onToken entirely, and no error is reported to the caller.
                onToken(task.result!!)
            }
        }
    }

    /**
     * The token reaches presenter.onSignOutAndOpenDeveloperTools only after a successful fetch.
     */
    private fun registerPushToken() = fetchPushToken { presenter.onSignOutAndOpenDeveloperTools(it) }

    /**
     * The token reaches presenter.onSignOutAndClose only after a successful fetch.
     */
    private fun unregisterPushToken() = fetchPushToken { presenter.onSignOutAndClose(it) }

    private fun showInputDialog(
        title: String,
        hint: String,
        existing: String,
        callback: InputListener,
    ) {
        // Does nothing without an attached activity, so neither the dialog nor the callback is
        // created.
        activity ?: return
        val f = activityFragmentManager?.findFragmentByTag(InputDialogFragment.TAG)
        // A reused dialog keeps the title, hint and text it was first created with. The new
        // arguments and resource strings apply only to a fresh instance.
        val dialog = (f as? InputDialogFragment) ?: InputDialogFragment.newInstance(
            titleText = title,
            inputHintText = hint,
            inputText = existing,
            inputErrorText = getStringResource(ResourceIds2.T),
            negativeButtonText = getStringResource(ResourceIds2.Q1),
            positiveButtonText = getStringResource(ResourceIds2.X2),
        )
        // Set on both a new and a reused dialog, so the latest callback always replaces any
        // earlier one.
        dialog.setInputListener(callback)
        showFragment(dialog, InputDialogFragment.TAG)
    }

    private fun startActivityWithTransition(intent: Intent) {
        // CLEAR_TASK together with NEW_TASK removes every activity in the target task, which can
        // include the one hosting this fragment.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        // The transition override needs an activity, so it is skipped when the fragment is
        // detached. The intent has already been started by then.
        val a = activity ?: return
        // Passes BaseActivity2.colorSecondary and colorError as the enter and exit animation
        // arguments of overridePendingTransition.
        a.overridePendingTransition(BaseActivity2.colorSecondary, BaseActivity2.colorError)
    }

    /**
     * Builds an explicit intent for cls and launches it with the same task-clearing flags and
     * transition.
     */
    private fun startActivityOf(cls: Class<*>) {
        startActivityWithTransition(Intent(activity, cls))
    }

    private fun startRegisterActivity(step: OnboardingStartStep) {
        val intent = Intent(activity, OnboardingRegisterActivity::class.java)
        // The step travels as an extra under the key "start_step". Unlike showOnboardingStep,
        // every call starts a fresh activity, so the step always applies.
        intent.putExtra("start_step", step)
        startActivityWithTransition(intent)
    }

    /**
     * These forwarders back the alternate handlers that the silent setters restore after writing a
     * switch.
     */
    private fun forwardBaseUrlToggle(checked: Boolean) = presenter.toggleCustomBaseUrl(checked)

    private fun forwardSearchUrlToggle(checked: Boolean) = presenter.toggleCustomWebPageBaseUrl(checked)

    private fun forwardParkingZoneToggle(checked: Boolean) = presenter.toggleCustomParkingZoneSearchBaseUrl(checked)

    private fun forwardDebugToggle(checked: Boolean) = presenter.toggleBetaIndicator(checked)

    private fun forwardWebToggleTwo(checked: Boolean) = presenter.toggleStartWalkingAsTriggerActivity(checked)

    private fun forwardWebToggleOne(checked: Boolean) = presenter.toggleAssistanceStopParkingDebug(checked)

    /**
     * This is the handler setCustomBaseUrlChecked restores after its silent write. It ends at the
     * same presenter call as onBaseUrlSwitchToggled.
     */
    private fun onBaseUrlToggled(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) = forwardBaseUrlToggle(isChecked)

    /**
     * No-op listener installed by setCustomBaseUrlChecked while it writes the switch.
     */
    private fun ignoreToggle(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) {}

    /**
     * No-op listener installed by setDebugOverlay while it writes localFeatureSwitch.
     */
    private fun ignoreToggleAlt(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) {}

    /**
     * Restored by setDebugLogging after its silent write to the parking zone switch.
     */
    private fun onParkingZoneToggleAlt(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) = forwardParkingZoneToggle(isChecked)

    /**
     * Applies one visibility to all five custom-URL views. false makes them GONE, so they also
     * take no layout space. hideProgress passes true, while exportDatabase and showParkingZones
     * pass false.
     */
    private fun setCustomFieldsVisible(visible: Boolean) {
        getBinding.customBaseUrlSwitch.visibility = if (visible) View.VISIBLE else View.GONE
        getBinding.customParkingZoneSearchUrlSwitchDivider.visibility = if (visible) View.VISIBLE else View.GONE
        getBinding.customParkingZoneSearchUrlSwitch.visibility = if (visible) View.VISIBLE else View.GONE
        getBinding.customWebPageBaseUrlSwitchDivider.visibility = if (visible) View.VISIBLE else View.GONE
        getBinding.customWebPageBaseUrlSwitch.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * No-op listener installed by setAnalyticsEnabled while it writes customWebPageBaseUrlSwitch.
     */
    private fun ignoreToggleB(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) {}

    /**
     * Restored by setAnalyticsEnabled and reaches presenter.toggleCustomWebPageBaseUrl.
     */
    private fun onSearchUrlToggled(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) = forwardSearchUrlToggle(isChecked)

    /**
     * No-op listener installed by setDebugLogging while it writes the parking zone switch.
     */
    private fun ignoreToggleC(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) {}

    /**
     * Restored by setDebugOverlay and makes the same presenter call as onLocalFeatureToggled.
     */
    private fun onDebugToggleAlt(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) = presenter.onDebugOverlayChanged(isChecked)

    /**
     * Initial forwarder. setCustomBaseUrlChecked later swaps in onBaseUrlToggled, which has the
     * same effect.
     */
    private fun bindBaseUrlSwitch() =
        getBinding.customBaseUrlSwitch.setOnCheckedChangedListener { b, c -> onBaseUrlSwitchToggled(b, c) }

    private fun onBaseUrlSwitchToggled(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) = presenter.toggleCustomBaseUrl(isChecked)

    /**
     * Initial forwarder. setAnalyticsEnabled later swaps in onSearchUrlToggled, which has the same
     * effect.
     */
    private fun bindSearchUrlSwitch() =
        getBinding.customWebPageBaseUrlSwitch.setOnCheckedChangedListener { b, c -> onSearchUrlSwitchToggled(b, c) }

    private fun onSearchUrlSwitchToggled(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) = presenter.toggleCustomWebPageBaseUrl(isChecked)

    /**
     * Binds four rows, each forwarding to one presenter method with no arguments.
     */
    private fun bindPaymentRows() {
        bindActionRow(getBinding.directPaymentSetupPaypalLayout, ResourceIds2.X) { presenter.onDismissDialog() }
        bindActionRow(getBinding.directPaymentShowDirectPaymentFailedLayout, ResourceIds2.W) { presenter.restartApp() }
        bindActionRow(getBinding.directPaymentShowGooglePayConfirmLayout, ResourceIds2.Y) { presenter.onOpenSettings() }
        bindActionRow(getBinding.directPaymentShowPaymentCardNotAddedLayout, ResourceIds2.Z) { presenter.onShowDebugMenu() }
    }

    /**
     * Used only once resetSettings has attached it to firstButton.
     */
    private fun onFirstButtonClicked(view: View) {
        presenter.onUseDefaultEnvironment()
    }

    private fun onSecondButtonClicked(view: View) {
        presenter.onUseDevEnvironment()
    }

    private fun onThirdButtonClicked(view: View) {
        presenter.onResetSettings()
    }

    /**
     * Writes debugSwitch while the forwarding listener from bindDebugSwitch stays attached.
     */
    override fun setLoggingEnabled(enabled: Boolean) {
        getBinding.debugSwitch.setChecked(enabled)
    }

    /**
     * Reuses a PaymentCardNotAddedFragment found by tag, otherwise creates one, then shows it
     * under the same tag.
     */
    override fun showDebugMenu() {
        var f = activityFragmentManager
            ?.findFragmentByTag(PaymentCardNotAddedFragment.TAG) as? PaymentCardNotAddedFragment
        if (f == null) f = PaymentCardNotAddedFragment.newInstance()
        showFragment(f, PaymentCardNotAddedFragment.TAG)
    }

    /**
     * Writes webToggleTwo directly while its forwarding listener stays attached.
     */
    override fun setMockLocation(enabled: Boolean) {
        getBinding.webToggleTwo.setChecked(enabled)
    }

    /**
     * The given string becomes the summary shown on customWebPageBaseUrlSwitch.
     */
    override fun setPushToken(url: String) {
        getBinding.customWebPageBaseUrlSwitch.setSummary(url)
    }

    /**
     * Reuses a PlusSignUpFragment2 found by tag, otherwise creates one.
     */
    override fun clearCache() {
        val f = activityFragmentManager?.findFragmentByTag(PlusSignUpFragment2.tag)
        showFragment(f as? PlusSignUpFragment2 ?: PlusSignUpFragment2.newInstance(), PlusSignUpFragment2.tag)
    }

    /**
     * Until the presenter calls this, the three buttons have no click listeners from this class.
     * Calling it again only replaces them.
     */
    override fun resetSettings() {
        getBinding.firstButton.setOnClickListener { onFirstButtonClicked(it) }
        getBinding.secondButton.setOnClickListener { onSecondButtonClicked(it) }
        getBinding.thirdButton.setOnClickListener { onThirdButtonClicked(it) }
    }

    /**
     * Starts the register activity at the BillingInfo step, clearing the current task.
     */
    override fun showFeatureFlags() {
        startRegisterActivity(OnboardingStartStep.BillingInfo)
    }

    /**
     * Detach the forwarding listener before setChecked so a presenter-driven state change is not
     * echoed back to presenter.toggleCustomBaseUrl; the forwarding listener is restored afterwards. Reversing the
     * order would report the value back to the presenter.
     */
    override fun setCustomBaseUrlChecked(enabled: Boolean) {
        getBinding.customBaseUrlSwitch.setOnCheckedChangedListener { b, c -> ignoreToggle(b, c) }
        getBinding.customBaseUrlSwitch.setChecked(enabled)
        getBinding.customBaseUrlSwitch.setOnCheckedChangedListener { b, c -> onBaseUrlToggled(b, c) }
    }

    /**
     * Shows the onboarding fragment at NotCompleted, unless one already exists under the tag.
     */
    override fun refreshConfiguration() {
        showOnboardingStep(OnboardingStartStep.NotCompleted)
    }

    /**
     * Writes webToggleOne directly while its forwarding listener stays attached.
     */
    override fun setStrictMode(enabled: Boolean) {
        getBinding.webToggleOne.setChecked(enabled)
    }

    /**
     * Builds a PaymentMethod step from BankID, a fixed address and a resource string. It takes
     * effect only if no OnboardingFragment is already registered.
     */
    override fun openLogs() {
        showOnboardingStep(
            OnboardingStartStep.PaymentMethod(
                PaymentMethod.BankID,
                "https://test.app.example/appviews/mypages/paymentmethods?locale=en_SE",
                getStringResource(ResourceIds2.C3),
            ),
        )
    }

    /**
     * Reuses a PlusOptOutFragment found by tag, otherwise creates one.
     */
    override fun logout() {
        val f = activityFragmentManager?.findFragmentByTag(PlusOptOutFragment.tag)
        showFragment(f as? PlusOptOutFragment ?: PlusOptOutFragment.newInstance(), PlusOptOutFragment.tag)
    }

    /**
     * Reuses a SelectTimeSheet found by tag, otherwise creates one.
     */
    override fun restartApp() {
        val f = activityFragmentManager?.findFragmentByTag(SelectTimeSheet.TAG)
        showFragment(f as? SelectTimeSheet ?: SelectTimeSheet.newInstance(), SelectTimeSheet.TAG)
    }

    override fun exportDatabase() {
        // Checks the ViewIds.tb option in contentSwitcher, then hides the custom-URL views.
        getBinding.contentSwitcher.check(ViewIds.tb)
        setCustomFieldsVisible(false)
    }

    override fun clearUserData() {
        // Signs out with the current push token. Nothing is sent if the token fetch fails.
        fetchPushToken { presenter.onSignOut(it) }
    }

    /**
     * A new DialogConfig is built on each call, with the title read from ResourceIds2.O.
     */
    override fun getDialogConfig(): DialogConfig? = DialogConfig(getStringResource(ResourceIds2.O), null, true)

    /**
     * A newly created fragment always starts from PlusFeature.Menu, while a reused one keeps its
     * own feature.
     */
    override fun showNotificationTest() {
        val f = activityFragmentManager?.findFragmentByTag(PlusSignUpFromFeatureFragment.tag)
        showFragment(
            f as? PlusSignUpFromFeatureFragment ?: PlusSignUpFromFeatureFragment.newInstance(PlusFeature.Menu),
            PlusSignUpFromFeatureFragment.tag,
        )
    }

    /**
     * Reuses a PaymentMethodsFragment found by tag, otherwise creates one.
     */
    override fun triggerSync() {
        val f = activityFragmentManager?.findFragmentByTag(PaymentMethodsFragment.tag)
        showFragment(f as? PaymentMethodsFragment ?: PaymentMethodsFragment.newInstance(), PaymentMethodsFragment.tag)
    }

    /**
     * The dialog opens prefilled with inputText. Submitting forwards the entered text, and
     * cancelling disables the custom parking zone search URL.
     */
    override fun setServerUrl(inputText: String) {
        showInputDialog(
            getStringResource(ResourceIds2.P),
            getStringResource(ResourceIds2.Q),
            inputText,
            object : InputListener {
                override fun onInputSubmitted(input: String) = presenter.useCustomParkingZoneSearchBaseUrl(input)

                override fun onCanceled() = presenter.disableCustomParkingZoneSearchBaseUrl()
            },
        )
    }

    /**
     * Submitting sets a custom base URL from the input, and cancelling disables it.
     */
    override fun setApiKey(inputText: String) {
        showInputDialog(
            getStringResource(ResourceIds2.R),
            getStringResource(ResourceIds2.S),
            inputText,
            object : InputListener {
                override fun onInputSubmitted(input: String) = presenter.useCustomBaseUrl(input)

                override fun onCanceled() = presenter.disableCustomBaseUrl()
            },
        )
    }

    override fun setDebugOverlay(enabled: Boolean) {
        // Same pattern as the other silent setters: a no-op listener is swapped in while the
        // switch is set programmatically, so presenter.onDebugOverlayChanged only sees toggles made by the user.
        getBinding.localFeatureSwitch.setOnCheckedChangedListener { b, c -> ignoreToggleAlt(b, c) }
        getBinding.localFeatureSwitch.setChecked(enabled)
        getBinding.localFeatureSwitch.setOnCheckedChangedListener { b, c -> onDebugToggleAlt(b, c) }
    }

    /**
     * Reuses a SetupPayPalFragment found by tag, otherwise creates one.
     */
    override fun dismissDialog() {
        val f = activityFragmentManager?.findFragmentByTag(SetupPayPalFragment.tag)
        showFragment(
            f as? SetupPayPalFragment ?: SetupPayPalFragment.newInstance(),
            SetupPayPalFragment.tag,
        )
    }

    override fun setAnalyticsEnabled(enabled: Boolean) {
        // The no-op listener keeps setChecked from calling presenter.toggleCustomWebPageBaseUrl; without it, pushing state
        // into the view would trigger another presenter update.
        getBinding.customWebPageBaseUrlSwitch.setOnCheckedChangedListener { b, c -> ignoreToggleB(b, c) }
        getBinding.customWebPageBaseUrlSwitch.setChecked(enabled)
        getBinding.customWebPageBaseUrlSwitch
            .setOnCheckedChangedListener { b, c -> onSearchUrlToggled(b, c) }
    }

    /**
     * Order matters: the presenter must exist before bindAllToggles, because every click and
     * checked-change lambda calls presenter, and presenter.start() runs last so its view callbacks
     * find the listeners already bound.
     */
    override fun onContentCreated(view: View) {
        // super runs first so the base class finishes its own content setup before the presenter
        // is created.
        super.onContentCreated(view)
        initPresenter()
        bindAllToggles()
        presenter.start()
    }

    /**
     * Uses the default Start step, which applies only when no OnboardingFragment exists yet.
     */
    override fun openDeveloperTools() {
        showOnboardingStep()
    }

    /**
     * Reuses a LocalFeatureConfigurationFragment found by tag, otherwise creates one.
     */
    override fun reloadFeatures() {
        val f = activityFragmentManager?.findFragmentByTag(LocalFeatureConfigurationFragment.TAG)
        showFragment(
            f as? LocalFeatureConfigurationFragment ?: LocalFeatureConfigurationFragment
                .newInstance(),
            LocalFeatureConfigurationFragment.TAG,
        )
    }

    /**
     * Shows the onboarding fragment at the BankID step, unless one already exists.
     */
    override fun showNetworkInfo() {
        showOnboardingStep(OnboardingStartStep.BankID)
    }

    /**
     * The given string becomes the summary shown on customBaseUrlSwitch.
     */
    override fun setVersionOverride(url: String) {
        getBinding.customBaseUrlSwitch.setSummary(url)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?,
    ): View {
        // registerContentListener is called before inflating, and binding is stored before the
        // root view is returned. attachToRoot is false because the fragment system adds the
        // returned view to container itself.
        registerContentListener()
        return FragmentDebugSettingsBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Cleared after super so the binding is released with the view. Any later getBinding read
        // throws.
        binding = null
    }

    /**
     * Unlike showFeatureFlags, which starts an activity, this shows the BillingInfo step inside
     * the onboarding fragment.
     */
    override fun showAboutScreen() {
        showOnboardingStep(OnboardingStartStep.BillingInfo)
    }

    override fun clearSession() {
        // Requires an AppCompatActivity host and does nothing otherwise.
        val a = activity as? AppCompatActivity ?: return
        PlusOfferPresenter(a).showIntro("4 kr")
    }

    /**
     * A reused MessageFragment keeps its original message, and the new message is used only for a
     * fresh instance.
     */
    override fun showMessage(message: Message) {
        val f = activityFragmentManager?.findFragmentByTag(MessageFragment.tag)
        showFragment(f as? MessageFragment ?: MessageFragment.newInstance(message), MessageFragment.tag)
    }

    /**
     * Suppresses presenter.toggleCustomParkingZoneSearchBaseUrl while the presenter sets this switch, then restores the forwarding
     * listener.
     */
    override fun setDebugLogging(enabled: Boolean) {
        getBinding.customParkingZoneSearchUrlSwitch
            .setOnCheckedChangedListener { b, c -> ignoreToggleC(b, c) }
        getBinding.customParkingZoneSearchUrlSwitch.setChecked(enabled)
        getBinding.customParkingZoneSearchUrlSwitch
            .setOnCheckedChangedListener { b, c -> onParkingZoneToggleAlt(b, c) }
    }

    /**
     * Uses the same PaymentMethod step as openLogs, but in a new register activity, so the step
     * always applies.
     */
    override fun openMap() {
        startRegisterActivity(
            OnboardingStartStep.PaymentMethod(
                PaymentMethod.BankID,
                "https://test.app.example/appviews/mypages/paymentmethods?locale=en_SE",
                getStringResource(ResourceIds2.C3),
            ),
        )
    }

    /**
     * Reuses a CreateAccountFragment found by tag, otherwise creates one.
     */
    override fun showPaymentTest() {
        val f = activityFragmentManager?.findFragmentByTag(CreateAccountFragment.tag)
        showFragment(f as? CreateAccountFragment ?: CreateAccountFragment.newInstance(), CreateAccountFragment.tag)
    }

    /**
     * Starts the welcome activity in a cleared task.
     */
    override fun close() {
        startActivityOf(OnboardingWelcomeActivity::class.java)
    }

    /**
     * Starts the register activity at the BankID step, clearing the current task.
     */
    override fun showProgress() {
        startRegisterActivity(OnboardingStartStep.BankID)
    }

    override fun hideProgress() {
        // This is the only content-switcher callback that shows the custom-URL views.
        getBinding.contentSwitcher.check(ViewIds.e1)
        setCustomFieldsVisible(true)
    }

    override fun showParkingZones() {
        // Checks ViewIds.Sc in contentSwitcher and hides the custom-URL views, like
        // exportDatabase.
        getBinding.contentSwitcher.check(ViewIds.Sc)
        setCustomFieldsVisible(false)
    }

    override fun showError(url: String) {
        // The given string becomes the summary on customParkingZoneSearchUrlSwitch.
        getBinding.customParkingZoneSearchUrlSwitch.setSummary(url)
    }

    /**
     * Reuses a GooglePayDialogFragment found by tag, otherwise creates one.
     */
    override fun openSettings() {
        val f = activityFragmentManager?.findFragmentByTag(GooglePayDialogFragment.TAG)
        showFragment(f as? GooglePayDialogFragment ?: GooglePayDialogFragment.newInstance(), GooglePayDialogFragment.TAG)
    }

    /**
     * Submitting sets a custom web page base URL from the input, and cancelling disables it.
     */
    override fun setLanguage(inputText: String) {
        showInputDialog(
            getStringResource(ResourceIds2.U),
            getStringResource(ResourceIds2.V),
            inputText,
            object : InputListener {
                override fun onInputSubmitted(input: String) = presenter.useCustomWebPageBaseUrl(input)

                override fun onCanceled() = presenter.disableCustomWebPageBaseUrl()
            },
        )
    }
}
