/*
 * Lists the user's current parkings on the car screen and opens a parked-in screen when one is
 * tapped. The presenter is created in init, started in I1 and destroyed in onDestroy. It delivers
 * data through showParkings, which replaces the local list and then calls y5. onGetTemplate builds
 * its rows only from that local list, capped at the host's content limit. An empty list shows a
 * single placeholder row instead.
 */
package se.drareto.client.android.auto.cyrato

import androidx.car.app.CarContext
import androidx.car.app.constraints.ConstraintManager
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import carui.BaseScreen
import carui.ClickListenerHelper
import carui.ParkingTextFormatter
import carui.R

import injection.ServiceLocator

import parkings.Parking

import platform.DeviceInfo

import se.drareto.client.android.presenter.androidauto.cyrato.AndroidAutoTicketsPresenter

import shortterm.CyraToPresenterFactory
import shortterm.TicketsView

class AndroidAutoTicketsScreen(carContext: CarContext) :
    BaseScreen(carContext),
    TicketsView,
    DefaultLifecycleObserver {
    /**
     * Holds the last list given to showParkings. It is emptied and refilled on each call and never
     * appended to.
     */
    private val parkings: MutableList<Parking> = mutableListOf()
    private val presenter: AndroidAutoTicketsPresenter

    init {
        presenter = CyraToPresenterFactory.createTicketsPresenter(
            carContext.applicationContext,
            this,
            DeviceInfo.getDeviceId(carContext.applicationContext).toString()
        )
        lifecycle.a(this)
    }

    /**
     * Gives two lines, the zone text, a newline, then the time text.
     */
    private fun formatTicketDetails(ticket: Parking): String {
        val address = ParkingTextFormatter.formatZone(ticket.zone)
        val time = ParkingTextFormatter.formatTime(ticket.time)
        return "$address\n$time"
    }

    /**
     * Only delegates, so the list's cost text matches formatTicketTitle exactly.
     */
    private fun getTicketTitle(ticket: Parking): String {
        return formatTicketTitle(ticket)
    }

    private fun openParkedInScreen(ticket: Parking) {
        screenManager.l(
            AndroidAutoParkedInScreen(carContext, ticket)
        )
    }

    private fun formatTicketTitle(ticket: Parking): String {
        return String.format(
            carContext.getString(R.string.parking_cost_format),
            ServiceLocator.getPriceFormatter(carContext.applicationContext).format(ticket.cost.amount)
        )
    }

    private fun buildParkingList(): ItemList {
        val itemListBuilder = ItemList.Builder()
        val constraintManager = carContext.getCarService(ConstraintManager::class.java)
        // Number of rows the car host allows in this list
        val maxRows = constraintManager.getContentLimit(2)
        // Rows past the limit are dropped in list order. For example, with 8 parkings and a limit
        // of 6, only the first six appear and the last two cannot be opened from here. With no
        // parkings, one placeholder row is added, and it has no click handler.
        if (parkings.isNotEmpty()) {
            parkings.take(maxRows).forEach { ticket ->
                itemListBuilder.addItem(
                    ClickListenerHelper.onRowClick(
                        Row.Builder().apply {
                            g(formatTicketDetails(ticket))
                            a(getTicketTitle(ticket))
                            setBrowsable(true)
                        }
                    ) {
                        // The tapped ticket is captured per row, so each row opens its own
                        // parking.
                        openParkedInScreen(ticket)
                    }.build()
                )
            }
        } else {
            itemListBuilder.addItem(
                Row.Builder().apply {
                    g(carContext.getString(R.string.no_active_parkings))
                    setBrowsable(false)
                }.build()
            )
        }

        return itemListBuilder.build()
    }

    /**
     * setLoading(false) is set explicitly before the list is given. The title and header action
     * are set whether or not the screen is loading.
     */
    override fun onGetTemplate(): Template {
        val templateBuilder = ListTemplate.Builder().apply {
            if (isLoading()) {
                setLoading(true)
            } else {
                setLoading(false)
                setSingleList(buildParkingList())
            }
            setTitle(carContext.getString(R.string.tickets))
            setHeaderAction(Action.b)
        }

        return templateBuilder.build()
    }

    /**
     * Unlike the parked-in screen, this override does not call the superclass method before
     * starting the presenter.
     */
    override fun I1(owner: LifecycleOwner) {
        presenter.start()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        presenter.destroy()
    }

    /**
     * Copies the elements rather than keeping the caller's list, so later changes to that list do
     * not affect the rows. y5 runs only after the new entries are in place.
     */
    override fun showParkings(parkings: List<Parking>) {
        this.parkings.clear()
        this.parkings.addAll(parkings)
        y5()
    }
}
