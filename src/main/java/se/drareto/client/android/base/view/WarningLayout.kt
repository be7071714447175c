/*
 * A LinearLayout over ButtonTextBinding2; its text, its button label and its action are all set
 * from code after construction.
 */
package se.drareto.client.android.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ui.binding.ButtonTextBinding2
import app.widget.ActionListener

/**
 * A warning text with one button; the listener is called when the button is pressed.
 */
class WarningLayout(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val binding = ButtonTextBinding2.inflate(LayoutInflater.from(context), this)

    fun setWarning(warning: String) {
        binding.messageText.text = warning
    }

    fun setButtonText(text: String) {
        binding.actionButton.text = text
    }

    fun setListener(listener: ActionListener) {
        // Each call replaces the button's single click listener; the clicked view is discarded,
        // and only onAction is called.
        binding.actionButton.setOnClickListener { listener.onAction() }
    }
}
