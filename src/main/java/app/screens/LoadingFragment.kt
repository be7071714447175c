/*
 * Shows a loading overlay with an optional message. The overlay fades in while the content slides
 * up and a bar colour animates, and the system bar colours are put back when the view is
 * destroyed. onCreateView registers the content listener and creates the binding. onContentCreated
 * uses that binding through getBinding to fill the label and start the animation, so it must run
 * after onCreateView. The message survives recreation through the instance state bundle, and
 * resetSystemBars decides which bar colours onDestroyView applies.
 */
package app.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.resources.ColorResources
import app.ui.binding.ConstraintRowBinding
import app.util2.isNotNullOrEmpty

class LoadingFragment: ConfigurableDialogController {
    private var binding: ConstraintRowBinding? = null
    private var animatorSet: android.animation.AnimatorSet? = null
    /**
     * When true, onDestroyView clears the keep-awake flag and paints both bars with the status bar
     * colour; when false, it gives each bar its own colour and leaves the flag alone.
     */
    private var resetSystemBars: Boolean = true
    private var message: String? = null

    fun setResetSystemBars(resetSystemBars: Boolean) { this.resetSystemBars = resetSystemBars }

    constructor()

    // Constructor
    constructor(message: String) : this() {
        this.message = message
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        registerContentListener()
        binding = ConstraintRowBinding.inflate(inflater, container, false)

        return getBinding().root
    }

    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        updateLoadingMessage()
        startEnterAnimation()
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        // Cancel animations
        if (animatorSet?.isRunning == true) {
            animatorSet?.cancel()
        }

        // Handle system bars
        if (resetSystemBars) {
            // Turn off keep awake flag
            updateActivityKeepAwakeFlag(false)

            applyStatusBarColor()
        } else {
            applyBarColors()
        }
    }

    override fun onSaveInstanceState(out: Bundle) {
        out.putString(KEY_SAVED_MESSAGE, message)
    }

    /**
     * A missing key gives null, which updateLoadingMessage treats like an empty message, so the
     * label is hidden.
     */
    override fun onRestoreInstanceState(savedState: Bundle) {
        message = savedState.getString(KEY_SAVED_MESSAGE)
    }

    private fun getBinding() : ConstraintRowBinding {
        // Throws if called before onCreateView has set the binding.
        return binding!!
    }

    private fun startEnterAnimation() {
        val alphaProperty = android.animation.PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
        // The content starts 100 pixels below its place and rises to it while fading in; the root
        // only fades, and both reuse the same alpha holder.
        val yProperty = android.animation.PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 100f, 0f)

        val alphaDuration = 300L

        val overlayAnimator = android.animation.ObjectAnimator.ofPropertyValuesHolder(getBinding().root, alphaProperty)
        overlayAnimator.duration = alphaDuration
        overlayAnimator.interpolator = android.view.animation.DecelerateInterpolator()

        val contentAnimator = android.animation.ObjectAnimator.ofPropertyValuesHolder(getBinding().contentLayout, alphaProperty, yProperty)
        contentAnimator.duration = alphaDuration
        contentAnimator.interpolator = android.view.animation.DecelerateInterpolator()

        // The bar colour runs from NAVIGATION_BAR_COLOR to SYSTEM_BAR_L_COLOR over the same 300 ms
        // and with the same easing as the fades.
        val statusBarAnimator = createNavigationBarColorAnimation(
            ColorResources.NAVIGATION_BAR_COLOR,
            ColorResources.SYSTEM_BAR_L_COLOR,
            alphaDuration,
            interpolator = android.view.animation.DecelerateInterpolator())

        // All three animators start together, and the set is kept so onDestroyView can cancel it
        // if the view goes away mid-animation.
        val animatorSet = android.animation.AnimatorSet()
        animatorSet.play(overlayAnimator)
            .with(contentAnimator)
            .with(statusBarAnimator)

        animatorSet.start()
        this.animatorSet = animatorSet
    }

    private fun updateLoadingMessage() {
        // A null or empty message hides the label with GONE, so it takes no layout space.
        if (this.message.isNotNullOrEmpty()) {
            getBinding().labelView.text = this.message
            getBinding().labelView.visibility = View.VISIBLE
        } else {
            getBinding().labelView.visibility = View.GONE
        }
    }

    private fun applyBarColors() {
        val activity = getActivity()
        // With no activity attached nothing is changed, and the same holds in applyStatusBarColor.
        if (activity != null) {
            activity.window.statusBarColor = ContextCompat.getColor(activity, ColorResources.SYSTEM_BAR_COLOR)
            activity.window.navigationBarColor = ContextCompat.getColor(activity, ColorResources.NAVIGATION_BAR_COLOR)
        }
    }

    private fun applyStatusBarColor() {
        val activity = getActivity()
        if (activity != null) {
            val color = ContextCompat.getColor(activity, ColorResources.SYSTEM_BAR_COLOR)
            activity.window.statusBarColor = color
            activity.window.navigationBarColor = color
        }
    }

    companion object {
        private const val KEY_SAVED_MESSAGE = "saved_message"
        val TAG: String = LoadingFragment::class.java.name
    }
}
