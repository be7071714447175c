/*
 * Error text and button text can come from XML attributes or, for the text, from setError at
 * runtime. The button becomes visible only when a non-empty button text attribute is given.
 */
package se.drareto.client.android.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.ButtonTextBinding2
import app.resources.CustomViewAttributes
import app.util2.isNotNullOrEmpty
import app.widget.DismissListener

/**
 * Shows an error message with an optional button.
 */
class ErrorLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: ButtonTextBinding2

    init {
        // Inflating with this as the parent attaches the message text and action button directly
        // inside the FrameLayout.
        binding = ButtonTextBinding2.inflate(LayoutInflater.from(context), this)

        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, CustomViewAttributes.ErrorLayout)
            typedArray.getString(CustomViewAttributes.ErrorLayout_errorLayoutText).let {
                // Null or empty text is skipped, so the layout's default text stays.
                if (it.isNotNullOrEmpty()) {
                    setError(it)
                }
            }
            typedArray.getString(CustomViewAttributes.ErrorLayout_errorLayoutButtonText).let {
                // Without this attribute, the button keeps the visibility defined in the inflated
                // layout.
                if (it.isNotNullOrEmpty()) {
                    setButtonText(it)
                }
            }
            typedArray.recycle()
        }
    }

    private fun setButtonText(buttonText: String) {
        binding.actionButton.text = buttonText
        binding.actionButton.visibility = View.VISIBLE
    }

    fun setError(error: String) {
        binding.messageText.text = error
    }

    /**
     * Each call replaces the previous click handler. Calling it does not make the button visible.
     */
    fun setListener(listener: DismissListener) {
        binding.actionButton.setOnClickListener { listener.onDismiss() }
    }
}
