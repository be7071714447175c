/*
 * Renders a parking zone header: a status icon that can pulse, a headline with an optional zone
 * name and code, an address, guidance, a favourite row and an info row. The zone name and headline
 * are kept in fields and combined by refreshTexts. That method does nothing until resetHeadline,
 * showAlert or showWarning has set the active flag, so a zone name set earlier is only stored. The
 * favourite row goes through showProgress, then showConfirmation, showError or reset. collapse and
 * expand hide or show the address and guidance together.
 */
package se.drareto.client.android.base.view.parking

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.RelativeLayout
import app.listeners.ZoneHeaderListener
import app.mapping.guidanceIcon
import app.mapping.guidanceText
import app.resources.ResourceIds
import app.ui.binding.ImageItemBinding
import app.util2.isNotNullOrEmpty
import parkingzone.Guidance

class ZoneHeaderLayout(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    private val binding = ImageItemBinding.inflate(LayoutInflater.from(context), this)
    private var zoneName: String? = null
    private var headline: String? = null
    /**
     * This stays false until resetHeadline, showAlert or showWarning runs and is never cleared
     * afterwards, so text layout begins with the first of those calls.
     */
    private var active = false
    private var listener: ZoneHeaderListener? = null

    init {
        // The zone name and code stay hidden until refreshTexts or setZoneCode shows them.
        with(binding.contentBinding.zoneInfo) {
            zoneNameText.visibility = View.GONE
            zoneCodeText.visibility = View.GONE
        }
    }

    private fun animatePulse() {

        // Grows the icon to 1.7 times its size over 250 ms around a point 31% across and halfway
        // down, and fillAfter holds the enlarged size.
        val animation = ScaleAnimation(1f, 1.7f, 1f, 1.7f, Animation.RELATIVE_TO_SELF, 0.31f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = PULSE_DURATION_MS
        animation.fillAfter = true
        animation.interpolator = AccelerateDecelerateInterpolator()

        val shrinkAnimation = ScaleAnimation(1.7f, 1f, 1.7f, 1f, Animation.RELATIVE_TO_SELF, 0.31f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        shrinkAnimation.duration = SHRINK_DURATION_MS
        shrinkAnimation.interpolator = AccelerateDecelerateInterpolator()

        // When the growth ends, the shrink animation scales the icon from 1.7 back to 1 over 200
        // ms, which makes one 450 ms pulse.
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                binding.imageView.startAnimation(shrinkAnimation)
            }
        })

        binding.imageView.startAnimation(animation)
    }

    private fun refreshTexts() {
        // Before activation the texts are left as they were inflated.
        if (!active) {
            return
        }

        // With a headline, the headline row shows it and the name row shows the zone name, or is
        // hidden if there is none. Without a headline, the zone name moves up into the headline
        // row and the name row is hidden. For example, a null headline with the name "Zone A"
        // shows "Zone A" alone. If both are empty, the headline row keeps its previous text.
        if (headline.isNotNullOrEmpty()) {
            with(binding.contentBinding.zoneInfo) {
                headlineText.text = headline
                if (zoneName.isNotNullOrEmpty()) {
                    zoneNameText.text = zoneName
                    zoneNameText.visibility = View.VISIBLE
                } else {
                    zoneNameText.visibility = View.GONE
                }
            }
        } else {
            if (zoneName.isNotNullOrEmpty()) {
                binding.contentBinding.zoneInfo.headlineText.text = zoneName
            }

            binding.contentBinding.zoneInfo.zoneNameText.visibility = View.GONE
        }
    }

    fun resetHeadline() {
        // Clearing the headline and hiding the icon lets the zone name take over the headline row.
        headline = null
        active = true
        binding.imageView.visibility = View.GONE
        refreshTexts()
    }

    fun hideGuidance() {
        binding.contentBinding.guidanceText.visibility = View.GONE
    }

    fun hideZoneCode() {
        binding.contentBinding.zoneInfo.zoneCodeText.visibility = View.GONE
    }

    fun showAlert(headline: String?, animate: Boolean) {
        // A null or empty headline lays out the texts as resetHeadline does, but with the alert
        // icon shown.
        this.headline = headline
        active = true
        binding.imageView.setImageResource(ResourceIds.alertIcon)
        binding.imageView.visibility = View.VISIBLE

        // The pulse runs only when requested, so an alert can be updated without animating again.
        if (animate) {
            animatePulse()
        }
        refreshTexts()
    }

    fun showWarning() {
        // The warning has no headline of its own, so the zone name is shown as the headline.
        headline = null
        active = true
        binding.imageView.setImageResource(ResourceIds.warningIcon)
        binding.imageView.visibility = View.VISIBLE
        refreshTexts()
    }

    fun showDefaultIcon() {
        // This changes only the icon; unlike the other icon methods, it neither activates the
        // header nor refreshes the texts.
        binding.imageView.setImageResource(ResourceIds.defaultIcon)
        binding.imageView.visibility = View.VISIBLE
    }

    fun setGuidance(guidance: Guidance) {
        val text = guidance.guidanceText(context)
        binding.contentBinding.guidanceText.text = text
        // The guidance icon sits at the start of the text at its intrinsic size; the three zeros
        // leave the other sides without a drawable.
        binding.contentBinding.guidanceText.setCompoundDrawablesWithIntrinsicBounds(
                guidance.guidanceIcon(), 0, 0, 0)
        binding.contentBinding.guidanceText.visibility = View.VISIBLE
        // Showing the container here also undoes an earlier collapse, as far as the guidance is
        // concerned.
        binding.contentBinding.guidanceContainer.visibility = View.VISIBLE
    }

    fun setListener(listener: ZoneHeaderListener) {
        this.listener = listener
        // Taps on the status icon go to the listener passed in this call.
        binding.imageView.setOnClickListener {
            listener.onZoneHeaderClick()
        }
    }

    fun setZoneAddress(address: String) {
        binding.contentBinding.zoneAddress.text = address
    }

    fun setZoneCode(zoneCode: String) {
        with(binding.contentBinding.zoneInfo.zoneCodeText) {
            text = zoneCode
            visibility = View.VISIBLE
        }
    }

    fun setZoneName(name: String) {
        zoneName = name
        refreshTexts()
    }

    /**
     * The favourite row under the address: the favourite's name beside the favourite icon, shown
     * only for a favourite.
     */
    fun setIndication(text: String?, favorite: Boolean) {
        // The favourite icon is set on every call, and favorite alone decides visibility, so a
        // name passed with favorite false stays hidden.
        with(binding.contentBinding.thirdText) {
            this.text = text
            setCompoundDrawablesWithIntrinsicBounds(ResourceIds.favoriteIcon, 0, 0, 0)
            visibility = if (favorite) View.VISIBLE else View.GONE
        }
    }

    /**
     * The favourite icon without a name, offered while the zone can still be added as favourite.
     */
    fun showConfirmation() {
        // Restores the row from any progress state before showing the icon.
        hideProgress()
        setIndication(null, true)
    }

    /**
     * Dims the favourite row while a favourite change is being saved.
     */
    fun showProgress() {
        // The row is disabled while dimmed, so it ignores taps until hideProgress, showError,
        // showConfirmation or reset enables it again.
        binding.contentBinding.thirdText.isEnabled = false
        binding.contentBinding.thirdText.alpha = PROGRESS_ALPHA
    }

    fun hideProgress() {
        binding.contentBinding.thirdText.isEnabled = true
        binding.contentBinding.thirdText.alpha = 1f
    }

    /**
     * A failed favourite change leaves the row as it was before the change started.
     */
    fun showError() {
        hideProgress()
    }

    fun reset() {
        hideProgress()
        // After undoing any progress state, the favourite row is hidden entirely.
        binding.contentBinding.thirdText.visibility = View.GONE
    }

    /**
     * An empty info hides the info row; a highlighted one is shown in bold.
     */
    fun setInfo(info: String?, isHighlighted: Boolean) {
        with(binding.contentBinding.fourthText) {
            text = info
            // Passing null as the typeface keeps the current font family and applies only the bold
            // or normal style.
            setTypeface(null, if (isHighlighted) Typeface.BOLD else Typeface.NORMAL)
            visibility = if (info.isNotNullOrEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * The zone type goes in the info row, marked as activated for the user's own zone.
     */
    fun setZoneType(zoneType: String?, isMyZone: Boolean) {
        setInfo(zoneType, false)
        // The activated state is set after setInfo, so a null or empty zone type hides the row but
        // still records whether it is the user's zone.
        binding.contentBinding.fourthText.isActivated = isMyZone
    }

    /**
     * Collapsing hides the address and the guidance, leaving the headline rows.
     */
    fun collapse() {
        binding.contentBinding.zoneAddress.visibility = View.GONE
        binding.contentBinding.guidanceContainer.visibility = View.GONE
    }

    fun expand() {
        binding.contentBinding.zoneAddress.visibility = View.VISIBLE
        binding.contentBinding.guidanceContainer.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Half opacity for the favourite row while progress is shown; the two durations are the
         * growth and shrink halves of the pulse, in milliseconds.
         */
        private const val PROGRESS_ALPHA = 0.5f
        private const val PULSE_DURATION_MS = 250L
        private const val SHRINK_DURATION_MS = 200L
    }
}
