/*
 * Stacks five payment-method rows, separated by dividers, and maps a click on each row to one
 * wizard navigation callback. XML attributes choose how the check images are hidden at first and
 * may override the second row's label. The public show and hide methods then switch each row, its
 * check image or the stored card's identifier text.
 */
package se.drareto.client.android.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import app.ui.binding.PaymentMethodsBinding
import app.resources.CustomViewAttributes
import app.resources.ResourceIds
import app.widget.WizardNavigationListener

class DirectPaymentMethodsLayout(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    /**
     * Read at click time, so clicks before setListener do nothing, and a later call replaces the
     * earlier listener.
     */
    private var listener: WizardNavigationListener? = null

    init {
        orientation = VERTICAL
        // This runs in the first init block, before the rows are inflated in the second one, so
        // the divider settings are already in place when the rows are added.
        initDividers()
    }

    private lateinit var binding: PaymentMethodsBinding

    init {
        binding = PaymentMethodsBinding.inflate(LayoutInflater.from(context), this)

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs, CustomViewAttributes.DirectPaymentMethodsLayout
            )

            // When the flag is true, every check image becomes INVISIBLE and keeps its space.
            // Otherwise every check image becomes GONE. Without attrs, neither branch runs and the
            // inflated layout's visibility stays.
            if (typedArray.getBoolean(
                    CustomViewAttributes.DirectPaymentMethodsLayout_dpmlHideIdentifiers,
                    false
                )
            ) {
                binding.firstMethod.makeCheckImageInvisible()
                binding.secondMethod.makeCheckImageInvisible()
                binding.thirdMethod.makeCheckImageInvisible()
                binding.fourthMethod.makeCheckImageInvisible()
                binding.fifthMethod.makeCheckImageInvisible()
            } else {
                binding.firstMethod.hideCheckImage()
                binding.secondMethod.hideCheckImage()
                binding.thirdMethod.hideCheckImage()
                binding.fourthMethod.hideCheckImage()
                binding.fifthMethod.hideCheckImage()
            }

            // Only the second row's label can be overridden here. A missing or empty value keeps
            // that row's label from its own attributes.
            val text = typedArray.getString(CustomViewAttributes.DirectPaymentMethodsLayout_dpmlText)

            if (!text.isNullOrEmpty()) {
                binding.secondMethod.setText(text)
            }

            typedArray.recycle()
        }

        // The click mapping is: first row to onCancel, second to onNext, fourth to onSkip, third
        // to onFinish and fifth to onPrevious.
        binding.firstMethod.setOnClickListener { listener?.onCancel() }
        binding.secondMethod.setOnClickListener { listener?.onNext() }
        binding.fourthMethod.setOnClickListener { listener?.onSkip() }
        binding.thirdMethod.setOnClickListener { listener?.onFinish() }
        binding.fifthMethod.setOnClickListener { listener?.onPrevious() }
    }

    private fun initDividers() {
        // Draws the divider above the first row, between each pair of rows and below the last row.
        showDividers = SHOW_DIVIDER_BEGINNING or SHOW_DIVIDER_MIDDLE or SHOW_DIVIDER_END
        dividerDrawable = AppCompatResources.getDrawable(context, ResourceIds.paymentMethodDivider)
    }

    fun setListener(listener: WizardNavigationListener) {
        this.listener = listener
    }

    /**
     * The rows map to methods as follows: first is Google Pay, second is the payment card, third
     * is PayPal, fourth is the stored card and fifth is Swish.
     */
    fun showGooglePay() {
        binding.firstMethod.visibility = View.VISIBLE
    }

    fun showPaypal() {
        binding.thirdMethod.visibility = View.VISIBLE
    }

    fun showPaymentCard() {
        binding.secondMethod.visibility = View.VISIBLE
    }

    /**
     * Affects only the identifier text inside the fourth row, not whether the row itself is shown.
     */
    fun showStoredCardIdentifier() {
        binding.fourthMethod.showIdentifierText()
    }

    fun showStoredPaymentCard() {
        binding.fourthMethod.visibility = View.VISIBLE
    }

    fun showSwish() {
        binding.fifthMethod.visibility = View.VISIBLE
    }

    fun hideGooglePay() {
        binding.firstMethod.visibility = View.GONE
    }

    fun hidePaypal() {
        binding.thirdMethod.visibility = View.GONE
    }

    fun hidePaymentCard() {
        binding.secondMethod.visibility = View.GONE
    }

    fun hideStoredCardIdentifier() {
        binding.fourthMethod.hideIdentifierText()
    }

    fun hideStoredPaymentCard() {
        binding.fourthMethod.visibility = View.GONE
    }

    fun hideSwish() {
        binding.fifthMethod.visibility = View.GONE
    }

    /**
     * These check toggles use INVISIBLE rather than GONE, so toggling a check never changes a
     * row's layout.
     */
    fun hideGooglePayCheck() = binding.firstMethod.makeCheckImageInvisible()

    fun showGooglePayCheck() = binding.firstMethod.showCheckImage()

    fun hidePaymentCardCheck() = binding.secondMethod.makeCheckImageInvisible()

    fun hidePaypalCheck() = binding.thirdMethod.makeCheckImageInvisible()

    fun showPaypalCheck() = binding.thirdMethod.showCheckImage()

    fun hideStoredCardCheck() = binding.fourthMethod.makeCheckImageInvisible()

    fun showStoredCardCheck() = binding.fourthMethod.showCheckImage()

    fun hideSwishCheck() = binding.fifthMethod.makeCheckImageInvisible()

    fun showSwishCheck() = binding.fifthMethod.showCheckImage()

    /**
     * Sets the text even while the identifier is hidden, so it appears once
     * showStoredCardIdentifier is called.
     */
    fun setStoredCardIdentifierText(identifier: String) =
        binding.fourthMethod.setIdentifierText(identifier)
}
