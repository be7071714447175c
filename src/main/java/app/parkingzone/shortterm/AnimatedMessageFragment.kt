/*
 * Shows a title that slides and fades in, holds, then fades out with the whole screen, and hands
 * control to the subclass when the sequence ends or the user taps. onCreateView inflates the
 * binding; onContentCreated then sets the title, starts the animator set and installs the tap
 * handler. The tap handler and the set's end listener share animatorSet and both lead to
 * onAnimationFinished.
 */
package app.parkingzone.shortterm

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import app.resources.ColorRes
import app.screens.ConfigurableDialogController
import app.ui.binding.AnimatedMessageBinding

abstract class AnimatedMessageFragment(private val layoutResId: Int): ConfigurableDialogController() {
    private var binding: AnimatedMessageBinding? = null
    private var animatorSet: AnimatorSet? = null

    private fun setupClickListener() {
        binding!!.root.setOnClickListener {
            // Listeners are removed before end(), because end() jumps to the final values and
            // fires onAnimationEnd, which would call onAnimationFinished as well as the call
            // below.
            animatorSet?.let {
                it.removeAllListeners()
                it.end()
                it.cancel()
            }

            onAnimationFinished()
        }
    }

    private fun startAnimations() {
        val alphaStart = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
        val alphaEnd = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)

        val translationYStart = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 100f, 0f)
        val translationYEnd = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, 100f)

        // Fades the container in while raising it from 100 px below its resting place over 300 ms.
        val descriptionAnimator = ObjectAnimator.ofPropertyValuesHolder(binding!!.container, alphaStart, translationYStart).apply {
            duration = 300
            interpolator = DecelerateInterpolator()
        }

        // Its 1500 ms delay counts from the set's start, so the message is fully shown from 300 ms
        // to 1500 ms and gone by 1800 ms.
        val descriptionAnimatorEnd = ObjectAnimator.ofPropertyValuesHolder(binding!!.container, alphaEnd, translationYEnd).apply {
            duration = 300
            startDelay = 1500
            interpolator = AccelerateInterpolator()
        }

        // Fades the whole root out on the same timing as the container's exit.
        val alphaAnimator = ObjectAnimator.ofPropertyValuesHolder(binding!!.root, alphaEnd).apply {
            duration = 300
            startDelay = 1500
            interpolator = AccelerateInterpolator()
        }

        val navigationBarColorChangeAnimator = createNavigationBarColorAnimation(
                ColorRes.primaryColor,
                ColorRes.pureWhite,
                300,
                1500,
                AccelerateInterpolator()
        )

        // with() starts all four together; their start delays alone create the sequence.
        animatorSet = AnimatorSet().apply {
            play(descriptionAnimator)
                    .with(alphaAnimator)
                    .with(descriptionAnimatorEnd)
                    .with(navigationBarColorChangeAnimator)

            start()
        }

        // Added after start(); this still catches the end event, which comes about 1800 ms later.
        animatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) { onAnimationFinished() }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
    }

    // Called when the animation ends or the user taps to skip it.
    abstract fun onAnimationFinished()

    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        // Text and animation are set up only after the content is created, so binding must already be
        // inflated.
        binding!!.title.setText(layoutResId)

        startAnimations()
        setupClickListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        registerContentListener()
        binding = AnimatedMessageBinding.inflate(inflater, container, false)
        return binding!!.root
    }
}
