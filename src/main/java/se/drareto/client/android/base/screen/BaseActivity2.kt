/*
 * Shows and dismisses the app's shared dialogs, registers itself with EventBus, handles Google
 * Play services availability errors and builds status and navigation bar color animators. Each
 * show method looks up its dialog fragment by tag, reuses one it finds or creates a new one, and
 * passes new dialogs to showDialogFragment, which will not show them while finishing or after
 * state is saved. A Play services resolution started in resolvePlayServicesError comes back
 * through onActivityResult, which sets a flag so that onPostResume registers with EventBus again.
 * ViewPump wraps the base context before anything is inflated.
 */
package se.drareto.client.android.base.screen

import android.animation.ArgbEvaluator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.android.gms.common.GoogleApiAvailability
import app.widget.ActionListener
import errors.BaseScreen
import errors.DialogCallback
import app.widget.DismissListener
import events.EventBus
import app.resources.AnimRes
import app.resources.ResourceIds2
import app.unauth.UnauthorizedFragment
import io.github.inflationx.viewpump.ViewPumpContextWrapper

abstract class BaseActivity2 : AppCompatActivity(), BaseScreen, EventBus.Subscriber {

    /**
     * Set when a result for REQUEST_ID_RESOLVE_ERROR arrives and cleared at the end of every
     * onPostResume, so it only lasts until the next resume.
     */
    private var returnedFromResolution = false

    /**
     * Skipped while finishing, if already added, or when supportFragmentManager.isStateSaved is true. A
     * remaining IllegalStateException is swallowed so the dialog is just not shown. Fragments that
     * are not a DialogFragment are ignored.
     */
    protected fun showDialogFragment(fragment: Fragment, tag: String) {
        if (!isFinishing && !fragment.isAdded && !supportFragmentManager.isStateSaved) {
            try {
                if (fragment is DialogFragment) {
                    fragment.show(supportFragmentManager, tag)
                }
            } catch (e: IllegalStateException) {
                // Ignore exception
            }
        }
    }

    /**
     * ViewPump can only intercept view inflation for this activity if the context is wrapped here,
     * before any view is inflated.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun hideProgress() {
        if (!isFinishing) {
            val fragment1 =
                supportFragmentManager.findFragmentByTag(LoadingDialogFragment.tag)
            if (fragment1 is DialogFragment) {
                // dismissAllowingStateLoss removes the loading dialog even after
                // onSaveInstanceState, where a plain dismiss would throw.
                fragment1.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Calls showError with only the generic error string.
     */
    override fun showNetworkError() = showError(getString(ResourceIds2.genericError))

    override fun showLoginRequiredDialog(cancelable: Boolean) {
        val tag: String = LoginRequiredFragment.tag
        val fragment1 = supportFragmentManager.findFragmentByTag(tag)

        // The cancelable flag only applies when a new dialog is built. A dialog that is found
        // keeps its own setting, and showDialogFragment skips it if it is already added.
        val loginDialog =
            fragment1 as? LoginRequiredFragment ?: LoginRequiredFragment.newInstance(cancelable)

        showDialogFragment(loginDialog, tag)
    }

    override fun showLoadingDialog() {
        // An existing loading dialog is reused while one is still found by tag.
        val fragment = supportFragmentManager.findFragmentByTag(LoadingDialogFragment.tag)
                as? LoadingDialogFragment
        showDialogFragment(
            fragment ?: LoadingDialogFragment.create(),
            LoadingDialogFragment.tag
        )
    }

    override fun showMessage(
        title: String?,
        message: String,
        okButtonText: String?,
        dismissListener: DismissListener?,
        linkifyMessage: Boolean
    ) {
        if (!isFinishing) {
            var fragment = supportFragmentManager.findFragmentByTag(MessageDialogFragment.tag)
                    as? MessageDialogFragment
            // If a message dialog already exists, the new title, message, button text and linkify
            // flag are dropped. Only the dismiss listener below is replaced.
            if (fragment == null) {
                fragment = MessageDialogFragment.create(
                    title, message, okButtonText, linkifyMessage
                )
                showDialogFragment(fragment, MessageDialogFragment.tag)
            }

            // The listener is attached even when showDialogFragment did not show the new dialog.
            dismissListener?.let { fragment.setDismissListener(it) }
        }
    }

    override fun attachPresenter(listener: DialogCallback) {
        if (!isFinishing) {
            var fragment = supportFragmentManager.findFragmentByTag(
                UnauthorizedFragment.tag
            ) as? UnauthorizedFragment
            // Only the first call creates and shows the dialog. Later calls made while it exists
            // just replace its listener.
            if (fragment == null) {
                fragment =
                    UnauthorizedFragment.newInstance()
                showDialogFragment(fragment, UnauthorizedFragment.tag)
            }

            fragment.setListener(listener)
        }
    }

    override fun showError(message: String, listener: ActionListener?) {
        if (!isFinishing) {
            var fragment = supportFragmentManager.findFragmentByTag(
                MessageFragment.tag
            ) as? MessageFragment
            // The message is only used on creation. An existing error dialog keeps its earlier
            // text but takes the new listener.
            if (fragment == null) {
                fragment = MessageFragment.newInstance(message)
                showDialogFragment(fragment, MessageFragment.tag)
            }

            listener?.let { fragment.setListener(it) }
        }
    }

    /** Registers this activity as subscriber with itself as context. */
    private fun setupReceivers() {
        EventBus.register(this, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity registers once per creation and is passed as both context and subscriber.
        setupReceivers()
    }

    override fun onPostResume() {
        super.onPostResume()
        // The activity registers again only after a Play services resolution result. The flag is
        // then cleared on every resume.
        if (returnedFromResolution) {
            setupReceivers()
        }
        returnedFromResolution = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the resolution request code marks the return. Other request codes leave the flag
        // alone.
        if (requestCode == REQUEST_ID_RESOLVE_ERROR) {
            returnedFromResolution = true
        }
    }

    override fun onSuccess() {}

    override fun resolvePlayServicesError(availabilityCode: Int, error: Intent?) {
        val apiAvailability = GoogleApiAvailability.getInstance()
        // A user-resolvable error gets a dialog that starts resolution with
        // REQUEST_ID_RESOLVE_ERROR, and dismissing it falls back to showErrorNotification. Any
        // other error goes straight to showErrorNotification.
        if (apiAvailability.isUserResolvableError(availabilityCode)) {
            apiAvailability.showErrorDialogFragment(
                this,
                availabilityCode,
                REQUEST_ID_RESOLVE_ERROR
            ) {
                onErrorDialogDismissed(apiAvailability, availabilityCode, it)
            }
        } else {
            apiAvailability.showErrorNotification(this, availabilityCode)
        }
    }

    private fun onErrorDialogDismissed(
        apiAvailability: GoogleApiAvailability,
        availabilityCode: Int,
        dialog: DialogInterface
    ) {
        apiAvailability.showErrorNotification(this, availabilityCode)
    }

    /**
     * startColor and endColor are color resource IDs, not ARGB values, because createColorAnimator
     * resolves them. The returned animator is not started, so the caller must start it.
     */
    fun animateStatusBarColor(startColor: Int
                              ,endColor: Int
                              ,duration: Long
                              ,startDelay:Long
                              ,interpolator: TimeInterpolator): ValueAnimator {
        return createColorAnimator(startColor, endColor, duration, startDelay, interpolator) { animator: ValueAnimator ->
            val value = animator.getAnimatedValue() as Int
            window.statusBarColor = value
        }
    }

    fun animateNavigationBarColor(startColor: Int,
                            endColor: Int,
                            duration: Long,
                            startDelay:Long,
                            interpolator: TimeInterpolator): ValueAnimator {

        return createColorAnimator(startColor, endColor, duration, startDelay, interpolator) { animator: ValueAnimator ->
            val value = animator.animatedValue as Int
            window.navigationBarColor = value
        }
    }

    private fun createColorAnimator(startColor: Int
                            , endColor: Int
                            , duration: Long
                            , startDelay: Long
                            , interpolator: TimeInterpolator
                            , updateAction: (ValueAnimator)->   Unit): ValueAnimator {
        // ContextCompat.getColor resolves both resource IDs against this activity before
        // ArgbEvaluator blends them channel by channel.
        var colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), ContextCompat.getColor(this, startColor), ContextCompat.getColor(this, endColor))
            .setDuration(duration)

        // For example, duration 300 and startDelay 100 give a first update 100 ms after start()
        // and reach the end color at 400 ms.
        colorAnimator.startDelay  = startDelay
        colorAnimator.interpolator = interpolator
        colorAnimator.addUpdateListener{ updateAction(it) }
        return colorAnimator
    }

    companion object Constants {
        /**
         * Request code passed to the Play services error dialog and matched in onActivityResult.
         */
        private const val REQUEST_ID_RESOLVE_ERROR = 987

        val colorPrimary = AnimRes.colorPrimary
        val colorBackground = AnimRes.colorBackground
        val colorSecondary = AnimRes.colorSecondary
        val colorError = AnimRes.colorError
        val colorOnBackground = AnimRes.colorOnBackground
        val colorAccent = AnimRes.colorAccent

        // Cross-fade used when one screen replaces another
        fun enterAnimation() = colorSecondary
        fun exitAnimation() = colorError

    }
}
