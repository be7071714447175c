/*
 * Custom view that inflates its content into itself at construction. It offers setters that write
 * text into the bound views, and hide and show methods that switch sections off and on. Text and
 * visibility are handled separately. Only setComment, setProbableCostFees and
 * showProbableCostProgress make anything visible, so firstDetail, bottomText, secondDetail,
 * thirdDetail and fourthDetail stay hidden once hidden. The right panel animates size changes
 * caused by these switches.
 */
package se.drareto.client.android.base.feature.cyrato.view

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.binding.ProgressIndicatorBinding
import app.resources.LayoutIds
import app.resources.ViewIds

class ParkedInDetailsLayout(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    /**
     * The views are inflated with this layout as their parent, so they are its children from
     * construction on.
     */
    private val binding = ProgressIndicatorBinding.inflateInto(LayoutInflater.from(context), this)

    init {
        // LayoutTransition leaves CHANGING off by default. Without this line, the panel would jump
        // instead of animating when a child's size changes.
        binding.rightPanel.layoutTransition = LayoutTransition().apply {
            enableTransitionType(LayoutTransition.CHANGING)
        }
    }

    fun hideComment() {
        binding.container.visibility = GONE
    }

    fun hideProbableCost() {
        // Hides both label and value. setProbableCost and setProbableCostLabel only change text
        // and do not bring them back.
        binding.bottomText.visibility = GONE
        binding.firstDetail.visibility = GONE
    }

    fun hideProbableCostFees() {
        binding.feesPanel.visibility = GONE
    }

    fun hideProbableCostProgress() {
        binding.probableCostProgress.visibility = GONE
    }

    fun hideTimeout() {
        binding.secondDetail.visibility = GONE
        binding.thirdDetail.visibility = GONE
    }

    fun hideTimeoutLeft() {
        binding.fourthDetail.visibility = GONE
    }

    fun showProbableCostProgress() {
        binding.probableCostProgress.visibility = VISIBLE
    }

    fun setComment(comment: String) {
        binding.titleText.text = comment
        // Unlike the other setters, this one also makes its section visible, which undoes
        // hideComment.
        binding.container.visibility = VISIBLE
    }

    fun setParkedTime(parkedTime: String) {
        binding.rightText.text = parkedTime
    }

    fun setProbableCost(probableCost: String) {
        binding.firstDetail.text = probableCost
    }

    fun setProbableCostFees(fees: List<Pair<String, String>>) {
        // The panel is shown and emptied before it is rebuilt, so repeated calls replace the rows
        // instead of adding to them. An empty list leaves a visible, empty panel.
        binding.feesPanel.visibility = VISIBLE
        binding.feesPanel.removeAllViews()
        for (fee in fees) {
            // Each pair becomes one row in list order: first is the name and second is the value.
            val view = View.inflate(context, LayoutIds.probableCostFeeItem, null)
            view.findViewById<TextView>(ViewIds.probableCostFeeName).text = fee.first
            view.findViewById<TextView>(ViewIds.probableCostFeeValue).text = fee.second
            binding.feesPanel.addView(view)
        }
    }

    fun setProbableCostLabel(label: String) {
        binding.bottomText.text = label
    }

    fun setTimeoutAt(timeoutAt: String) {
        binding.thirdDetail.text = timeoutAt
    }

    fun setTimeoutLeft(timeoutLeft: String) {
        binding.fourthDetail.text = timeoutLeft
    }

    fun setValidFrom(validFrom: String) {
        binding.sixthDetail.text = validFrom
    }
}
