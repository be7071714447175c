/*
 * A FrameLayout whose single TextView is created and added in the field initializer;
 * setDescriptionText accepts null, which a TextView shows as empty text.
 */
package se.drareto.client.android.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Shows the description of a successful step.
 */
class SuccessLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val descriptionText = TextView(context).also { addView(it) }

    fun setDescriptionText(description: String?) {
        descriptionText.text = description
    }
}
