/*
 * Shows an offer of a discount: a description read from an XML attribute and an action button
 * whose clicks go to a Callback. Construction inflates the layout and applies the attribute.
 * setListener can be called any time afterwards, since the button exists from inflation on.
 */
package se.drareto.client.android.base.view.discount

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.resources.CustomViewAttributes
import app.ui.binding.ButtonTextBinding
import callback.Callback

class AvailableDiscountLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var binding: ButtonTextBinding? = null

    private fun setDescriptionText(description: String?) {
        binding?.text?.apply {
            text = description
            // A null or empty description hides the text view, so no blank row is left behind.
            visibility = if (description.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    fun setListener(listener: Callback) {
        // Each call replaces the button's previous click listener, so only the latest Callback
        // runs.
        binding?.actionButton?.setOnClickListener {
            listener.run()
        }
    }

    init {
        binding = ButtonTextBinding.inflate(LayoutInflater.from(context), this)

        attrs?.let {
            val a = context.obtainStyledAttributes(it, CustomViewAttributes.availableDiscountAttrs)

            setDescriptionText(
                a.getString(
                    CustomViewAttributes.availableDescription
                )
            )

            a.recycle()
        }
    }
}
