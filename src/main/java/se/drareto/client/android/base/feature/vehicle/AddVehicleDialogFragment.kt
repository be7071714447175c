/*
 * Dialog wrapper around an AddVehicleFragment held in the binding's fragment container. After its
 * view is created, it wires a close image, pushes an optional custom button text into the child
 * and registers itself as the child's listener. A vehicle added in the child goes to the listener
 * given through setListener, and the dialog then dismisses itself. Taps outside are disabled, so
 * the dialog closes through the image or a successful add.
 */
package se.drareto.client.android.base.feature.vehicle

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import app.ui.binding.ImageFragmentBinding2
import app.vehicle.presenter.AddVehicleListener
import se.drareto.client.android.base.screen.BaseDialogFragment
import vehicle.Vehicle

/**
 * Dialog that hosts an [AddVehicleFragment] and forwards the added vehicle to its listener.
 */
class AddVehicleDialogFragment : BaseDialogFragment(), AddVehicleListener {
    private var listener: AddVehicleListener? = null
    private var binding: ImageFragmentBinding2? = null

    companion object Factory {
        private val CLASS_NAME = AddVehicleDialogFragment::class.java.name

        /**
         * Creates an [AddVehicleDialogFragment].
         *
         * @param buttonText Custom buttonText to be passed in order to customise submit button
         * @return An AddVehicleDialogFragment containing a UI where the user can add a vehicle
         */
        fun newInstance(buttonText: String? = null): AddVehicleDialogFragment {
            return AddVehicleDialogFragment().apply {
                // The text travels in the arguments bundle; a null value leaves the child's
                // default label in place.
                arguments = bundleOf(
                    KEY_ADD_VEHICLE_BUTTON_TEXT to buttonText,
                )
            }
        }

        /**
         * Equal to the class name, for use as the fragment-manager tag.
         */
        val tag: String
            get() = CLASS_NAME

        const val KEY_ADD_VEHICLE_BUTTON_TEXT = "addVehicleButtonText"
    }

    fun setListener(listener: AddVehicleListener) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.setCanceledOnTouchOutside(false)

        binding = ImageFragmentBinding2.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Runs after setupViews; both look up the child through getFragment with safe calls, so if
        // no child is attached yet they do nothing.
        attachListener()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // pan the window so the focused input stays visible above the keyboard
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        return dialog
    }

    private fun attachListener() {
        val fragment = binding?.fragmentContainer?.getFragment<AddVehicleFragment>()
        fragment?.setListener(this)
    }

    private fun setupViews() {
        binding ?: return
        binding?.imageView?.setOnClickListener {
            // Dismisses only while isActivityAlive reports the host as alive.
            if (isActivityAlive()) {
                dismiss()
            }
        }

        val buttonText = getButtonText()
        if (buttonText != null) {
            binding?.let {
                val fragment = it.fragmentContainer.getFragment<AddVehicleFragment>()
                // This only shows if it lands before the child's bindViews reads its buttonText
                // field.
                fragment?.setButtonText(buttonText)
            }

        }
    }

    private fun getButtonText(): String? {
        return arguments?.getString(KEY_ADD_VEHICLE_BUTTON_TEXT)
    }

    override fun onVehicleAdded(vehicle: Vehicle) {
        // The outer listener is told first, then the dialog closes; if no listener is set, the
        // vehicle is dropped and the dialog still dismisses.
        listener?.onVehicleAdded(vehicle)
        if (isActivityAlive()) {
            dismiss()
        }
    }
}
