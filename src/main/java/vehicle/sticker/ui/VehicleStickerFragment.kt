/*
 * Shows a dialog whose switch offers to save a sticker to one vehicle, created through newInstance
 * with the vehicle id and one button's text. Once the view exists it builds a presenter for that
 * vehicle and calls onShow; the presenter fills the switch text through showStickerNumber and
 * closes the dialog through hideSticker, which reports onConfirm to the optional listener.
 */
package vehicle.sticker.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.platform.PackageInfoReader
import app.resources.ResourceIds2
import app.screens.Callback
import app.ui.binding.SwitchDialogBinding
import app.vehicle.presenter.createVehicleStickerPresenter
import app.vehicle.presenter.VehicleStickerScreen
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.presenter.vehicle.VehicleStickerPresenter
import vehicle.VehicleId

class VehicleStickerFragment : BaseDialogFragment(), VehicleStickerScreen {
    private lateinit var presenter: VehicleStickerPresenter
    private var _binding: SwitchDialogBinding? = null
    private var listener: Callback? = null
    private var vehicle: VehicleId? = null
    private lateinit var positiveButtonText: String
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding: SwitchDialogBinding get() = _binding!!

    override fun showStickerNumber(licenseNumber: String) {
        binding.optionSwitch.text = getString(ResourceIds2.sticker_license_number_switch, licenseNumber)
    }

    override fun hideSticker() {
        listener?.onConfirm()
        dismiss()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Restores the vehicle and button text after recreation, since newInstance sets them as
        // fields rather than arguments; a missing text becomes an empty string.
        bundle?.let {
            vehicle = VehicleId(it.getLong(SAVED_VEHICLE_KEY))
            positiveButtonText = it.getString(SAVED_POSITIVE_BUTTON_TEXT_KEY) ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SwitchDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A missing vehicle is stored as -1, which onCreate restores as a VehicleId of -1.
        outState.putLong(SAVED_VEHICLE_KEY, vehicle?.id ?: -1)
        outState.putString(SAVED_POSITIVE_BUTTON_TEXT_KEY, positiveButtonText)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a vehicle no presenter is created and no buttons are wired.
        val id = vehicle?.id ?: return
        context?.let {
            val versionCode = PackageInfoReader.getVersionCode(it).toString()
            presenter = createVehicleStickerPresenter(
                it.applicationContext,
                this,
                id,
                versionCode
            )
            presenter.onShow()
        }
        with(binding) {
            // The view named confirm button dismisses with onDismiss, while the one named cancel
            // button shows the positive text and runs the confirm path.
            dialogConfirmButton.setOnClickListener { onCancelClicked(it) }
            dialogCancelButton.text = positiveButtonText
            dialogCancelButton.setOnClickListener { onConfirmClicked(id, it) }
        }
    }

    fun setListener(listener: Callback) {
        this.listener = listener
    }

    private fun onCancelClicked(view: View) {
        listener?.onDismiss()
        dismiss()
    }

    /**
     * With the switch on, only the presenter is called and the dialog stays open here; with it
     * off, the listener is confirmed and the dialog closes at once.
     */
    private fun onConfirmClicked(id: Long, view: View) {
        if(binding.optionSwitch.isChecked) {
            presenter.onSaveStickerToVehicle(id)
        } else {
            listener?.onConfirm()
            dismiss()
        }
    }

    companion object {
        val TAG: String = VehicleStickerFragment::class.java.name
        const val SAVED_VEHICLE_KEY = "saved_vehicle_key"
        const val SAVED_POSITIVE_BUTTON_TEXT_KEY = "saved_positive_button_text_key"

        fun newInstance(vehicle: Long, positiveButtonText: String): VehicleStickerFragment {
            return VehicleStickerFragment().apply {
                this.vehicle = VehicleId(vehicle)
                this.positiveButtonText = positiveButtonText
            }
        }
    }
}
