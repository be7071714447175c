/*
 * Car start screen that builds its presenter at construction, forwards its own lifecycle to it and
 * renders a list template of three menu entries. The presenter answers through the view callbacks
 * below, and each callback pushes other car screens on top; showReservation pushes two.
 */
package start

import androidauto.start.AndroidAutoStartPresenterFactory
import androidauto.start.AndroidAutoStartView
import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.androidauto.NearbyParkingPresenter
import app.car.screen.BaseCarScreen
import app.car.screen.MessageScreen
import app.car.screen.ParkingStateScreen
import app.car.screen.PopBehaviour
import app.car.screen.StringIds
import app.car.screen.setRowClick
import app.platform.PackageInfoReader
import car.favorites.FavoritesListScreen
import car.parking.ParkedInScreen
import car.parking.TicketsListScreen
import se.drareto.client.android.presenter.androidauto.start.AndroidAutoStartPresenter
import shortterm.CyraTo

/**
 * First car screen: nearby zones, favorites and tickets. The presenter may open a running parking,
 * the tickets list, the not-logged-in screen or a message that closes the app.
 */
class StartScreen(carContext: CarContext) : BaseCarScreen(carContext), AndroidAutoStartView, DefaultLifecycleObserver {

    private val presenter: AndroidAutoStartPresenter

    init {
        val context = carContext.applicationContext
        // Dependencies are built from the application context, and the version code is passed as a
        // string.
        presenter = AndroidAutoStartPresenterFactory.create(context, this, PackageInfoReader.getVersionCode(context).toString())
        // Without this observer registration, onCreate and onResume here would never be called and
        // the presenter would get no lifecycle events.
        lifecycle.addObserver(this)
    }

    /** Hands the running parkings on once, when the screen opens; coming back to it shows the list. */
    override fun onCreate(owner: LifecycleOwner) {
        presenter.onShow()
    }

    override fun onResume(owner: LifecycleOwner) {
        // Runs on every return to the foreground, and also right after onCreate on first open.
        presenter.onResume()
    }

    override fun onGetTemplate(): Template {
        val builder = ListTemplate.Builder().setHeaderAction(Action.APP_ICON)
        // While the inherited active flag is set, only a loading template is shown, without the
        // menu rows.
        if (active) {
            builder.setLoading(true)
        } else {
            builder.setSingleList(
                ItemList.Builder()
                    .addItem(menuRow(StringIds.NEARBY_PARKINGS) { screenManager.push(NearbyParkingPresenter(carContext)) })
                    .addItem(menuRow(StringIds.m) { screenManager.push(FavoritesListScreen(carContext)) })
                    .addItem(menuRow(StringIds.tickets_title) { showTickets() })
                    .build()
            )
        }
        return builder.build()
    }

    /**
     * Each row is browsable and runs its lambda on tap; the title is looked up in the car
     * context's resources.
     */
    private fun menuRow(titleId: Int, onClick: () -> Unit): Row =
        Row.Builder().setTitle(carContext.getString(titleId)).setBrowsable(true).setRowClick(onClick).build()

    override fun showLoading() {
        showProgress()
    }

    override fun showError() {
        // Pushed on top, so this screen stays below the message on the stack.
        screenManager.push(MessageScreen(carContext, carContext.getString(StringIds.AA_UNAVAILABLE), null, PopBehaviour.CloseApp))
    }

    override fun showStartScreen() {
        screenManager.push(ParkingStateScreen(carContext))
    }

    /**
     * Tickets go first, so backing out of the parking lands on the tickets list.
     */
    override fun showReservation(parking: CyraTo) {
        showTickets()
        screenManager.push(ParkedInScreen(carContext, parking))
    }

    override fun showTickets() {
        screenManager.push(TicketsListScreen(carContext))
    }
}
