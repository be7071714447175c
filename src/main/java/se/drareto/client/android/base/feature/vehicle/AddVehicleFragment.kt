/*
 * Form for entering a license number and toggling a number-plate-recognition switch, driven by an
 * AddVehiclePresenter that is built when the view is created and stopped when it is destroyed.
 * User input flows from the listeners in bindViews to the presenter. The presenter answers through
 * the AddVehicleScreen methods, which toggle the submit button's loading state, the input error
 * text and whether the fields are enabled. It may also open an incorrect-match dialog or a
 * CustomizeVehicleFragment; a vehicle reported from there is passed on to the listener given
 * through setListener.
 */
package se.drareto.client.android.base.feature.vehicle

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.platform.PackageInfoReader
import app.resources.ResourceIds
import app.resources.ResourceIds2
import app.screens.Handler2
import app.ui.binding.SwitchFormBinding
import app.vehicle.presenter.AddVehicleListener
import app.vehicle.presenter.AddVehicleScreen
import app.vehicle.presenter.createAddVehiclePresenter
import app.view.showKeyboard
import app.widget.SimpleTextWatcher
import app.widget.resetLoading
import app.widget.showLoading
import se.drareto.client.android.base.screen.BaseFragment
import se.drareto.client.android.presenter.vehicle.AddVehiclePresenter
import vehicle.CustomizeVehicleData
import vehicle.Vehicle
import vehicle.VehicleInformation

class AddVehicleFragment : BaseFragment(), AddVehicleScreen, AddVehicleListener {
    private var listener: AddVehicleListener? = null
    private var binding: SwitchFormBinding? = null

    /**
     * Null until initPresenter runs, and stays null if no activity is attached at that point;
     * every presenter call in this class is then skipped.
     */
    private var presenter: AddVehiclePresenter? = null

    /**
     * Custom submit label; bindViews reads it once, so it must be set before the view is created.
     */
    private var buttonText: String? = null

    fun setListener(listener: AddVehicleListener) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SwitchFormBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared next, so the screen callbacks, which all go through binding?., do
        // nothing once the view is gone.
        presenter?.stop()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter()
        bindViews()
        // start() comes after bindViews so the view listeners exist before the presenter first
        // drives the screen.
        presenter?.start()
    }

    private fun initPresenter() {
        activity?.let { activity ->
            val versionCode = PackageInfoReader.getVersionCode(activity).toString()
            presenter = createAddVehiclePresenter(
                applicationContext = activity.applicationContext,
                screen = this,
                versionCode = versionCode
            )
        }
    }

    private fun bindViews() {
        binding?.apply {

            // Falls back to the default label when no custom text was set.
            submitButton.text = buttonText ?: getString(ResourceIds2.addVehicleButton)

            switchContainer.setOnCheckedChangedListener { _, isChecked ->
                presenter?.onAutomaticNumberPlateRecognitionCheckedChange(isChecked)
            }

            switchContainer.setInformationIconClickListener {
                presenter?.onNumberPlateInfoClick()
            }

            submitButton.setOnClickListener {
                hideKeyboard(it)
                val licenseNumber = inputField.text.toString()
                val useAnpr = switchContainer.isChecked
                presenter?.onAddVehicleClick(licenseNumber, useAnpr)
            }

            inputField.addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    // Every edit to the field, down to each typed character, calls onCancelClick
                    // on the presenter.
                    presenter?.onCancelClick()
                }
            })

            activity?.showKeyboard(inputField)
        }
    }

    override fun showAddVehicleForm() {
        binding?.submitButton?.resetLoading()
    }

    override fun showProgress() {
        binding?.submitButton?.showLoading()
    }

    override fun hideProgress() {
        binding?.inputLayout?.apply {
            error = null
        }
    }

    /**
     * Disables both the input and the switch; showError enables them again.
     */
    override fun showEmptyMessage() {
        binding?.inputLayout?.apply {
            isEnabled = false
        }
        binding?.switchContainer?.apply {
            isEnabled = false
        }
    }

    /**
     * Shows the license-number error text on the input layout; hideProgress clears it.
     */
    override fun closeScreen() {
        binding?.inputLayout?.apply {
            error = getString(ResourceIds2.licenseNumberError)
        }
    }

    override fun showError() {
        binding?.inputLayout?.apply {
            isEnabled = true
        }

        binding?.switchContainer?.apply {
            isEnabled = true
        }
    }

    override fun showNumberPlateInput() {
        binding?.switchContainer?.apply {
            setChecked(false)
        }
    }

    override fun showPlateNumber(licenseNumber: String, useAnpr: Boolean) {
        // Reuses a dialog already registered under its tag, so repeated calls create at most one;
        // the listener below is attached either way.
        var dialog =
            parentFragmentManager.findFragmentByTag(IncorrectMatchDialogFragment.tag) as? IncorrectMatchDialogFragment
        if (dialog == null) {
            dialog = IncorrectMatchDialogFragment.newInstance(
                title = getString(ResourceIds2.incorrectMatchTitle),
                licenseNumber = licenseNumber,
                message = getString(ResourceIds2.incorrectMatchDescription),
                primaryButtonText = getString(ResourceIds2.incorrectMatchPositiveButton),
                secondaryButtonText = getString(ResourceIds2.cancel)
            )
            showFragment(dialog, IncorrectMatchDialogFragment.tag)
        }

        dialog.setListener(object : Handler2 {
            override fun onRetry() {
                // Retry resubmits the same license number and switch value that were captured when
                // this dialog was requested.
                presenter?.addVehicleByLicenseNumber(licenseNumber, useAnpr)
            }

            // ignore clicking on the cancel button
            override fun onCancel() {
            }
        })
    }

    override fun onVehicleAdded(vehicle: Vehicle) {
        listener?.onVehicleAdded(vehicle)
    }

    override fun showAnprActivated() {
        val title = getString(ResourceIds2.anprActivatedTitle)
        val message = getString(ResourceIds2.anprActivatedMessage)
        showOkDialog(title, message, iconImageResId = ResourceIds.infoIcon)
    }

    fun setButtonText(buttonText: String) {
        this.buttonText = buttonText
    }

    override fun showVehicleType(
        shouldCopySettings: Boolean,
        vehicleInformation: VehicleInformation
    ) {
        var fragment =
            parentFragmentManager.findFragmentByTag(CustomizeVehicleFragment.TAG) as? CustomizeVehicleFragment

        if (fragment == null) {
            fragment = CustomizeVehicleFragment.newInstance(
                CustomizeVehicleData(
                    vehicleInformation = vehicleInformation,
                    activateForAutomaticNumberPlateRecognition = shouldCopySettings,
                    savedVehicle = null
                )
            )
        }
        // Unlike in showPlateNumber, showFragment runs even when an existing fragment was found
        // under the tag.
        showFragment(fragment, CustomizeVehicleFragment.TAG)
        // Registering this fragment routes a vehicle saved there to onVehicleAdded and from there
        // to the outer listener.
        fragment.setVehicleListener(this)
    }

    companion object
}
