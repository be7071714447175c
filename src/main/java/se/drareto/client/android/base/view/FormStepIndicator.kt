/*
 * Draws a row of step icons, one per item, inside a ConstraintLayout whose inflated layout
 * provides a Flow (imageFlow) and a firstImage view. setItems removes the previously added step
 * views and adds new ones in order. Steps up to and including the last active item get the active
 * background and tint, and the others get the inactive ones. The tracked ids let the next setItems
 * call remove the current step views.
 */
package se.drareto.client.android.base.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.ui.binding.FlowImagesBinding
import res.ColorRes
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.widget.FormStepIndicatorItem

class FormStepIndicator @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    private val activeBackground = ResourceIds.formStepActiveBackground
    private val inactiveBackground = ResourceIds.formStepInactiveBackground

    private val activeTint = ColorRes.formStepActive
    private val inactiveTint = ColorRes.formStepInactive

    private lateinit var binding: FlowImagesBinding
    /**
     * Holds only the generated ids of step views added by addStepView, not the views from the
     * inflated binding.
     */
    private val indicatorIds = mutableListOf<Int>()

    init {
        binding = FlowImagesBinding.inflate(LayoutInflater.from(context), this)
    }

    private fun addStepView(item: FormStepIndicatorItem, currentIndex: Int, activeStepIndex: Int) {
        val view = LayoutInflater.from(context).inflate(LayoutIds.formStepIndicatorItem, this, false)

        // An inflated item view that is not an ImageView is skipped entirely: it is not added,
        // tracked or scrolled to.
        if (view is ImageView) {
            val (background, tint) = if (isActiveStep(currentIndex, activeStepIndex)) {
                Pair(activeBackground, activeTint)
            } else {
                Pair(inactiveBackground, inactiveTint)
            }

            view.apply {
                // A generated id is needed so the Flow and ConstraintSet can refer to this view.
                id = generateViewId()
                setImageResource(item.icon)
                setBackgroundResource(background)
                imageTintList = ColorStateList.valueOf(getContext().getColor(tint))
            }

            addView(view)

            with(binding.imageFlow) {
                // Appends the new view to the Flow's referenced ids, so the Flow positions it
                // after the steps already added.
                referencedIds = referencedIds + view.id
            }

            // Save every added view so that we can easily remove them again when
            // the list of items is resubmitted.
            indicatorIds.add(view.id)

            // Only the step at the active index triggers the constraint change. When no item is
            // active, the index is -1 and none does.
            if (activeStepIndex == currentIndex) {
                scrollToCurrentPage(view.id)
            }
        }
    }

    private fun isActiveStep(currentIndex: Int, activeStepIndex: Int) =
        currentIndex <= activeStepIndex

    private fun removeStepViews() {
        indicatorIds.forEach {
            removeView(findViewById(it))
        }

        indicatorIds.clear()
    }

    // Constrains the end of the first image to the start of the given step view.
    private fun scrollToCurrentPage(viewId: Int) {
        // Cloning copies the layout's current constraints, so only this one connection changes
        // when the set is applied back.
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.connect(binding.firstImage.id, ConstraintSet.END, viewId, ConstraintSet.START)
        constraintSet.applyTo(this)
    }

    fun setItems(items: List<FormStepIndicatorItem>) {
        // Fewer than two items throws IllegalArgumentException before any views are removed.
        require(items.size > 1) {
            "FormStepIndicator requires at least 2 items"
        }

        removeStepViews()

        // indexOfLast picks the last item whose active flag is true, and it is -1 when none is.
        val indexOfCurrentActiveItem = items.indexOfLast { it.active }
        items.forEachIndexed { index, item ->
            addStepView(item, index, indexOfCurrentActiveItem)
        }
    }
}
