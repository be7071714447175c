/*
 * Wraps a success layout as a discount-approved view whose description comes from an XML
 * attribute. The description is read once while the view is constructed and is handed to the
 * nested success layout, which does the displaying.
 */
package se.drareto.client.android.base.view.discount

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.resources.CustomViewAttributes
import app.ui.binding.SuccessLayoutBinding

class ApprovedDiscountLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var binding: SuccessLayoutBinding? = null

    private fun setDescriptionText(description: String?) {
        binding?.successLayout?.setDescriptionText(description)
    }

    init {
        binding = SuccessLayoutBinding.inflate(LayoutInflater.from(context), this)

        // Only inflation from XML supplies attrs; when the view is created from code, the
        // description stays as the inflated layout defines it.
        attrs?.let {
            val a = context.obtainStyledAttributes(it, CustomViewAttributes.approvedDiscountAttrs)

            setDescriptionText(
                a.getString(
                    CustomViewAttributes.approvedDescription
                )
            )

            // The TypedArray is recycled only after the description has been read and applied.
            a.recycle()
        }
    }
}
