/*
 * Shows the details of one parking zone on the car screen and lets the driver choose a duration
 * and go on to parking. The presenter is created in init with this screen as its view, and it is
 * started on every resume. It reports back through the view callbacks, which store the zone, the
 * probable cost or the hidden-details flag, and then call invalidate. The host then calls
 * onGetTemplate again, which rebuilds either the details pane or a fallback message from that
 * state. The duration comes from TimeLimitScreen as a screen result, which updates the presenter
 * and clears the shown cost.
 */
package zalrilia

import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.Pane
import androidx.car.app.model.PaneTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.car.screen.BaseCarScreen
import app.car.screen.getParkingLabel
import app.car.screen.StringIds
import app.car.screen.setActionClick
import app.factory.createCurrencyFormatter
import app.factory.createDateTimeFormatter
import app.platform.PackageInfoReader
import app.widget.ActionListener
import parkingzone.FeeZone
import parkingzone.ParkingZone
import se.drareto.client.android.presenter.androidauto.zoneselection.AndroidAutoParkingZoneDetailsPresenter
import zoneselection.ParkingZoneView
import zoneselection.PresenterFactory

class ParkingZoneScreen(
    carContext: CarContext,
    zoneId: Long
) : BaseCarScreen(carContext), DefaultLifecycleObserver, ParkingZoneView {

    private val presenter: AndroidAutoParkingZoneDetailsPresenter

    private var parkingZone: ParkingZone? = null
    /**
     * Starts true. Only hideDetails sets it to false, and nothing sets it back, so after that the
     * screen keeps showing the unavailable message.
     */
    private var showDetails: Boolean = true
    /**
     * Shown as it is in the cost row. It stays "-" until onProbableCostChanged delivers a value,
     * and it is reset to "-" after a new duration is picked.
     */
    private var probableCost: String = "-"

    init {
        val currencyFormatter = createCurrencyFormatter(carContext.applicationContext)
        val appVersion = PackageInfoReader.getVersionCode(carContext.applicationContext).toString()

        presenter = PresenterFactory.createZoneDetailsPresenter(
            ctx = carContext.applicationContext,
            view = this,
            zoneId = zoneId,
            currencyFormatter = currencyFormatter,
            appVersion = appVersion
        )
        // Registering here lets onResume start the presenter, which loads the zone.
        lifecycle.addObserver(this)
    }

    override fun onGetTemplate(): Template {
        return if (showDetails)
            buildPaneTemplate()
        else
            buildMessageTemplate()
    }

    private fun buildMessageTemplate(): Template {
        return MessageTemplate.Builder(carContext.getString(StringIds.detailsUnavailableMessage))
            .setHeaderAction(Action.BACK)
            .addAction(
                Action.Builder()
                    .setBackgroundColor(CarColor.PRIMARY)
                    .setTitle(carContext.getString(StringIds.closeLabel))
                    .setActionClick { screenManager.pop() }
                    .build()
            )
            .build()
    }

    private fun buildPaneTemplate(): Template {
        val panelBuilder = Pane.Builder()
        // A local copy of the mutable property, so that the null check below smart-casts it.
        val parkingZone = parkingZone

        // The pane shows a spinner while the inherited active flag is set or no zone has arrived
        // yet. Rows and actions are added only when neither holds.
        if (active || parkingZone == null) {
            panelBuilder.setLoading(true)
        } else if (parkingZone != null) {
            addPaneContent(
                builder = panelBuilder,
                parkingZone = parkingZone
            )
        }

        return PaneTemplate.Builder(panelBuilder.build())
            .setHeaderAction(Action.BACK)
            .setTitle(carContext.getString(StringIds.zoneDetailsTitle))
            .build()
    }

    private fun addPaneContent(builder: Pane.Builder, parkingZone: ParkingZone) {
        // Show zone information
        builder.addRow(buildZoneRow(parkingZone))

        // Row with parking duration and probable cost
        if (presenter.isPayable)
            // The duration and cost row appears only for zones the presenter reports as payable.
            builder.addRow(buildCostRow())

        builder.addAction(buildDismissAction())

        // With long durations not allowed, the pane has just one action.
        if (presenter.isLongDurationAllowed)
            builder.addAction(buildSecondaryAction())
    }

    private fun buildZoneRow(parkingZone: ParkingZone) = Row.Builder()
        .setTitle(getParkingLabel(parkingZone = parkingZone))
        .apply {
            // The address line depends on zoneCode being non-empty, not on the address itself.
            // With an empty code, the row shows only the title.
            if (parkingZone.zoneCode.isNotEmpty())
                addText(parkingZone.formattedAddress)
        }
        .build()

    private fun buildCostRow() = Row.Builder()
        .setTitle(formatParkingCost())
        .addText(formatProbableCost())
        .build()

    /**
     * This is the primary-coloured button. A click goes to presenter.showZoneDetails, and the
     * screen reacts only through whichever view callback the presenter invokes next.
     */
    private fun buildDismissAction(): Action {
        val dismissLabel = Action.Builder()
            .setTitle(carContext.getString(StringIds.primaryActionLabel))
            .setBackgroundColor(CarColor.PRIMARY)
            .setActionClick { presenter.showZoneDetails() }

        return dismissLabel.build()
    }

    private fun buildSecondaryAction(): Action {
        return Action.Builder()
            .setTitle(carContext.getString(StringIds.secondaryActionLabel))
            .setBackgroundColor(CarColor.DEFAULT)
            .setActionClick { presenter.onDetailsOpened() }
            .build()
    }

    private fun formatParkingCost(): String {
        val formatter = createDateTimeFormatter(carContext.applicationContext)
        // The presenter holds the duration in minutes. The same value is handed to TimeLimitScreen
        // as the preselected option.
        val parkingDuration = formatter.format2(minutes = presenter.selectedDuration)
        val label = carContext.getString(StringIds.durationLabel)

        return "$label: $parkingDuration"
    }

    private fun formatProbableCost(): String {
        val label = carContext.getString(StringIds.probableCostLabel)

        return "$label: $probableCost"
    }

    /**
     * This runs on every resume, including a return from TimeLimitScreen, so presenter.start may
     * be called more than once for one screen.
     */
    override fun onResume(owner: LifecycleOwner) {
        presenter.start()
    }

    override fun hideDetails() {
        showDetails = false
        invalidate()
    }

    override fun close() {
        screenManager.pop()
    }

    /**
     * The picked minutes come back through the result callback. Leaving the list without choosing
     * leaves the duration unchanged.
     */
    override fun openTimeLimitScreen() {
        screenManager.pushForResult(
            TimeLimitScreen(
                carContext = carContext,
                selectedMinutes = presenter.selectedDuration,
                maxMinutes = presenter.maxDuration
            )
        ) { onTimeSelected(this, it) }
    }

    override fun updateParkingZone(parkingZone: ParkingZone) {
        this.parkingZone = parkingZone

        invalidate()
    }

    /**
     * The confirmation reuses the error display. Only the user's action on it calls
     * presenter.onDismiss.
     */
    override fun confirmDismiss() {
        showError(
            errorMessage = carContext.getString(StringIds.confirmationMessage),
            actionListener = object : ActionListener {
                override fun onAction() {
                    presenter.onDismiss()
                }
            }
        )
    }

    /**
     * The zone, the fee zone and the chosen duration are handed on unchanged to the vehicle step.
     */
    override fun startParking(parkingZone: ParkingZone, feeZone: FeeZone, duration: Int) {
        screenManager.push(
            VehicleSelectionScreen(
                carContext = carContext,
                parkingZone = parkingZone,
                feeZone = feeZone,
                duration = duration
            )
        )
    }

    override fun onProbableCostChanged(probableCost: String) {
        this.probableCost = probableCost

        invalidate()
    }

    companion object {
        /**
         * Only an Int result counts. Anything else, such as null when the list was closed with
         * back, is ignored.
         */
        private fun onTimeSelected(screen: ParkingZoneScreen, result: Any?) {
            if (result is Int) {
                screen.presenter.selectDuration(result)
                // The stored cost belongs to the old duration, so "-" is shown until a new cost is
                // reported.
                screen.probableCost = "-"
                screen.invalidate()
            }
        }
    }
}
