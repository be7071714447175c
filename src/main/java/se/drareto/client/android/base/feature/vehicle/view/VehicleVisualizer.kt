/*
 * Custom layout that shows a vehicle drawable over a coloured circle and can swap it either at
 * once or with a 400 ms animation. setVehicleImmediately replaces both images directly. setVehicle
 * stores the request in pendingVehicle and runs an animation in which the current vehicle in
 * secondImage slides out to the right, the new one in fourthImage slides in from the left, and a
 * new circle in thirdImage fades in. At the end the new vehicle and circle are copied into
 * secondImage and firstImage, and startAnimation runs again. While isAnimating is true, each new
 * request overwrites pendingVehicle, so only the latest one is animated next.
 */
package se.drareto.client.android.base.feature.vehicle.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.mapping.isHardToSeeOn
import app.platform.parseColorOr
import app.platform.resolveTheme
import se.drareto.client.android.R
import app.ui.binding.ImageGridBinding2
import vehicle.VehicleColor
import vehicle.VehicleModel
import vehiclelist.createVehicleDrawable

class VehicleVisualizer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    private var binding: ImageGridBinding2? = null

    /**
     * The latest requested vehicle not yet animated, cleared when an animation starts. Example: if
     * A, B and C arrive during one animation, only C is animated afterwards.
     */
    private var pendingVehicle: Pair<VehicleModel, VehicleColor>? = null

    /**
     * True from prepareNewVehicle until the animation end listener runs.
     */
    private var isAnimating = false

    init {
        binding = ImageGridBinding2.inflate(LayoutInflater.from(context), this)
        // Shows a default vehicle so that the images are not empty before the first set call.
        setVehicleImmediately(VehicleModel.Default, VehicleColor.getDefault())
    }

    fun setVehicle(vehicleModel: VehicleModel, vehicleColor: VehicleColor) {
        pendingVehicle = Pair(vehicleModel, vehicleColor)
        startAnimation()
    }

    fun setVehicleImmediately(vehicleModel: VehicleModel, vehicleColor: VehicleColor) {
        binding?.secondImage?.setImageDrawable(createVehicleDrawableFor(vehicleModel, vehicleColor))
        binding?.firstImage?.setImageDrawable(createCircleDrawable(vehicleColor))
    }

    private fun startAnimation() {
        val (vehicleModel, vehicleColor) = pendingVehicle ?: return
        // A request made while animating stays in pendingVehicle, and the end listener picks it
        // up.
        if (vehicleModel == null || vehicleColor == null || isAnimating) return

        binding?.run {
            val secondImage = binding?.secondImage ?: return
            val fourthImage = binding?.fourthImage ?: return
            val thirdImage = binding?.thirdImage ?: return

            // Clears pendingVehicle and sets isAnimating before the animators are built and
            // started.
            prepareNewVehicle(fourthImage, thirdImage, vehicleModel, vehicleColor)

            // The slide distances read each view's width now, so a view with width 0 before layout
            // does not move.
            val slideOutAnim = createSlideOutAnimator(secondImage)
            val slideInAnim = createSlideInAnimator(fourthImage)
            val fadeInAnim = createFadeInAnimator(thirdImage)

            val animatorSet = AnimatorSet().apply {
                playTogether(slideOutAnim, slideInAnim, fadeInAnim)
                // A duration set on the AnimatorSet applies to all three child animators.
                duration = 400L
                interpolator = AccelerateDecelerateInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        secondImage.setImageDrawable(
                            createVehicleDrawableFor(vehicleModel, vehicleColor)
                        )
                        // secondImage now shows the new vehicle and is put back in its resting
                        // position for the next slide-out.
                        secondImage.translationX = 0f
                        setCircle(vehicleColor)
                        isAnimating = false
                        // Picks up a vehicle that was set while this animation ran
                        startAnimation()
                    }
                })
            }

            animatorSet.start()
        }

    }

    private fun createCircleDrawable(vehicleColor: VehicleColor): GradientDrawable? {
        // Uses a fixed stroke colour when the vehicle colour is hard to see on the current theme,
        // and otherwise the vehicle's own colour.
        val strokeColor = if (vehicleColor.isHardToSeeOn(resolveTheme(context))) {
            ContextCompat.getColor(
                context,
                R.color.vehicle_visualizer_stroke_color
            )
        } else {
            parseColorOr(vehicleColor.hexCode)
        }

        val strokeWidth = context.resources.getDimensionPixelSize(R.dimen.vehicle_visualizer_stroke_width)

        val drawable =
            ContextCompat.getDrawable(context, R.drawable.vehicle_visualizer_circle)?.mutate()
        (drawable as? GradientDrawable)?.setStroke(strokeWidth, strokeColor)
        // Null if the resource is missing or is not a GradientDrawable.
        return drawable as? GradientDrawable
    }

    private fun createSlideOutAnimator(view: ImageView): ObjectAnimator {
        // Moves from 0 to the view's width. Example: a 300 px view ends 300 px to the right.
        return ObjectAnimator.ofFloat(view, "translationX", 0f, view.width.toFloat())
    }

    private fun createFadeInAnimator(view: ImageView): ObjectAnimator {
        // Fades from 0 to 1, matching the alpha of 0 set in prepareNewVehicle.
        val fadeInAnimator = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
        return ObjectAnimator.ofPropertyValuesHolder(view, fadeInAnimator)
    }

    private fun createSlideInAnimator(view: ImageView): ObjectAnimator {
        // Moves from minus the width to 0. Example: a 300 px view enters from −300 px.
        return ObjectAnimator.ofFloat(view, "translationX", -view.width.toFloat(), 0f)
    }

    private fun createVehicleDrawableFor(
        vehicleModel: VehicleModel,
        vehicleColor: VehicleColor
    ): Drawable? {
        // The drawable is sized from a dimension resource in pixels.
        val dimenPx = context.resources.getDimensionPixelSize(R.dimen.vehicle_visualizer_vehicle_size)
        return createVehicleDrawable(
            context,
            vehicleModel,
            vehicleColor.hexCode,
            false,
            dimenPx,
        )
    }

    private fun prepareNewVehicle(
        fourthImage: ImageView,
        thirdImage: ImageView,
        vehicleModel: VehicleModel,
        vehicleColor: VehicleColor
    ) {
        fourthImage.setImageDrawable(createVehicleDrawableFor(vehicleModel, vehicleColor))
        // Alpha is set to 0 before the new circle is assigned, so it is never seen at full opacity
        // before the fade begins.
        thirdImage.alpha = 0f
        thirdImage.setImageDrawable(createCircleDrawable(vehicleColor))
        isAnimating = true
        pendingVehicle = null
    }

    private fun setCircle(vehicleColor: VehicleColor) {
        binding?.firstImage?.setImageDrawable(createCircleDrawable(vehicleColor))
    }

}
