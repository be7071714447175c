/*
 * A dialog for customizing a vehicle, in which the user picks a color and a model from two
 * horizontal lists, edits a name and plate, and flips a switch, while a presenter decides what is
 * shown. newInstance serializes CustomizeVehicleData into the arguments. onViewCreated wires the
 * click handlers, builds the presenter from the decoded data, and then calls onAttach. From then
 * on the presenter drives the view through the CustomizeVehicleScreen callbacks, which fill the
 * adapters, toggle views, or dismiss, and every user action is forwarded back to the presenter.
 * The binding, presenter and scrollers belong to one view lifetime, while the two layout managers
 * and the outside listeners live as long as the fragment.
 */
package se.drareto.client.android.base.feature.vehicle

import android.content.Context
import serialization.BundleSerializer
import android.os.Bundle
import android.text.Editable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.vehicle.presenter.AddVehicleListener
import app.vehicle.presenter.CustomizeVehicleScreen
import app.vehicle.presenter.createCustomizeVehiclePresenter
import app.ui.binding.VehicleSettingsBinding
import decoration.ColorSpacingDecoration
import decoration.ModelSpacingDecoration
import app.screens.Handler2
import app.platform.PackageInfoReader
import app.resources.DimenRes
import app.resources.ResourceIds
import resources.StringRes
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.presenter.vehicle.CustomizeVehiclePresenter
import vehicle.CustomizeVehicleData
import vehicle.Vehicle
import vehicle.VehicleColor
import vehicle.VehicleModel
import vehiclelist.VehicleIconMapper
import vehiclelist.VehicleListActions
import vehicle.view.ColorAdapter
import vehicle.view.ColorSelectListener
import vehicle.view.ModelAdapter
import vehicle.view.ModelSelectListener
import app.widget.SimpleTextWatcher

/**
 * Holds view-scoped state (binding, adapters, scrollers) and two outside callers that the host
 * sets through setListener and setVehicleListener.
 */
class CustomizeVehicleFragment : BaseDialogFragment(), CustomizeVehicleScreen {

    /**
     * Non-null only between onCreateView and onDestroyView, and every later use goes through ?.,
     * so screen callbacks that arrive after the view is gone do nothing.
     */
    private var binding: VehicleSettingsBinding? = null
    /**
     * Stays null when no activity is attached in onViewCreated, and then clicks and
     * presenter-bound events are ignored.
     */
    private var presenter: CustomizeVehiclePresenter? = null
    /**
     * When no caller has set it, showVehicle only dismisses the dialog.
     */
    private var vehicleListener: AddVehicleListener? = null
    /**
     * When null, showSaveButton and hideLoading only dismiss, with no notification to the host.
     */
    private var listener: VehicleListActions? = null
    /**
     * Built in showColorOptions, so selection callbacks that arrive before the colors are shown
     * change nothing.
     */
    private var colorAdapter: ColorAdapter? = null
    private var modelAdapter: ModelAdapter? = null

    /**
     * Created once per fragment and shared by the color list, computeScrollTarget and
     * scrollColorsTo, so the scroll buttons measure and move the same list that is displayed.
     */
    private val colorLayoutManager =
        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    private val modelLayoutManager =
        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    /**
     * Assigned at the end of setUpListeners, and until then scrollColorsTo and scrollModelsTo are
     * no-ops.
     */
    private var colorScroller: RecyclerView.SmoothScroller? = null
    private var modelScroller: RecyclerView.SmoothScroller? = null

    companion object {
        /**
         * The fully qualified class name, used as a fragment tag.
         */
        val TAG: String = CustomizeVehicleFragment::class.java.name

        /**
         * Stores the data under the same key that readCustomizeVehicleData reads, and because it
         * sits in the fragment arguments it is still there when the fragment is recreated.
         */
        fun newInstance(customizeVehicleData: CustomizeVehicleData): CustomizeVehicleFragment {
            val fragment = CustomizeVehicleFragment()
            fragment.arguments = bundleOf(
                "saved_customize_vehicle_data" to BundleSerializer.encode(
                    customizeVehicleData,
                    CustomizeVehicleData.serializer()
                )
            )
            return fragment
        }
    }

    /**
     * Precondition: the fragment was built through newInstance, otherwise the !! throws a
     * NullPointerException.
     */
    private fun readCustomizeVehicleData(): CustomizeVehicleData {
        val data = arguments
            ?.getBundle("saved_customize_vehicle_data")!!
        return BundleSerializer.decode(data, CustomizeVehicleData.serializer())
    }

    /**
     * Animates the color list for scrollColorsTo.
     */
    private class ColorSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
        /**
         * Both scrollers snap to start (-1), the same value in each, so the two lists line up
         * scrolled items alike.
         */
        override fun getHorizontalSnapPreference(): Int = -1
        /**
         * The result is milliseconds per pixel, 100 divided by the screen density, so at 400 dpi
         * each pixel takes 0.25 ms and an 800 px scroll lasts about 200 ms.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return 100f / displayMetrics.densityDpi
        }
    }

    /**
     * Uses the same snap and speed as ColorSmoothScroller, but for the model list.
     */
    private class ModelSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
        override fun getHorizontalSnapPreference(): Int = -1
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return 100f / displayMetrics.densityDpi
        }
    }

    /**
     * Returns the target position for scrolling one visible range back or forward.
     *
     * @param backwards If true scrolls back (never below 0), otherwise forward.
     * @param layoutManager The LinearLayoutManager managing the RecyclerView you want to scroll.
     */
    private fun computeScrollTarget(backwards: Boolean, layoutManager: LinearLayoutManager): Int {

        // The step width is last minus first visible position. For example, with
        // first 2 and last 6 the step is 4, so from a first visible item of 5 the target is 1
        // going back and 9 going forward.
        val first = layoutManager.findFirstVisibleItemPosition()
        // The step uses the partially visible ends of the list, but it is applied from the first
        // completely visible item, so a half-shown item at the edge is not counted as the start.
        val last = layoutManager.findLastVisibleItemPosition()
        val diff = last - first
        val firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition()

        return when (backwards) {
            // Going back is clamped at the list start, for example a first completely visible item
            // of 1 with a step of 4 gives -3, which becomes 0. Going forward is not clamped here.
            true -> (firstVisible - diff).coerceAtLeast(0)
            else -> firstVisible + diff
        }
    }

    /**
     * Runs on every onViewCreated, so each new view gets a fresh presenter built from the same
     * argument data. The version code is passed as a string.
     */
    private fun initPresenter() {
        activity?.let { activity ->
            val screen = this
            val versionName = PackageInfoReader.getVersionCode(activity).toString()
            val customizeVehicleData = readCustomizeVehicleData()
            presenter = createCustomizeVehiclePresenter(
                activity.applicationContext!!,
                screen,
                customizeVehicleData,
                versionName
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // With this off, a tap outside the dialog does not close it, and closing has to go through
        // the logoImage handler and presenter.onClosed.
        dialog?.setCanceledOnTouchOutside(false)
        binding = VehicleSettingsBinding.inflate(inflater, group, false)
        return binding!!.root
    }

    /**
     * Listeners are set up first and the presenter is attached last, so any screen callbacks made
     * during onAttach find the binding, the scroll handlers and the presenter already in place.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        setUpListeners()
        initPresenter()
        presenter?.onAttach()
    }

    /**
     * The layout managers outlive the view and are attached again to the next view's lists. A
     * LinearLayoutManager cannot be set on a second RecyclerView while it is still attached to
     * another one, so both lists release it here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.onDetach()
        binding?.firstList?.setLayoutManager(null)
        binding?.secondList?.setLayoutManager(null)
        binding = null
    }

    /**
     * Shows an OK dialog with fixed strings and does not dismiss this fragment.
     */
    override fun closeScreen() {
        showOkDialog(
            getString(StringRes.customize_vehicle_dialog_title),
            getString(StringRes.customize_vehicle_dialog_message)
        )
    }

    /**
     * Notifies the host through onRetry before closing the dialog.
     */
    override fun showSaveButton() {
        listener?.onRetry()
        dismiss()
    }

    /**
     * Hands the vehicle to the add listener and then closes.
     */
    override fun showVehicle(vehicle: Vehicle) {
        vehicleListener?.onVehicleAdded(vehicle)
        dismiss()
    }

    override fun hideLoading() {
        listener?.onDismiss()
        dismiss()
    }

    /**
     * Sets the switch state from code and then calls resetSwitchAnimation on the switch view.
     */
    override fun setSaveEnabled(isEnabled: Boolean) {
        binding?.apply {
            switchContainer.setChecked(isEnabled)
            switchContainer.resetSwitchAnimation()
        }
    }

    /**
     * Moves the color selection without scrolling and redraws the whole list.
     */
    override fun showMonth(index: Int) {
        colorAdapter?.setSelectedPosition(index)
        colorAdapter?.notifyDataSetChanged()
    }

    /**
     * Selects a color and jumps without animation so that the item before it comes first, for
     * example index 3 scrolls to 2, while index 0 stays at 0 because of the clamp.
     */
    override fun showDay(index: Int) {
        val first = (index - 1).coerceAtLeast(0)
        colorAdapter?.setSelectedPosition(index)
        binding?.firstList?.scrollToPosition(first)
        colorAdapter?.notifyDataSetChanged()
    }

    /**
     * Moves the model selection without scrolling.
     */
    override fun showYear(index: Int) {
        modelAdapter?.setSelectedPosition(index)
        modelAdapter?.notifyDataSetChanged()
    }

    /**
     * Renders the same visualizer update as showFuelOption.
     */
    override fun showTypeOption(vehicleModel: VehicleModel, vehicleColor: VehicleColor) {
        binding?.vehicleVisualizer?.setVehicle(vehicleModel, vehicleColor)
    }

    override fun showFuelOption(vehicleModel: VehicleModel, vehicleColor: VehicleColor) {
        binding?.vehicleVisualizer?.setVehicle(vehicleModel, vehicleColor)
    }

    /**
     * Works like showDay, but on the model list: index 5 selects 5 and jumps to 4.
     */
    override fun showColorIndex(index: Int) {
        val first = (index - 1).coerceAtLeast(0)
        modelAdapter?.setSelectedPosition(index)
        binding?.secondList?.scrollToPosition(first)
        modelAdapter?.notifyDataSetChanged()
    }

    override fun showHeaderText(colorName: String) {
        binding?.headerText?.text = colorName
        binding?.headerText?.isVisible = true
    }

    /**
     * setText fires the plateInput text watcher, so the presenter receives this name back through
     * setVehicleName.
     */
    override fun showNameError(name: String) {
        binding?.plateInput?.setText(name)
    }

    override fun showLoading() {
        binding?.secondButton?.isVisible = true
    }

    override fun hideKeyboard() {
        binding?.headerText?.isVisible = false
    }

    override fun showFreeText(name: String) {
        binding?.statusText?.text = name
        binding?.statusText?.isVisible = true
    }

    override fun showAnprView() {
        binding?.licensePlateView?.isVisible = false
    }

    override fun showContent() {
        dismiss()
    }

    override fun showRegion(licenseNumber: String) {
        binding?.licensePlateView?.setup(licenseNumber)
        binding?.licensePlateView?.isVisible = true
    }

    /**
     * Looks up an existing IncorrectMatchDialogFragment by tag and creates and shows one only when
     * none is found, so repeated calls do not stack dialogs.
     */
    override fun showStickerNumber(licenseNumber: String) {
        val fragmentManager = parentFragmentManager

        var dialogFragment =
            fragmentManager.findFragmentByTag(IncorrectMatchDialogFragment.tag) as? IncorrectMatchDialogFragment

        if (dialogFragment == null) {
            dialogFragment = IncorrectMatchDialogFragment.newInstance(
                title = getString(StringRes.incorrect_match_title),
                licenseNumber = licenseNumber,
                message = null,
                primaryButtonText = getString(StringRes.incorrect_match_positive),
                secondaryButtonText = getString(StringRes.incorrect_match_negative),
            )
            showFragment(
                dialogFragment,
                IncorrectMatchDialogFragment.tag
            )
        }

        // The listener is attached on both paths, so a dialog found by tag still sends Retry to
        // this fragment's current presenter. Cancel does nothing.
        dialogFragment.setListener(object : Handler2 {
            override fun onRetry() {
                presenter?.onModelPickerOpened()
            }

            override fun onCancel() {}
        })
    }

    override fun showEmptyState() {
        binding?.thirdContainer?.isVisible = true
    }

    override fun showSubmitButton() {
        binding?.saveButton?.isVisible = true
    }

    /**
     * Kept only in a field and not in the arguments, so after the fragment is recreated it is null
     * until the host sets it again.
     */
    fun setListener(listener: VehicleListActions) {
        this.listener = listener
    }

    fun setVehicleListener(listener: AddVehicleListener) {
        this.vehicleListener = listener
    }

    override fun showPlateVisualizer() {
        binding?.sixthContainer?.isVisible = true
    }

    override fun showPickers() {
        dismiss()
    }

    /**
     * Each model becomes an icon pair, and a click passes the adapter position to
     * presenter.onModelSelected. The list gets the shared model layout manager and a spacing
     * decoration from DimenRes.
     */
    override fun showFuelOptions(vehicleModels: List<VehicleModel>) {
        binding?.secondList?.let {
            val icons = vehicleModels.map {
                VehicleIconMapper.getIconPair(it)
            }
            modelAdapter = ModelAdapter(
                icons,
                object : ModelSelectListener {
                    override fun onPositionClick(selected: Int) {
                        presenter?.onModelSelected(selected)
                    }
                }
            )
            it.setLayoutManager(modelLayoutManager)
            it.setAdapter(modelAdapter)
            it.setHorizontalFadingEdgeEnabled(true)
            val spacing = it.resources.getDimensionPixelSize(DimenRes.vehicle_model_spacing)
            it.addItemDecoration(
                ModelSpacingDecoration(spacing)
            )
        }
    }

    override fun showColorPicker() {
        binding?.switchContainer?.isVisible = true
    }

    override fun hideStatusText() {
        binding?.statusText?.isVisible = false
    }

    override fun hideAnprDeactivateButton() {
        binding?.firstButton?.isVisible = false
    }

    /**
     * Mirrors showFuelOptions for colors: a click position goes to presenter.onColorSelected, and
     * the list uses the shared color layout manager and the color spacing decoration.
     */
    override fun showColorOptions(vehicleColors: List<VehicleColor>) {
        binding?.firstList?.let {
            colorAdapter = ColorAdapter(vehicleColors, object : ColorSelectListener {
                override fun onIndexClick(selected: Int) {
                    presenter?.onColorSelected(selected)
                }
            })
            it.setLayoutManager(colorLayoutManager)
            it.setAdapter(colorAdapter)
            it.setHorizontalFadingEdgeEnabled(true)
            val spacing = it.resources.getDimensionPixelSize(DimenRes.vehicle_color_spacing)
            it.addItemDecoration(
                ColorSpacingDecoration(spacing)
            )
        }
    }

    override fun showKeyboard() {
        binding?.plateInputLayout?.isVisible = true
    }

    override fun showPlateHint() {
        binding?.switchContainer?.showContent()
    }

    override fun hidePlateHint() {
        binding?.saveButton?.isVisible = false
    }

    override fun hideColorPicker() {
        binding?.switchContainer?.showLoading()
    }

    /**
     * Reuses the single color scroller by giving it a new target before each smooth scroll.
     */
    private fun scrollColorsTo(position: Int) {
        colorScroller?.let {
            it.targetPosition = position
            colorLayoutManager.startSmoothScroll(it)
        }
    }

    private fun scrollModelsTo(position: Int) {
        modelScroller?.let {
            it.targetPosition = position
            modelLayoutManager.startSmoothScroll(it)
        }
    }

    /**
     * Requires the binding, so it has to run after onCreateView. Each container click computes a
     * target one visible range away and smooth-scrolls its own list.
     */
    private fun setUpListeners() {
        binding?.apply {
            // Scroll the color list back or forward
            firstContainer.setOnClickListener {
                scrollColorsTo(
                    computeScrollTarget(
                        backwards = true,
                        layoutManager = colorLayoutManager
                    )
                )
            }
            secondContainer.setOnClickListener {
                scrollColorsTo(
                    computeScrollTarget(
                        backwards = false,
                        layoutManager = colorLayoutManager
                    )
                )
            }
            // Scroll the model list back or forward
            fourthContainer.setOnClickListener {
                scrollModelsTo(
                    computeScrollTarget(
                        backwards = true,
                        layoutManager = modelLayoutManager
                    )
                )
            }
            fifthContainer.setOnClickListener {
                scrollModelsTo(
                    computeScrollTarget(
                        backwards = false,
                        layoutManager = modelLayoutManager
                    )
                )
            }
            // ANPR button
            vehicleVisualizer.setOnClickListener {
                presenter?.onAnprActivateRequested()
            }
            // Delete button
            secondButton.setOnClickListener {
                presenter?.onRemoveRequested()
            }
            // Save button
            thirdButton.setOnClickListener {
                presenter?.onSaveRequested()
            }
            // The information icon on the switch forwards to presenter.onColorPickerOpened.
            switchContainer.setInformationIconClickListener {
                presenter?.onColorPickerOpened()
            }
            // ANPR start switch
            switchContainer.setOnCheckedChangedListener { buttonView, isChecked ->
                presenter?.onAnprEnabledChanged(isChecked)
            }
            // A tap on the license plate view reports onNoVehicleFound to the presenter.
            licensePlateView.setOnClickListener {
                presenter?.onNoVehicleFound()
            }
            saveButton.setOnClickListener {
                presenter?.onPlateSubmitted()
            }
            // Close button
            logoImage.setOnClickListener {
                presenter?.onClosed()
            }
            firstButton.setOnClickListener {
                presenter?.onAnprDeactivateRequested()
            }
            // Vehicle name
            plateInput.addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(editable: Editable?) {
                    presenter?.setVehicleName(editable?.toString())
                }
            })
        }
        // One scroller per list is created for each view and reused for every later scroll on that
        // list.
        colorScroller = ColorSmoothScroller(context)
        modelScroller = ModelSmoothScroller(context)
    }
}
