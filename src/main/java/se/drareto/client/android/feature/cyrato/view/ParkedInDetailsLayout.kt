/*
 * A RelativeLayout that inflates its parking-details binding into itself and copies already
 * formatted strings into its value text views. The comment area is shown by setComment and hidden
 * by hideCommentLayout, and whichever of the two ran last decides its visibility.
 */
package se.drareto.client.android.feature.cyrato.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import se.drareto.client.android.databinding.LayoutParkedInDetailsBinding

class ParkedInDetailsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    RelativeLayout(context, attrs) {

    /**
     * Inflating with this view as the root attaches the layout's children right away, so every
     * setter works directly after construction.
     */
    private val binding: LayoutParkedInDetailsBinding = LayoutParkedInDetailsBinding.inflate(LayoutInflater.from(context), this)

    fun setValidFrom(validFrom: String) {
        binding.validFromValueTextView.text = validFrom
    }

    fun setTimeoutAt(timeoutAt: String) {
        binding.timeoutAtValueTextView.text = timeoutAt
    }

    fun setParkedTime(parkedTime: String) {
        binding.parkedTimeValueTextView.text = parkedTime
    }

    fun setTimeoutLeft(timeoutLeft: String) {
        binding.timeoutLeftValueTextView.text = timeoutLeft
    }

    fun setProbableCost(probableCost: String) {
        binding.probableCostValueTextView.text = probableCost
    }

    /**
     * Setting a comment also makes its container visible again, undoing any earlier
     * hideCommentLayout call.
     */
    fun setComment(comment: String) {
        binding.commentTextView.text = comment
        binding.commentLayout.visibility = View.VISIBLE
    }

    fun hideCommentLayout() {
        binding.commentLayout.visibility = View.GONE
    }

}
