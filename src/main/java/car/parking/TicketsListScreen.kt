/*
 * Lists the user's parkings as browsable rows. The presenter fills them through showTickets each
 * time the screen resumes. The shown list lives in a mutable field that is replaced, not merged,
 * and then invalidated so the car host asks for a new template. A tap on a row pushes
 * ParkedInScreen for that parking. The number of rows is capped by the host's content limit.
 */
package car.parking

import androidx.car.app.CarContext
import androidx.car.app.constraints.ConstraintManager
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidauto.createTicketsPresenter
import androidauto.TicketsView
import app.car.screen.BaseCarScreen
import app.car.screen.getVehicleLabel
import app.car.screen.getParkingLabel
import app.car.screen.StringIds
import app.car.screen.setRowClick
import app.user.formatPrice
import app.platform.PackageInfoReader
import se.drareto.client.android.presenter.androidauto.cyrato.AndroidAutoTicketsPresenter
import shortterm.CyraTo

class TicketsListScreen(carContext: CarContext) : BaseCarScreen(carContext), TicketsView, DefaultLifecycleObserver {

    private val presenter: AndroidAutoTicketsPresenter
    /**
     * Holds the parkings from the latest showTickets call and is read by buildTicketsList on every
     * template build.
     */
    private val parkings: MutableList<CyraTo>

    init {
        parkings = mutableListOf()

        val context = carContext.applicationContext
        presenter = createTicketsPresenter(
            context,
            this,
            PackageInfoReader.getVersionCode(context).toString()
        )

        lifecycle.addObserver(this)
    }

    private fun buildTicketsList(): ItemList {
        val listBuilder = ItemList.Builder()
        val constraintHelper = carContext.getCarService(ConstraintManager::class.java)
        // Rows are capped at the host's content limit for the type passed; for example, with a
        // limit of 6 and 10 parkings, only the first 6 are listed.
        val numItemsToShow = constraintHelper.getContentLimit(2)

        // With no parkings, one non-browsable placeholder row is shown, because the list is never
        // left empty.
        if (parkings.isEmpty()) {
            listBuilder.addItem(
                Row.Builder()
                    .setTitle(carContext.getString(StringIds.no_parkings))
                    .setBrowsable(false)
                    .build()
            )
        } else {
            parkings.take(numItemsToShow).forEach {
                listBuilder.addItem(
                    Row.Builder()
                        .setTitle(formatRowText(it))
                        .addText(formatPriceText(it))
                        .setBrowsable(true)
                        .setRowClick { openParkingDetails(it) }
                        .build()
                )
            }
        }

        return listBuilder.build()
    }

    private fun openParkingDetails(parking: CyraTo) {
        screenManager.push(ParkedInScreen(carContext, parking))
    }

    /**
     * Zone label and vehicle label go on two lines of the same title, split by a newline.
     */
    private fun formatRowText(parking: CyraTo): String {
        return getParkingLabel(parking.parkingZone) + "\n" + getVehicleLabel(parking.vehicle)
    }

    private fun formatPriceText(parking: CyraTo): String {
        return String.format(carContext.getString(StringIds.price_format), formatPrice(parking.cost.totalCost))
    }

    /**
     * Clears the list and copies the new one in, so a parking missing from the latest result
     * disappears, then invalidates to rebuild the template.
     */
    override fun showTickets(parkings: List<CyraTo>) {
        this.parkings.clear()
        this.parkings.addAll(parkings)

        invalidate()
    }

    /**
     * Reloads on every resume, including a return from ParkedInScreen.
     */
    override fun onResume(owner: LifecycleOwner) {
        presenter.onShow()
    }

    override fun onGetTemplate(): Template {
        val builder = ListTemplate.Builder()

        // While active is set, the list is replaced by a loading state; title and back header are
        // set in both branches.
        if (active) {
            builder.setLoading(true)
        } else {
            builder.setLoading(false)
            builder.setSingleList(buildTicketsList())
        }

        builder.setTitle(carContext.getString(StringIds.tickets_title))
        builder.setHeaderAction(Action.BACK)

        return builder.build()
    }
}
