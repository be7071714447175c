/*
 * Shows the details of one parking zone, identified by zoneId, on a car screen, and leaves the
 * loading and the decisions to a presenter built in the constructor. The presenter calls back
 * through the view methods. showParkingZone, showProbableCost and showZoneDetailsUnavailable each
 * store state in this screen's fields and then call y5(). onGetTemplate reads those fields and
 * returns either a pane with zone, fee and action content or an error message template. Action
 * clicks go back to the presenter, which can then call showDurationPicker or
 * showSelectVehicleAndPark. presenter.start runs from I1 and presenter.destroy from onDestroy.
 */
package se.drareto.client.android.auto.zoneselection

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

import carscreen.AutoStrings
import carscreen.BaseScreen
import carscreen.ClickListeners
import carscreen.ZoneTitleFormatter

import durationpicker.DurationPickerScreen

import injection.AutoDependencies

import messaging.ErrorMessageListener

import parkingzone.FeeZone
import parkingzone.ParkingZone

import se.drareto.client.android.presenter.androidauto.zoneselection.AndroidAutoParkingZoneDetailsPresenter

import util.ClientInfo

import zonepresenter.AndroidAutoParkingZoneDetailsView
import zonepresenter.PresenterFactory

class AndroidAutoParkingZoneDetailsScreen(
    carContext: CarContext,
    zoneId: Long
) : BaseScreen(carContext), AndroidAutoParkingZoneDetailsView, DefaultLifecycleObserver {

    private val presenter: AndroidAutoParkingZoneDetailsPresenter
    /**
     * Null until the presenter calls showParkingZone; while it is null and nothing is loading, the
     * pane gets no rows or actions.
     */
    private var parkingZone: ParkingZone? = null
    /**
     * Only showZoneDetailsUnavailable clears this, and nothing sets it back, so after that call
     * onGetTemplate keeps returning the message template.
     */
    private var showZoneDetails = true
    /**
     * Text placed after the probable cost label; it starts as "-" and goes back to "-" whenever a
     * new duration is picked, until showProbableCost supplies a value.
     */
    private var probableCost: String = "-"

    init {

        // The presenter is assigned before this screen is handed to lifecycle.a, so I1 and
        // onDestroy, which both use it, find it already set.
        presenter = PresenterFactory.createParkingZoneDetailsPresenter(
            carContext.getApplicationContext(),
            this, zoneId, AutoDependencies.provideParkingZoneRepository(carContext.getApplicationContext()),
            ClientInfo.getClientId(carContext.getApplicationContext()).toString()
        )

        lifecycle.a(this)
    }

    private fun createPrimaryAction(): Action {
        return ClickListeners.onActionClick(
            Action.Builder()
                .setTitle(carContext.getString(AutoStrings.primaryAction))
                .setBackgroundColor(CarColor.a)
        ) { presenter.onPrimaryActionClicked() }
            .build()
    }

    private fun createSecondaryAction(): Action {
        return ClickListeners.onActionClick(
            Action.Builder()
                .setTitle(carContext.getString(AutoStrings.secondaryAction))
                .setBackgroundColor(CarColor.b)
        ) { presenter.onSecondaryActionClicked() }
            .build()
    }

    /**
     * Error template used once showZoneDetails is false; its dismiss button calls
     * screenManager.i(), the same call that navigateBack makes.
     */
    private fun buildMessageTemplate() = MessageTemplate.Builder(
        carContext.getString(AutoStrings.zoneDetailsErrorMessage)
    ).c(
        Action.b
    ).a(
        ClickListeners.onActionClick(
            Action.Builder()
                .setBackgroundColor(CarColor.b)
                .setTitle(carContext.getString(AutoStrings.dismiss))
        ) { screenManager.i() }
            .build()
    ).build()

    private fun buildPaneTemplate(): Template {

        val paneBuilder = Pane.Builder()

        // Copied into a local val because a mutable property cannot be smart-cast, so the null
        // check below lets fillPane receive a non-null zone.
        val parkingZone = parkingZone

        // Without a zone and not loading, the pane stays empty
        if (isLoading()) {
            paneBuilder.setLoading(true)
        } else if (parkingZone != null) {
            fillPane(paneBuilder, parkingZone)
        }

        return PaneTemplate.Builder(
            paneBuilder.build()
        ).setHeaderAction(
            Action.b
        ).setTitle(
            carContext.getString(AutoStrings.zoneDetailsTitle)
        ).build()
    }

    /**
     * The zone row always comes first and the fee row is optional; the secondary action is always
     * added and the primary one only when the presenter allows it, so the pane ends up with one or
     * two actions.
     */
    private fun fillPane(paneBuilder: Pane.Builder, parkingZone: ParkingZone) {

        paneBuilder.addRow(buildZoneRow(parkingZone))

        if (presenter.shouldShowFeeInfo()) {
            paneBuilder.addRow(buildFeeRow())
        }

        paneBuilder.addAction(createSecondaryAction())

        if (presenter.shouldShowPrimaryAction()) {
            paneBuilder.addAction(createPrimaryAction())
        }
    }

    private fun buildFeeRow() =
        Row.Builder()
            .setTitle(formatFeeText())
            .addText(formatCostText())
            .build()

    /**
     * Before any cost arrives this gives the probableCost label followed by ": -".
     */
    private fun formatCostText() = "${carContext.getString(AutoStrings.probableCost)}: $probableCost"

    private fun formatFeeText(): String {

        // The formatter is fetched from AutoDependencies on each call instead of being kept in a
        // field.
        val feeText = AutoDependencies.provideDurationFormatter(carContext.getApplicationContext())

        return "${carContext.getString(AutoStrings.parkingDuration)}: ${feeText.format(presenter.getParkingDuration())}"
    }

    private fun buildZoneRow(parkingZone: ParkingZone): Row =
        Row.Builder()
            .setTitle(
                ZoneTitleFormatter.format(parkingZone)
            ).let {
                // A zone with an empty description gets only its title line; otherwise the second
                // line shows formattedDescription, not the raw description.
                if (parkingZone.description.isNotEmpty()) {
                    it.addText(parkingZone.formattedDescription)
                } else {
                    it
                }
            }.build()

    override fun onGetTemplate(): Template =
        if (showZoneDetails) buildPaneTemplate() else buildMessageTemplate()

    /**
     * The picker starts at the presenter's current duration and is bounded by its maximum; any
     * result that is not an Int leaves both the duration and the cost unchanged.
     */
    override fun showDurationPicker() {
        screenManager.pushForResult(
            DurationPickerScreen(carContext, presenter.getParkingDuration(), presenter.getMaxParkingDuration())
        ) { result ->
            if (result is Int) {
                presenter.setParkingDuration(result)
                // The old cost belonged to the previous duration, so "-" is shown until
                // showProbableCost is called again.
                probableCost = "-"
                y5()
            }
        }
    }

    override fun showProbableCost(probableCost: String) {
        this.probableCost = probableCost
        y5()
    }

    override fun showZoneDetailsUnavailable() {
        showZoneDetails = false
        y5()
    }

    override fun navigateBack() {
        screenManager.i()
    }

    override fun showParkingZone(parkingZone: ParkingZone) {
        this.parkingZone = parkingZone
        y5()
    }

    /**
     * Hands the zone, fee zone and day on to the vehicle screen; no result is read back, unlike
     * the duration picker.
     */
    override fun showSelectVehicleAndPark(parkingZone: ParkingZone, feeZone: FeeZone, dayToPark: Int) {
        screenManager.l(
            AndroidAutoSelectVehicleAndParkScreen(
                carContext,
                parkingZone,
                feeZone,
                dayToPark
            )
        )
    }

    /**
     * Retry goes straight to presenter.retry(); none of this screen's fields change here.
     */
    override fun showLoadingError() {
        showErrorMessage(
            carContext.getString(AutoStrings.zoneDetailsLoadError),
            object : ErrorMessageListener {
                override fun onRetry() {
                    presenter.retry()
                }
            }
        )
    }

    /**
     * I1 and onDestroy hold the only calls to start and destroy in this screen.
     */
    override fun I1(owner: LifecycleOwner) {
        presenter.start()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        presenter.destroy()
    }
}
