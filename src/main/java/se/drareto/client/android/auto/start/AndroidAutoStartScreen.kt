/*
 * Root car menu: a grid of three fixed entries, nearby, favorites and tickets, each opening its
 * own screen. The presenter is created in init, started in I1 and stopped in A1. This screen has
 * no onDestroy override. Beyond the menu taps, navigation is driven by the presenter through the
 * StartView callbacks. These open the tickets list, a parked-in view on top of the tickets list, a
 * not-logged-in screen or a close-app message. While isLoading() is true the grid shows only its
 * loading state.
 */
package se.drareto.client.android.auto.start

import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.CarIcon
import androidx.car.app.model.GridItem
import androidx.car.app.model.GridTemplate
import androidx.car.app.model.ItemList
import androidx.car.app.model.Template
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import carui.BaseScreen
import carui.ClickListenerHelper
import carui.MessageAction
import carui.MessageScreen
import carui.R

import parkings.Parking

import platform.DeviceInfo

import se.drareto.client.android.auto.AndroidAutoNotLoggedInScreen
import se.drareto.client.android.auto.favorites.AndroidAutoFavoritesScreen
import se.drareto.client.android.auto.nearby.AndroidAutoNearbyScreen
import se.drareto.client.android.auto.cyrato.AndroidAutoParkedInScreen
import se.drareto.client.android.auto.cyrato.AndroidAutoTicketsScreen
import se.drareto.client.android.presenter.androidauto.start.AndroidAutoStartPresenter

import startpage.StartPresenterFactory
import startpage.StartView

class AndroidAutoStartScreen(carContext: CarContext) :
    BaseScreen(carContext),
    StartView,
    DefaultLifecycleObserver {
    private val presenter: AndroidAutoStartPresenter

    init {
        presenter = StartPresenterFactory.createStartPresenter(
            carContext.applicationContext,
            this,
            DeviceInfo.getDeviceId(carContext.applicationContext).toString()
        )
        lifecycle.a(this)
    }

    /**
     * The items are added in a fixed order: nearby, favorites, tickets. Each one uses a drawable
     * resource with the same tint, CarColor.b, and the same second argument to setImage. Each one
     * is wrapped by ClickListenerHelper, so a tap runs the matching open function.
     */
    private fun buildMenuItems(): ItemList {
        val listBuilder = ItemList.Builder()
        listBuilder
            .addItem(
                ClickListenerHelper.onGridItemClick(
                    GridItem.Builder().apply {
                        d(carContext.getString(R.string.nearby))
                        setImage(
                            CarIcon.Builder(
                                IconCompat.createWithResource(carContext, R.drawable.ic_nearby)
                            ).setTint(CarColor.b).build(),
                            1
                        )
                    }
                ) { openNearby() }.build()
            )
            .addItem(
                ClickListenerHelper.onGridItemClick(
                    GridItem.Builder().apply {
                        d(carContext.getString(R.string.favorites))
                        setImage(
                            CarIcon.Builder(IconCompat.createWithResource(carContext, R.drawable.ic_favorites)).setTint(CarColor.b).build(),
                            1
                        )
                    }
                ) { openFavorites() }.build()
            )
            .addItem(
                ClickListenerHelper.onGridItemClick(
                    GridItem.Builder().apply {
                        d(carContext.getString(R.string.tickets))
                        setImage(
                            CarIcon.Builder(
                                IconCompat.createWithResource(carContext, R.drawable.ic_tickets)
                            ).setTint(CarColor.b).build(),
                            1
                        )
                    }
                ) { openTickets() }.build()
            )

        return listBuilder.build()
    }

    private fun openFavorites() {
        screenManager.l(AndroidAutoFavoritesScreen(carContext))
    }

    private fun openNearby() {
        screenManager.l(AndroidAutoNearbyScreen(carContext))
    }

    /**
     * Goes through showTickets, so a menu tap and a presenter request open the tickets screen the
     * same way.
     */
    private fun openTickets() {
        showTickets()
    }

    /**
     * stop is the only presenter call in this screen besides start. The presenter is never
     * destroyed here.
     */
    override fun A1(owner: LifecycleOwner) {
        presenter.stop()
    }

    override fun showTickets() {
        screenManager.l(AndroidAutoTicketsScreen(carContext))
    }

    /**
     * The header action is set before the loading check, so it is present in both states. Only the
     * non-loading state gets the menu items.
     */
    override fun onGetTemplate(): Template {
        val builder = GridTemplate.Builder().apply {
            setHeaderAction(Action.a)
            if (isLoading()) {
                setLoading(true)
            } else {
                setSingleList(buildMenuItems())
            }
        }
        return builder.build()
    }

    override fun I1(owner: LifecycleOwner) {
        presenter.start()
    }

    /**
     * The message screen carries MessageAction.CloseApp as its action, with title and text from
     * the close_app resources.
     */
    override fun showCloseAppDialog() {
        screenManager.l(
            MessageScreen(
                carContext,
                carContext.getString(R.string.close_app_title),
                carContext.getString(R.string.close_app_message),
                MessageAction.CloseApp
            )
        )
    }

    /**
     * The order matters. The tickets list goes to screenManager.l first and the parked-in screen
     * for this parking second, so both are created on this one call. The parked-in screen is
     * created directly, without first going through the tickets list's row click.
     */
    override fun showParkedIn(parking: Parking) {
        screenManager.l(AndroidAutoTicketsScreen(carContext))
        screenManager.l(AndroidAutoParkedInScreen(carContext, parking))
    }

    /**
     * No presenter call follows. Whatever this screen shows next depends on the presenter's later
     * callbacks.
     */
    override fun showNotLoggedIn() {
        screenManager.l(AndroidAutoNotLoggedInScreen(carContext))
    }
}
