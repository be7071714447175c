/*
 * Shows one payment-method row built from an inflated layout that holds a check image, an
 * identifier text, a label text and a logo. The label and logo can come from XML attributes when
 * the view is inflated. After that, public methods switch the check image and identifier on and
 * off or replace their text.
 */
package se.drareto.client.android.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.ConstraintImagesBinding
import app.resources.CustomViewAttributes

class DirectPaymentMethodLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * Filled once in init and then used by every setter.
     */
    private lateinit var binding: ConstraintImagesBinding

    init {
        // Inflating with this as the parent attaches the row's views directly inside this
        // FrameLayout.
        binding = ConstraintImagesBinding.inflate(LayoutInflater.from(context), this)

        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, CustomViewAttributes.DirectPaymentMethodLayout)
            // A missing attribute gives null, and setText then hides the label.
            setText(typedArray.getString(CustomViewAttributes.DirectPaymentMethodLayout_dpmlLayoutText))
            // View.NO_ID is the fallback when no logo attribute is given, so setLogo hides the
            // logo.
            setLogo(
                typedArray.getResourceId(
                    CustomViewAttributes.DirectPaymentMethodLayout_dpmlLogo,
                    View.NO_ID
                )
            )
            // The typed array must be recycled after all attributes are read.
            typedArray.recycle()
        }
    }

    private fun setLogo(logo: Int) {
        binding.thirdImage.visibility = if (logo != View.NO_ID) View.VISIBLE else View.GONE

        if (logo != View.NO_ID) {
            binding.thirdImage.setImageResource(logo)
        }
    }

    fun hideIdentifierText() {
        binding.firstText.visibility = View.GONE
    }

    fun hideCheckImage() {
        binding.firstImage.visibility = View.GONE
    }

    /**
     * Unlike hideCheckImage, INVISIBLE keeps the image's space, so the row's layout does not
     * shift.
     */
    fun makeCheckImageInvisible() {
        binding.firstImage.visibility = View.INVISIBLE
    }

    fun showCheckImage() {
        binding.firstImage.visibility = View.VISIBLE
    }

    fun showIdentifierText() {
        binding.firstText.visibility = View.VISIBLE
    }

    fun setIdentifierText(cardIdentifier: String?) {
        binding.firstText.text = cardIdentifier
    }

    fun setText(text: String?) {
        // Null and "" both hide the label view, but the text is still assigned.
        binding.secondText.visibility = if (!text.isNullOrEmpty()) VISIBLE else GONE
        binding.secondText.text = text
    }
}
