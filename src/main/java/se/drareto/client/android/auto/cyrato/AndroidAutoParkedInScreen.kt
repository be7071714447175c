/*
 * Shows one active parking on the car screen as a pane: a zone row, a time row with an optional
 * cost, and an end-parking button when the presenter allows it. All decisions come from the
 * presenter built in init, which gets this screen twice, as its view and as its broadcast sender.
 * The presenter is started in I1 and destroyed in onDestroy. It reaches back through
 * showParkingEnded, closeScreen and sendEvent. onGetTemplate rebuilds the pane from the parking
 * passed in and the presenter's current answers.
 */
package se.drareto.client.android.auto.cyrato

import android.content.Intent

import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.Pane
import androidx.car.app.model.PaneTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import carui.BaseScreen
import carui.ClickListenerHelper
import carui.ParkingTextFormatter
import carui.R

import events.BroadcastEvent
import events.BroadcastEventSender

import injection.ServiceLocator

import parkingended.AndroidAutoParkingEndedScreen

import parkings.Parking

import platform.AppPackage
import platform.DeviceInfo

import se.drareto.client.android.presenter.androidauto.cyrato.AndroidAutoParkedInPresenter

import shortterm.ParkedInView
import shortterm.CyraToPresenterFactory

class AndroidAutoParkedInScreen(carContext: CarContext, private val parking: Parking) :
    BaseScreen(carContext),
    ParkedInView,
    BroadcastEventSender,
    DefaultLifecycleObserver {
    private val presenter: AndroidAutoParkedInPresenter

    init {
        // Repositories and the device id are all taken from the application context, not the car
        // context. The device id is passed to the factory as a string.
        presenter = CyraToPresenterFactory.createParkedInPresenter(
            carContext.applicationContext,
            this,
            parking,
            ServiceLocator.getParkingRepository(carContext.applicationContext),
            ServiceLocator.getUserRepository(carContext.applicationContext),
            this,
            DeviceInfo.getDeviceId(carContext.applicationContext).toString()
        )
        lifecycle.a(this)
    }

    /**
     * Fills the parking_cost_format resource with the price formatter's output for the parking's
     * cost amount. String.format here uses the device's default locale.
     */
    private fun formatParkingTitle(parking: Parking): String {
        return String.format(
            carContext.getString(R.string.parking_cost_format),
            ServiceLocator.getPriceFormatter(carContext.applicationContext).format(parking.cost.amount)
        )
    }

    private fun buildParkingRow(): Row {
        return Row.Builder().apply {
            g(ParkingTextFormatter.formatTime(parking.time))
            // When shouldShowCost() is false the row carries only the time text, and no cost text
            // is added.
            if (presenter.shouldShowCost()) {
                a(formatParkingTitle(parking))
            }
        }.build()
    }

    /**
     * The click only notifies the presenter. Any change the screen makes afterwards comes through
     * the view callbacks below.
     */
    private fun buildEndParkingAction(): Action {
        return ClickListenerHelper.onActionClick(
            Action.Builder().apply {
                setTitle(carContext.getString(R.string.end_parking))
                setBackgroundColor(CarColor.d)
            }
        ) {
            presenter.onEndParkingClicked()
        }.build()
    }

    private fun buildInfoRow(): Row {
        return Row.Builder().apply {
            g(ParkingTextFormatter.formatZone(parking.zone))
            a(parking.zone.description)
        }.build()
    }

    /**
     * While isLoading() is true the pane holds only the loading state, with no rows or button.
     * Otherwise the rows are added in a fixed order, info first and parking second, and then the
     * optional end action. The header and title are set in both states.
     */
    override fun onGetTemplate(): Template {
        val paneBuilder = Pane.Builder().apply {
            if (isLoading()) {
                setLoading(true)
            } else {
                addRow(buildInfoRow())
                addRow(buildParkingRow())
                if (presenter.canEndParking()) {
                    addAction(buildEndParkingAction())
                }
            }
        }

        return PaneTemplate.Builder(paneBuilder.build())
            .setHeaderAction(Action.b)
            .setTitle(carContext.getString(R.string.parked_in_title))
            .build()
    }

    /**
     * The superclass's default observer method runs before the presenter starts.
     */
    override fun I1(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.I1(owner)
        presenter.start()
    }

    /**
     * The presenter is destroyed here, and this override does not call the superclass method.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        presenter.destroy()
    }

    /**
     * The ended screen is built from the parking the presenter passes in, not from this screen's
     * own parking field.
     */
    override fun showParkingEnded(parking: Parking) {
        screenManager.l(AndroidAutoParkingEndedScreen(carContext, parking))
    }

    override fun closeScreen() {
        screenManager.k()
    }

    /**
     * setPackage limits the broadcast to receivers in this app's package, so other apps do not get
     * the event's action.
     */
    override fun sendEvent(event: BroadcastEvent) {
        val intent = Intent(event.action).apply {
            setPackage(AppPackage.getPackageName())
        }
        carContext.sendBroadcast(intent)
    }
}
