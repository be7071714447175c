/*
 * Shows a dialog with an optional title, license number, message and up to two buttons, all read
 * from its arguments bundle. newInstance packs five nullable strings into the arguments, and each
 * getter reads one back, turning a missing or null entry into an empty string. updateViews runs
 * once per view creation and hides every view whose text is empty. The primary button dismisses
 * the dialog and calls the listener's onCancel, while the secondary one dismisses it and calls
 * onRetry. The listener lives only in a field set by setListener, not in the arguments, so a
 * fragment rebuilt from its arguments has none until setListener is called again.
 */
package se.drareto.client.android.base.feature.vehicle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.ui.binding.LicensePlateBinding
import app.screens.Handler2
import se.drareto.client.android.base.screen.BaseDialogFragment

internal class IncorrectMatchDialogFragment : BaseDialogFragment() {
    private var listener: Handler2? = null

    /**
     * Non-null only between onCreateView and onDestroyView, which is why updateViews returns early
     * when it is null.
     */
    private var binding: LicensePlateBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LicensePlateBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    private val title: String
        get() {
            // getString yields null both for an absent key and for a null stored by newInstance,
            // and the elvis maps both to "", which updateViews treats as hide.
            return arguments?.getString(KEY_TITLE) ?: ""
        }

    private val message: String
        get() {
            return arguments?.getString(KEY_MESSAGE) ?: ""
        }

    private val licenseNumber: String
        get() {
            return arguments?.getString(KEY_LICENSE_NUMBER) ?: ""
        }

    private val primaryButtonText: String
        get() {
            return arguments?.getString(KEY_PRIMARY_BUTTON_TEXT) ?: ""
        }

    private val secondaryButtonText: String
        get() {
            return arguments?.getString(KEY_SECONDARY_BUTTON_TEXT) ?: ""
        }

    /**
     * For each of the five parts, non-empty text fills the view and empty text sets it GONE; for
     * example newInstance(null, "ABC123", "text", "OK", null) hides only the title and the
     * secondary button.
     */
    private fun updateViews() {
        val binding = binding ?: return

        if (title.isNotEmpty()) {
            binding.dialogIncorrectMatchVehicleTitle.text = title
        } else {
            binding.dialogIncorrectMatchVehicleTitle.visibility = View.GONE
        }

        if (licenseNumber.isNotEmpty()) {
            binding.dialogIncorrectMatchVehicleLicenseNumber.setup(licenseNumber)
        } else {
            binding.dialogIncorrectMatchVehicleLicenseNumber.visibility = View.GONE
        }

        if (message.isNotEmpty()) {
            binding.dialogIncorrectMatchVehicleMessage.text = message
        } else {
            binding.dialogIncorrectMatchVehicleMessage.visibility = View.GONE
        }

        if (primaryButtonText.isNotEmpty()) {
            binding.dialogIncorrectMatchVehiclePrimaryButton.text = primaryButtonText
            // The click handler is attached only when the button is shown, so a hidden button
            // never fires a callback.
            binding.dialogIncorrectMatchVehiclePrimaryButton.setOnClickListener { view -> this.onPrimaryButtonClicked(view) }
        } else {
            binding.dialogIncorrectMatchVehiclePrimaryButton.visibility = View.GONE
        }

        if (secondaryButtonText.isNotEmpty()) {
            binding.dialogIncorrectMatchVehicleSecondaryButton.text = secondaryButtonText
            binding.dialogIncorrectMatchVehicleSecondaryButton.setOnClickListener { view -> this.onSecondaryButtonClicked(view) }
        } else {
            binding.dialogIncorrectMatchVehicleSecondaryButton.visibility = View.GONE
        }
    }

    private fun onPrimaryButtonClicked(view: View) {
        // When isActivityAlive() is false the click does nothing at all: no dismiss and no
        // callback.
        if (isActivityAlive()) {
            dismiss()

            // With no listener set, the click only dismisses.
            if (listener != null) {
                listener!!.onCancel()
            }
        }
    }

    private fun onSecondaryButtonClicked(view: View) {
        if (isActivityAlive()) {
            dismiss()

            if (listener != null) {
                listener!!.onRetry()
            }
        }
    }

    fun setListener(listener: Handler2) {
        this.listener = listener
    }

    companion object {
        private val TAG: String = IncorrectMatchDialogFragment::class.java.name

        private const val KEY_TITLE = "title"
        /**
         * Keys are private to this class, so only newInstance and the getters must agree on them.
         */
        private const val KEY_LICENSE_NUMBER = "license number"
        private const val KEY_MESSAGE = "message"
        private const val KEY_PRIMARY_BUTTON_TEXT = "primary button text"
        private const val KEY_SECONDARY_BUTTON_TEXT = "secondary button text"

        val tag: String
            get() = TAG

        fun newInstance(
            title: String?,
            licenseNumber: String?,
            message: String?,
            primaryButtonText: String?,
            secondaryButtonText: String?
        ): IncorrectMatchDialogFragment {
            val fragment = IncorrectMatchDialogFragment()

            // bundleOf stores null values as null entries, which the getters later read back as
            // empty strings.
            val args = bundleOf(
                KEY_TITLE to title,
                KEY_LICENSE_NUMBER to licenseNumber,
                KEY_MESSAGE to message,
                KEY_PRIMARY_BUTTON_TEXT to primaryButtonText,
                KEY_SECONDARY_BUTTON_TEXT to secondaryButtonText
            )
            fragment.arguments = args
            return fragment
        }
    }
}
