/*
 * Base controller for dialogs that pushes per-dialog settings onto a hosting BaseActivity.
 * Subclasses supply a DialogConfig and choose nav-bar visibility. registerContentListener hooks up
 * a listener so that each new content view runs onContentCreated, which reapplies the config and
 * refreshes the activity's presenter. onViewCreated shows the toolbar, or hides both the toolbar
 * and the tab layout, according to isNavigationBarVisible, and onDestroyView removes the listener.
 * Calls into BaseActivity are skipped when the activity is absent or of another type.
 */
package app.screens

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import app.navigation.DialogController
import se.drareto.client.android.base.screen.BaseActivity

abstract class BaseDialogController(args: Bundle) : DialogController(args) {

    /**
     * Returning null makes applyConfigToActivity skip applyConfiguration entirely.
     */
    abstract fun getDialogConfig(): DialogConfig?

    open fun isNavigationBarVisible(): Boolean {
        // When this is true, onViewCreated shows the toolbar and leaves the tab layout untouched.
        return defaultNavBarVisible
    }

    private val defaultNavBarVisible = true

    /**
     * Kept as a single instance so that removeListener in onDestroyView detaches exactly the
     * object that addListener received.
     */
    private val listener = object : Listener {
        override fun onContentCreated(controller: DialogController, view: View) {
            // A view created while the controller is being or has been destroyed is ignored.
            if (!isBeingDestroyed() && !isDestroyed()) {
                onContentCreated(view)
            }
        }
    }

    /**
     * Without this call, this class never triggers onContentCreated(view).
     */
    protected fun registerContentListener(){
        addListener(listener)
    }
    /**
     * Reads getDialogConfig once; a null config or a host that is not a BaseActivity leaves the
     * activity unchanged.
     */
    protected fun applyConfigToActivity() {
        getDialogConfig()?.let { config ->
            if (getActivity() is BaseActivity) {
                (getActivity() as BaseActivity).applyConfiguration(config)
            }
        }
    }

    // Function to get FragmentManager from the controller's activity
    val activityFragmentManager: FragmentManager?
        get() = (this.getActivity() as? AppCompatActivity)?.supportFragmentManager

    /**
     * Delegates to BaseActivity.animateNavigationBarColor and returns null when the host is absent
     * or not a BaseActivity, so callers must null-check the result.
     */
    protected fun createNavigationBarColorAnimation(
        fromColor: Int,
        toColor: Int,
        duration: Long,
        delay: Long = 0,
        interpolator: TimeInterpolator = AccelerateDecelerateInterpolator()
    ): ValueAnimator? {
        val activity = getActivity() as? BaseActivity
        return activity?.animateNavigationBarColor(
            fromColor,
            toColor,
            duration,
            delay,
            interpolator
        )
    }

    // Function to get string resources
    protected fun getStringResource(resourceId: Int): String {
        // Returns an empty string instead of throwing when no activity is attached.
        return getActivity()?.getString(resourceId) ?: ""
    }

    /**
     * Runs each time the content view is created: reapplies the config and refreshes the presenter
     * of a BaseActivity.
     */
    open fun onContentCreated(view: View) {
        // The config is applied before the presenter refresh, so the refresh runs against an
        // already configured activity.
        applyConfigToActivity()
        if (getActivity() is BaseActivity){
            (getActivity() as BaseActivity).refreshPresenter()
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // When isNavigationBarVisible() is false, this calls setToolbarVisible(false) and
        // setTabLayoutVisible(false); the visible case only shows the toolbar, so the tab layout
        // keeps whatever state it had.
        if (isNavigationBarVisible()) {
            updateActivityStatusFlag(true)
        } else {
            updateActivityStatusFlag(false)
            updateActivityWindowFlag(false)
        }
    }

    /**
     * Each of these four helpers forwards one flag to a BaseActivity setter (back navigation,
     * bottom bars, toolbar, tab layout) and does nothing for any other host.
     */
    protected fun updateActivityLayoutFlag(enabled: Boolean) {
        (getActivity() as? BaseActivity)?.setBackNavigationEnabled(enabled)
    }
    protected fun updateActivityKeepAwakeFlag(enabled: Boolean) {
        (getActivity() as? BaseActivity)?.setBottomBarsVisible(enabled)
    }

        protected fun updateActivityStatusFlag(enabled: Boolean) {
        (getActivity() as? BaseActivity)?.setToolbarVisible(enabled)
    }

        private fun updateActivityWindowFlag(enabled: Boolean) {
        (getActivity() as? BaseActivity)?.setTabLayoutVisible(enabled)
    }

    override fun onDestroyView(view: View){
        super.onDestroyView(view)
        // Detaches the listener registered by registerContentListener; onCreateView registers it
        // again for the next view.
        removeListener(listener)
    }
}
