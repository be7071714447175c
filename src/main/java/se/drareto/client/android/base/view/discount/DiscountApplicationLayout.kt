/*
 * Switches between a success state and a details state that holds an amount string; each setAmount
 * call alone decides which of the two is shown.
 */
package se.drareto.client.android.base.view.discount

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.SuccessBinding

class DiscountApplicationLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var binding: SuccessBinding? = null

    fun setAmount(amount: String?) {
        binding?.let {
            // Null shows the success view and clears the amount text. For example, setAmount("50
            // kr") hides the success view and shows the details with that text.
            it.successLayout?.visibility = if (amount == null) View.VISIBLE else View.GONE
            it.detailsContainer?.visibility = if (amount != null) View.VISIBLE else View.GONE
            it.secondText?.text = if (amount == null) {
                ""
            } else {
                amount
            }
        }
    }

    init {
        binding = SuccessBinding.inflate(LayoutInflater.from(context), this)
    }
}
