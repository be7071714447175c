/*
 * A base Conductor screen (via BaseDialogController) that shows and hides dialog fragments on the
 * activity's fragment manager and relays app events as broadcasts within the app. Each show method
 * looks up a fragment by its tag, reuses it if found, or creates one and hands it to showFragment,
 * which never shows a fragment that is already added. onEvent sends a broadcast; the inner
 * EventReceiver maps it back to an AppEvent and passes it to onEventReceived for subclasses. The
 * receiver is registered on attach and when content is created, and unregistered when the view is
 * destroyed or the screen detaches.
 */
package se.drareto.client.android.base.screen

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.AnimatorChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import debug.ui.DebugFeatureFlags
import app.widget.ActionListener
import errors.BaseScreen
import errors.DialogCallback
import app.widget.DismissListener
import app.events.AppEvent
import app.events.EventListener
import app.featureunavailable.FeatureUnavailableFragment
import app.parking.ParkingType
import app.platform.AppIdProvider
import app.resources.ResourceIds
import app.resources.ResourceIds2
import app.resources.ViewIds
import app.screens.BaseDialogController
import app.screens.Callback
import app.unauth.UnauthorizedFragment
import app.view.registerReceiverCompat
import se.drareto.client.android.base.feature.onboarding.OnboardingFragment
import se.drareto.client.android.base.feature.onboarding.OnboardingStartStep

/**
 * Implements BaseScreen's dialog calls and EventListener's event sending on top of
 * BaseDialogController.
 */
abstract class BaseScreenFragment(args: Bundle) : BaseDialogController(args), BaseScreen, EventListener {

    /**
     * With no arguments, an empty Bundle is passed to the main constructor.
     */
    constructor() : this(Bundle())

    // region == Members

    private var contentView: View? = null

    // endregion

    // region == Lifecycle

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The receiver can already exist here if content was created first; registerEventReceiver
        // then does nothing.
        registerEventReceiver()
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Dropping the receiver with the view means onDetach finds eventReceiver already null, so
        // its second unregister call does nothing.
        unregisterEventReceiver()
    }

    override fun onDetach(activity: Activity) {
        super.onDetach(activity)
        unregisterEventReceiver()
    }

    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        // Stays null when the view has no child with this id, and then showProgress and
        // dismissDialogs do nothing.
        contentView = view.findViewById(ViewIds.contentView)
        // This registers again after a new view is created, because onDestroyView cleared the
        // receiver.
        registerEventReceiver()
    }

    // endregion

    // region == BaseScreen

    override fun showOfflineDialog() {
        // The safe cast means a fragment under this tag of another type is not reused, and a new
        // one is created instead.
        val fragment = (activityFragmentManager?.findFragmentByTag(OnboardingFragment.tag) as? OnboardingFragment)
            ?: OnboardingFragment.newInstance(OnboardingStartStep.NotCompleted)
        showFragment(fragment, OnboardingFragment.tag)
    }

    override fun showLoginRequiredDialog(expressParkingAllowed: Boolean) {
        // A found fragment keeps the expressParkingAllowed value it was built with, and the
        // argument only reaches a new instance.
        val fragment = (activityFragmentManager?.findFragmentByTag(LoginRequiredFragment.tag) as? LoginRequiredFragment)
            ?: LoginRequiredFragment.newInstance(expressParkingAllowed)
        showFragment(fragment, LoginRequiredFragment.tag)
    }

    override fun showLoadingDialog() {
        // No type check here, so any fragment under the tag is reused; showFragment still shows
        // only DialogFragment instances.
        val fragment = activityFragmentManager?.findFragmentByTag(LoadingDialogFragment.tag)
            ?: LoadingDialogFragment.create()
        showFragment(fragment, LoadingDialogFragment.tag)
    }

    /**
     * Dismissing while allowing state loss lets this run even after the activity has saved its
     * state.
     */
    override fun hideProgress() {
        (activityFragmentManager
            ?.findFragmentByTag(LoadingDialogFragment.tag) as? DialogFragment)
            ?.dismissAllowingStateLoss()
    }

    override fun showProgress() {
        // Makes the content view visible, nothing more.
        contentView?.visibility=View.VISIBLE
    }

    override fun dismissDialogs() {
        // Hides the content view with GONE, so it takes no layout space.
        contentView?.visibility=View.GONE
    }


    override fun attachPresenter(listener: DialogCallback) {
        // A new fragment is shown right away, a found one is left as it is, and both get the
        // listener below.
        val dialog = (activityFragmentManager
            ?.findFragmentByTag(UnauthorizedFragment.tag) as? UnauthorizedFragment) ?: run {
            UnauthorizedFragment.newInstance().also {
                showFragment(it, UnauthorizedFragment.tag)
            }
        }

        dialog.setListener(listener)
    }

    override fun showFeatureUnavailableDialog(message: String?) {
        // The message only reaches a newly created fragment; a found one keeps its own text.
        val fragment = (activityFragmentManager
            ?.findFragmentByTag(FeatureUnavailableFragment.tag) as? FeatureUnavailableFragment)
            ?: FeatureUnavailableFragment.newInstance(message)
        showFragment(fragment, FeatureUnavailableFragment.tag)
    }

    override fun showError(
        message: String,
        listener: ActionListener?
    ) {
        // A found MessageFragment keeps its earlier message, and its listener is replaced only
        // when a non-null one is given.
        val dialog = (activityFragmentManager
            ?.findFragmentByTag(MessageFragment.tag) as? MessageFragment) ?: run {
            MessageFragment.newInstance(message).also {
                showFragment(it, MessageFragment.tag)
            }
        }

        listener?.let { callback ->
            dialog.setListener(callback)
        }
    }

    override fun showMessage(
        title: String?,
        message: String,
        okButtonText: String?,
        listener: DismissListener?,
        linkifyMessage: Boolean
    ) {
        // As with showError, the arguments shape only a new dialog; a non-null listener still
        // replaces the dismiss listener.
        val dialog = (activityFragmentManager
            ?.findFragmentByTag(MessageDialogFragment.tag) as? MessageDialogFragment) ?: run {
            MessageDialogFragment.create(title, message, okButtonText, linkifyMessage)
                .also {
                    showFragment(it, MessageDialogFragment.tag)
                }
        }
        listener?.let { callback ->
            dialog.setDismissListener(callback)
        }
    }

    override fun showNetworkError() {
        // No listener is passed, so a MessageFragment that is already shown keeps its listener.
        showError(getStringResource(ResourceIds2.toastText))
    }

    // endregion

    // region == EventListener

    override fun onEvent(event: AppEvent) {
        // The event name is used as the broadcast action, which EventReceiver turns back into the
        // event.
        val intent = Intent(event.name)
        // Limiting the intent to the app's own package keeps the broadcast inside this app.
        intent.setPackage(AppIdProvider.getApplicationId())
        // Nothing is sent while the screen has no activity.
        activity?.sendBroadcast(intent)
    }

    // endregion

    open fun onEventReceived(event: AppEvent) {
        /* no-op */
    }

    // region == Internals event receiver

    private fun registerEventReceiver() {
        // Registration is guarded by the null check because onAttach and onContentCreated can both
        // run for the same instance. Without it the same fragment would get a second receiver for
        // every event.
        if (eventReceiver == null) {
            // The field is set before registerEvents because registerEvent reads eventReceiver,
            // not a parameter.
            eventReceiver = EventReceiver()
            registerEvents()
        }
    }

    /**
     * Null means no receiver is registered at the moment.
     */
    private var eventReceiver: EventReceiver? = null

    private fun unregisterEventReceiver() {
        eventReceiver?.let { receiver ->
            activity?.apply {
                unregisterReceiver(receiver)
            }
            // Clearing the field lets the next registerEventReceiver call create and register a
            // fresh receiver.
            eventReceiver = null
        }
    }

    private fun registerEvents() {
        // One receiver instance is registered once per event in AppEvent.getAll(), so a single
        // unregisterReceiver call removes all of them.
        AppEvent.getAll().forEach { event ->
            registerEvent(event)
        }
    }

    private fun registerEvent(event: AppEvent) {
        activity?.apply {
            // Registration goes through the activity and is skipped while the screen has no
            // activity.
            registerReceiverCompat(
                eventReceiver,
                IntentFilter(event.name),
                false
            )
        }
    }

    // Maps received broadcast actions back to app events
    inner class EventReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Broadcasts with no action or an unknown event name are dropped, so onEventReceived
            // only ever sees values from AppEvent.findByName.
            val action = intent?.action ?: return
            val event = AppEvent.findByName(action) ?: return
            onEventReceived(event)
        }
    }

    // endregion

    // region == Helpers for subclasses

    protected fun hideKeyboard(view: View?) {
        view?.apply {
            clearFocus()
            // A failed cast or missing activity makes imm null, and hiding is then skipped after
            // focus is cleared.
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            // The window token ties the request to the view's window, and 0 passes no extra flags.
            imm?.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    protected fun canCommit(): Boolean {
        val activity = activity ?: return false
        val fragmentManager = activityFragmentManager ?: return false
        // The != false check returns false when state is saved and also when isStateSaved is not
        // false for any other reason.
        if (fragmentManager.isStateSaved != false) return false
        // True only when every check passes; for example, a finishing activity alone makes the
        // result false.
        return !activity.isDestroyed && !activity.isFinishing
                && !isBeingDestroyed && !isDestroyed && isAttached
    }

    protected fun showFragment(fragment: Fragment, tag: String) {
        val activity = activity ?: return
        val fragmentManager = activityFragmentManager ?: return
        // The isAdded check is what lets the show methods pass a reused fragment here without
        // showing it twice.
        if (!fragment.isAdded && !activity.isFinishing) {
            // Only DialogFragment instances are shown, and an IllegalStateException from show is
            // ignored, so the dialog silently does not appear.
            try {
                (fragment as? DialogFragment)?.show(fragmentManager, tag)
            } catch (ex: IllegalStateException) {
                // no-op
            }
        }
    }

    protected fun removeFragment(tag: String) {
        // A missing tag makes this a no-op.
        val fragment = activityFragmentManager
            ?.findFragmentByTag(tag) ?: return
        // A plain commit is used here, unlike the state-loss-tolerant dismiss in hideProgress;
        // canCommit reports whether state is already saved.
        activityFragmentManager
            ?.beginTransaction()
            ?.remove(fragment)
            ?.commit()
    }

    protected fun getLogo(featureFlags: DebugFeatureFlags?, parkingType: ParkingType? = null): Int {
        // Example: enabled flags with Express give featureExpressLogo, enabled flags with a null
        // type give featureLogo, and null flags give defaultLogo.
        return if (featureFlags?.isFeatureEnabled(false) == true) {
            when (parkingType) {
                ParkingType.Express -> {
                    ResourceIds.featureExpressLogo
                }
                else -> {
                    ResourceIds.featureLogo
                }
            }
        } else {
            ResourceIds.defaultLogo
        }
    }

    protected fun showOkDialog(
        title: String?,
        message: String,
        listener: DismissListener? = null,
        iconRes: Int? = null
    ) {
        val dialog = (activityFragmentManager
            ?.findFragmentByTag(MessageDialogFragment.tag) as? MessageDialogFragment) ?: run {
            // The icon is passed by name so the other create parameters keep their defaults.
            MessageDialogFragment.create(title, message, imageResId = iconRes)
                .also {
                    showFragment(it, MessageDialogFragment.tag)
                }
        }
        listener?.let { callback ->
            dialog.setDismissListener(callback)
        }
    }

    protected fun showConfirmDialog(
        title: String?,
        message: String,
        positiveButtonText: String,
        negativeButtonText: String?,
        iconRes: Int?,
        callback: Callback?
    ) {
        // A found confirm dialog keeps its texts and icon; only a non-null callback is set on it.
        val dialog = (activityFragmentManager
            ?.findFragmentByTag(ConfirmDialogFragment.tag) as? ConfirmDialogFragment) ?: run {
            ConfirmDialogFragment.create(title, message, positiveButtonText, negativeButtonText, iconRes)
                .also {
                    showFragment(it, ConfirmDialogFragment.tag)
                }
        }
        callback?.let {
            dialog.setListener(it)
        }
    }

    protected fun navigateTo(
        controller: BaseScreenFragment,
        tag: String? = null,
        animatorChangeHandler: AnimatorChangeHandler = HorizontalChangeHandler()
    ) {
        // The tag is added only when given, so untagged pushes stay untagged.
        val action = RouterTransaction.with(controller)
        tag?.let { action.tag(it) }
        // The same change handler runs on push and pop, so going back plays the same animation; by
        // default a new HorizontalChangeHandler is made for each call.
        router.pushController(action
            .pushChangeHandler(animatorChangeHandler)
            .popChangeHandler(animatorChangeHandler))
    }

    // endregion
}
