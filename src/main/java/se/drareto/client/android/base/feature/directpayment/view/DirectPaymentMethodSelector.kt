package se.drareto.client.android.base.feature.directpayment.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.core.widget.TextViewCompat
import app.directpayment3.DirectPaymentMethod
import app.payment.TextLength
import app.payment.getIconRes
import app.payment.getLabel
import paymentformat.maskForPaymentType
import app.resources.ColorResources
import app.resources.ResourceIds2
import app.ui.binding.ImageTextBinding
import app.util2.isNotNullOrEmpty

class DirectPaymentMethodSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var binding: ImageTextBinding? = null

    init {
        orientation = LinearLayout.HORIZONTAL
        // Inflating with this view as parent attaches the icon and description as children of this
        // horizontal layout.
        binding = ImageTextBinding.inflate(LayoutInflater.from(context), this)
    }

    private fun hideIcon() = with(getBinding()) {
        directPaymentMethodIcon.visibility = View.GONE
    }

    private fun showIcon() = with(getBinding()) {
        directPaymentMethodIcon.visibility = View.VISIBLE
    }

    private fun getBinding(): ImageTextBinding {
        // The binding is set in init and never cleared, so this assertion holds for the lifetime
        // of the view.
        return binding!!
    }

    private fun setDescription(text: String?) {
        // A null or empty text hides the description view instead of showing a blank line.
        if (text.isNotNullOrEmpty()) {
            getBinding().directPaymentMethodDescription.text = text
            getBinding().directPaymentMethodDescription.visibility = View.VISIBLE
        } else getBinding().directPaymentMethodDescription.visibility = View.GONE
    }

    private fun setDescriptionTextStyle(
        presentation: TextLength
    ) {
        val style = when (presentation) {
            TextLength.Short -> ColorResources.textAppearanceShort
            TextLength.Long -> ColorResources.textAppearanceLong
        }
        TextViewCompat.setTextAppearance(getBinding().directPaymentMethodDescription, style)
    }

    private fun setIcon(@DrawableRes resId: Int) {
        getBinding().directPaymentMethodIcon.setImageResource(resId)
    }

    fun showPaymentMethod(
        type: DirectPaymentMethod?,
        presentation: TextLength = TextLength.Short
    ) {

        // With no method, the "no payment method" text is shown without an icon.
        if (type == null) {
            val description = context.getString(ResourceIds2.noPaymentMethod)
            setDescription(description)
            hideIcon()
        } else {
            // Short shows the masked form for the payment type, Long the full label.
            val description = when (presentation) {
                TextLength.Short -> maskForPaymentType(
                    type
                )

                TextLength.Long -> getLabel(
                    type,
                    context
                )
            }
            val icon = getIconRes(type.type)
            setIcon(icon)
            showIcon()
            setDescription(description)
        }
        // The text appearance is applied on both branches, so the style always matches the
        // requested presentation.
        setDescriptionTextStyle(presentation)
    }
}
