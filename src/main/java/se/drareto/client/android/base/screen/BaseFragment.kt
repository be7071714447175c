/*
 * Gives full-screen fragments the same pop-up handling as the dialog base: each show method looks
 * up a dialog by its class tag in the parent fragment manager, reuses it or creates a new one, and
 * shows it through showFragment. Listeners are then set on whichever instance is current. Unlike
 * the dialog base, showError, showLoadingDialog, hideProgress and showNetworkError have no isAdded
 * check before touching parentFragmentManager. No dialog window is configured, and showProgress
 * and dismissDialogs are not overridden. App events are rebroadcast as intents limited to the
 * app's package.
 */
package se.drareto.client.android.base.screen

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.widget.ActionListener
import errors.BaseScreen
import errors.DialogCallback
import app.widget.DismissListener
import app.events.AppEvent
import app.events.EventListener
import app.featureunavailable.FeatureUnavailableFragment
import app.platform.AppIdProvider
import se.drareto.client.android.R
import app.unauth.UnauthorizedFragment

abstract class BaseFragment : Fragment(), BaseScreen, EventListener {

    /**
     * Clears focus first; the keyboard is hidden only when a context yields an InputMethodManager.
     */
    protected fun hideKeyboard(view: View) {
        view.clearFocus()
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE)
        (imm as? InputMethodManager)?.hideSoftInputFromWindow(
            view.windowToken,
            0
        )
    }

    /**
     * Only a DialogFragment that is not yet added is shown. An IllegalStateException from show(),
     * such as after state has been saved, is swallowed, and the call does nothing.
     */
    protected fun showFragment(fragment: Fragment, fragmentTag: String) {
        if (fragment.isAdded.not()) {
            try {
                (fragment as? DialogFragment)?.show(parentFragmentManager, fragmentTag)
            } catch (e: IllegalStateException) {
                // The fragment manager may no longer accept transactions
            }
        }
    }

    protected fun showOkDialog(
        title: String,
        message: String,
        dismissListener: DismissListener? = null,
        iconImageResId: Int? = null
    ) {

        val tag = MessageDialogFragment.tag
        val fragment = parentFragmentManager.findFragmentByTag(tag) as? MessageDialogFragment
            ?: MessageDialogFragment.create(title, message, imageResId = iconImageResId).also {
                showFragment(it, tag)
            }
        dismissListener?.let { fragment.setDismissListener(it) }
    }

    override fun showMessage(
        titleText: String?,
        message: String,
        buttonText: String?,
        dismissListener: DismissListener?,
        scrollingEnabled: Boolean
    ) {

        val tag = MessageDialogFragment.tag
        // The four values go to create in order, so scrollingEnabled fills the fourth parameter,
        // the slot the dialog base fills with linkify.
        val fragment = parentFragmentManager.findFragmentByTag(tag) as? MessageDialogFragment
            ?: MessageDialogFragment.create(
                titleText,
                message,
                buttonText,
                scrollingEnabled
            ).also {
                showFragment(it, tag)
            }
        // The listener is applied whether the dialog was just created or already shown, so the
        // last caller's listener wins.
        dismissListener?.let { fragment.setDismissListener(it) }
    }

    override fun showFeatureUnavailableDialog(errorMessage: String?) {
        // A found instance is passed to showFragment as well, and the isAdded check there stops a
        // second show.
        val tag = FeatureUnavailableFragment.tag
        val fragment =
            parentFragmentManager.findFragmentByTag(tag) as? FeatureUnavailableFragment
                ?: FeatureUnavailableFragment.newInstance(errorMessage)
        showFragment(fragment, tag)
    }

    override fun showLoginRequiredDialog(enableExpressParking: Boolean) {
        val tag = LoginRequiredFragment.tag
        val fragment =
            parentFragmentManager.findFragmentByTag(tag) as? LoginRequiredFragment
                ?: LoginRequiredFragment.newInstance(enableExpressParking)
        showFragment(fragment, tag)
    }

    override fun showError(message: String, listener: ActionListener?) {
        val tag = MessageFragment.tag
        // The error dialog is shown only if newly created; a visible one keeps its first message
        // and only gets the new listener.
        val fragment = parentFragmentManager.findFragmentByTag(tag) as? MessageFragment
            ?: MessageFragment.newInstance(message).also {
                showFragment(it, tag)
            }
        listener?.let { fragment.setListener(it) }
    }

    override fun showLoadingDialog() {
        // The lookup is not cast, and showFragment shows whatever holds the tag only if it is a
        // DialogFragment.
        val fragment = parentFragmentManager.findFragmentByTag(LoadingDialogFragment.tag)
            ?: LoadingDialogFragment.create()
        showFragment(fragment, LoadingDialogFragment.tag)
    }

    override fun attachPresenter(listener: DialogCallback) {
        val tag = UnauthorizedFragment.tag
        val dialog = parentFragmentManager.findFragmentByTag(tag) as? UnauthorizedFragment
            ?: UnauthorizedFragment.newInstance()
                .also { showFragment(it, tag) }
        dialog.setListener(listener)
    }

    override fun hideProgress() {
        val fragment = parentFragmentManager
            .findFragmentByTag(LoadingDialogFragment.tag)

        // Dismissing with state loss allowed lets this run after state has been saved. Fragments
        // that are not dialogs are not touched.
        if (fragment is DialogFragment) {
            fragment.dismissAllowingStateLoss()
        }
    }

    override fun showNetworkError() {
        // Sends a fixed string resource through showError with no listener.
        showError(getString(R.string.parking_session_progress_message))
    }

    override fun onEvent(event: AppEvent) {
        val intent = Intent(event.name)
        intent.setPackage(AppIdProvider.getApplicationId())
        // Limits the broadcast to this app's package; no activity means no broadcast.
        activity?.sendBroadcast(intent)
    }
}
