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
import errors.ActionListener
import errors.BaseScreen
import errors.DialogCallback
import errors.DismissListener
import events.EventBus
import progress.ProgressDialogFragment
import app.resources.AnimRes
import app.resources.ResourceIds2
import app.unauth.UnauthorizedFragment
import wrapper.BaseContextWrapper

abstract class BaseActivity2 : AppCompatActivity(), BaseScreen, EventBus.Subscriber {

    private var returnedFromResolution = false

    /**
     * Skipped while finishing, if already added, or when supportFragmentManager.R0() is true. A
     * remaining IllegalStateException is swallowed so the dialog is just not shown. Fragments that
     * are not a DialogFragment are ignored.
     */
    protected fun showDialogFragment(fragment: Fragment, tag: String) {
        if (!isFinishing && !fragment.isAdded && !supportFragmentManager.R0()) {
            try {
                if (fragment is DialogFragment) {
                    fragment.Kb(supportFragmentManager, tag)
                }
            } catch (e: IllegalStateException) {
                // Ignore exception
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(BaseContextWrapper.wrap(newBase))
    }

    public override fun onRefreshRequested() {
        if (!isFinishing) {
            val fragment1 =
                supportFragmentManager.findFragmentByTag(LoadingDialogFragment.Factory.TAG)
            // Only the loading dialog is closed, and only if it is currently present.
            if (fragment1 is DialogFragment) {
                fragment1.z9()
            }
        }
    }

    public override fun showGenericError() = showMessage(getString(ResourceIds2.genericError))

    public override fun showLoginDialog(cancelable: Boolean) {
        val tag: String = LoginRequiredFragment.Factory.tag
        val fragment1 = supportFragmentManager.findFragmentByTag(tag)

        // Reuses an existing login dialog found by tag, so a second call does not stack another
        // one. In that case the cancelable argument is ignored.
        val loginDialog =
            fragment1 as? LoginRequiredFragment ?: LoginRequiredFragment.Factory.create(cancelable)

        if (!loginDialog.isAdded) {
            loginDialog.Kb(supportFragmentManager, tag)
        }
    }

    override fun showLoadingDialog(message: String?) {
        // An existing progress dialog is reused, so the new message is ignored while one is still
        // found by tag.
        val fragment = supportFragmentManager.findFragmentByTag(ProgressDialogFragment.Factory.tag)
                as? ProgressDialogFragment
        showDialogFragment(
            fragment ?: ProgressDialogFragment.Factory.create(message),
            ProgressDialogFragment.Factory.tag
        )
    }

    public override fun showMessageDialog(
        title: String?,
        message: String,
        okButtonText: String?,
        dismissListener: DismissListener?,
        linkifyMessage: Boolean
    ) {
        if (!isFinishing) {
            var fragment = supportFragmentManager.findFragmentByTag(MessageDialogFragment.Factory.tag)
                    as? MessageDialogFragment
            // A dialog already present keeps its old title and message. Only the dismiss listener
            // below is replaced.
            if (fragment == null) {
                // Passed by position, so the fourth argument fills the linkifyMessage slot.
                // imageResId stays null.
                fragment = MessageDialogFragment.Factory.create(
                    title, message, okButtonText, linkifyMessage
                )
                showDialogFragment(fragment, MessageDialogFragment.Factory.tag)
            }

            // Set even on a reused dialog, because listeners are not restored after recreation.
            dismissListener?.let { fragment.setDismissListener(it) }
        }
    }

    public override fun showPicker(listener: DialogCallback) {
        if (!isFinishing) {
            var fragment = supportFragmentManager.findFragmentByTag(
                UnauthorizedFragment.Factory.tag
            ) as? UnauthorizedFragment
            if (fragment == null) {
                fragment =
                    UnauthorizedFragment.Factory.newInstance()
                showDialogFragment(fragment, UnauthorizedFragment.Factory.tag)
            }

            // Always set, so a recreated picker gets its callback again.
            fragment.setListener(listener)
        }
    }

    public override fun showMessage(message: String, listener: ActionListener?) {
        if (!isFinishing) {
            var fragment = supportFragmentManager.findFragmentByTag(
                MessageFragment.Factory.TAG
            ) as? MessageFragment
            if (fragment == null) {
                fragment = MessageFragment.Factory.newInstance(message)
                showDialogFragment(fragment, MessageFragment.Factory.TAG)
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
        setupReceivers()
    }

    override fun onPostResume() {
        super.onPostResume()
        // After a Play Services resolution flow the receivers are registered again. The flag is
        // cleared on every resume so it happens once.
        if (returnedFromResolution) {
            setupReceivers()
        }
        returnedFromResolution = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for the resolution request set the flag. Other request codes pass through
        // untouched.
        if (requestCode == REQUEST_ID_RESOLVE_ERROR) {
            returnedFromResolution = true
        }
    }

    override fun onSuccess() {}

    override fun resolvePlayServicesError(availabilityCode: Int, error: Intent?) {
        val apiAvailability = GoogleApiAvailability.getInstance()
        // A user-resolvable error gets a dialog that starts resolution with
        // REQUEST_ID_RESOLVE_ERROR, and dismissing it falls back to apiAvailability.p. Any other
        // error goes straight to p.
        if (apiAvailability.isUserResolvableError(availabilityCode)) {
            apiAvailability.o(
                this,
                availabilityCode,
                REQUEST_ID_RESOLVE_ERROR
            ) {
                onErrorDialogDismissed(apiAvailability, availabilityCode, it)
            }
        } else {
            apiAvailability.p(this, availabilityCode)
        }
    }

    private fun onErrorDialogDismissed(
        apiAvailability: GoogleApiAvailability,
        availabilityCode: Int,
        dialog: DialogInterface
    ) {
        apiAvailability.p(this, availabilityCode)
    }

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

    /**
     * The start and end values are color resource ids, resolved here through ContextCompat and
     * blended per frame by ArgbEvaluator. The animator is returned unstarted.
     */
    private fun createColorAnimator(startColor: Int
                            , endColor: Int
                            , duration: Long
                            , startDelay: Long
                            , interpolator: TimeInterpolator
                            , updateAction: (ValueAnimator)->   Unit): ValueAnimator {
        var colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), ContextCompat.getColor(this, startColor), ContextCompat.getColor(this, endColor))
            .setDuration(duration)

        colorAnimator.startDelay  = startDelay
        colorAnimator.interpolator = interpolator
        colorAnimator.addUpdateListener{ updateAction(it) }
        return colorAnimator
    }

    companion object Constants {
        private const val REQUEST_ID_RESOLVE_ERROR = 987

        val colorPrimary = AnimRes.colorPrimary
        val colorBackground = AnimRes.colorBackground
        val colorSecondary = AnimRes.colorSecondary
        val colorError = AnimRes.colorError
        val colorOnBackground = AnimRes.colorOnBackground
        val colorAccent = AnimRes.colorAccent

    }
}
