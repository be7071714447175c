/*
 * Gives dialog screens a shared way to raise and clear the app's standard pop-ups (messages,
 * errors, a loading dialog, login-required, feature-unavailable and unauthorized dialogs) through
 * the parent fragment manager. Each show method first looks up a fragment by its class tag and
 * reuses it, creating a new one only when none is found. It then passes the fragment to
 * showFragment, which shows only dialogs that are not yet added. Listeners go to whichever
 * instance was found or created. It also sizes its own window full-width with a bottom-sheet
 * background, and turns app events into broadcasts limited to the app's package.
 */
package se.drareto.client.android.base.screen

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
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

abstract class BaseDialogFragment : DialogFragment(), BaseScreen, EventListener {

    /**
     * Focus is cleared even when there is no context; the keyboard is hidden only if an
     * InputMethodManager is obtained for the view's window token.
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
     * True only while an activity is attached and has not been destroyed.
     */
    protected fun isActivityAlive(): Boolean {
        val activity = activity
        return activity != null && !activity.isDestroyed
    }

    /**
     * Only DialogFragment instances are shown, and any other Fragment is ignored. The isAdded
     * check means passing a reused instance that is already on screen does not show a second copy.
     * The catch covers show() being called after the manager has saved its state.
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
        title: String?,
        message: String,
        linkify: Boolean = true,
        listener: DismissListener? = null,
        iconResId: Int? = null
    ) {

        val tag = MessageDialogFragment.tag
        // A reused dialog keeps the title, message and icon it was created with, and only the
        // dismiss listener below is updated.
        val fragment =
            parentFragmentManager.findFragmentByTag(tag) as? MessageDialogFragment
                ?: MessageDialogFragment.create(title, message, linkifyMessage = linkify, imageResId = iconResId).also {
                    showFragment(it, tag)
                }
        // The listener is set after show() is requested and also on an already visible dialog, so
        // the most recent caller's listener replaces any earlier one.
        listener?.let { fragment.setDismissListener(it) }
    }

    override fun showMessage(
        title: String?,
        message: String,
        okButtonText: String?,
        listener: DismissListener?,
        linkify: Boolean
    ) {

        val tag = MessageDialogFragment.tag
        val fragment =
            parentFragmentManager.findFragmentByTag(tag) as? MessageDialogFragment
                ?: MessageDialogFragment.create(title, message, okButtonText, linkify).also {
                    showFragment(it, tag)
                }
        listener?.let { fragment.setDismissListener(it) }
    }

    override fun showFeatureUnavailableDialog(errorMessage: String?) {
        // Unlike showOkDialog, a found instance is also passed to showFragment, and its isAdded
        // check keeps it from being shown twice.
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

        // Returns early when detached, because parentFragmentManager throws if the fragment is not
        // attached to a manager.
        if (!isAdded) {
            return
        }
        val tag = MessageFragment.tag
        val fragment =
            parentFragmentManager.findFragmentByTag(tag) as? MessageFragment
                ?: MessageFragment.newInstance(message).also {
                    showFragment(it, tag)
                }
        listener?.let { fragment.setListener(it) }
    }

    override fun showLoadingDialog() {

        if (!isAdded) {
            return
        }
        // The result is not cast here, so whatever fragment holds the tag is passed on, and
        // showFragment shows it only if it is a DialogFragment.
        val fragment = parentFragmentManager.findFragmentByTag(LoadingDialogFragment.tag)
            ?: LoadingDialogFragment.create()
        showFragment(fragment, LoadingDialogFragment.tag)
    }

    override fun attachPresenter(listener: DialogCallback) {
        val tag = UnauthorizedFragment.tag
        // Shows the UnauthorizedFragment only when none exists, then gives the callback to
        // whichever instance is current.
        val dialog = parentFragmentManager.findFragmentByTag(tag) as? UnauthorizedFragment
            ?: UnauthorizedFragment.newInstance()
                .also { showFragment(it, tag) }
        dialog.setListener(listener)
    }

    override fun hideProgress() {
        if (!isAdded) {
            return
        }
        val fragment = parentFragmentManager
            .findFragmentByTag(LoadingDialogFragment.tag)

        // dismissAllowingStateLoss still works after state has been saved, where dismiss() would
        // throw. A non-dialog fragment under the tag is left alone.
        if (fragment is DialogFragment) {
            fragment.dismissAllowingStateLoss()
        }
    }

    /**
     * Does nothing here, so only showLoadingDialog and hideProgress control the loading dialog.
     */
    override fun showProgress() {}

    override fun showNetworkError() {
        if (!isAdded) {
            return
        }
        // Routes the network error through showError with a fixed string resource and no action
        // listener of its own.
        showError(getString(R.string.parking_session_progress_message))
    }

    // Resize the dialog when the soft keyboard is shown
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, once the dialog and its window exist, so the width fills the screen and
        // the height follows the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setBackgroundDrawableResource(R.drawable.background_bottom_sheet)
    }

    override fun dismissDialogs() {}

    override fun onEvent(event: AppEvent) {
        // The event name becomes the intent action. setPackage limits delivery to receivers in
        // this app, and nothing is sent when no activity is attached.
        val intent = Intent(event.name)
        intent.setPackage(AppIdProvider.getApplicationId())
        activity?.sendBroadcast(intent)
    }
}
