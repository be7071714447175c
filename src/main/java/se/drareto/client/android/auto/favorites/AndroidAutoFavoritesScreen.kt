/*
 * Lists the user's favorites and parking zones in a car list template, driven by a
 * FavoritesPresenter created in init with this screen as its view. I1 starts the presenter.
 * Results arrive through onFavoritesLoaded, which replaces both backing lists and calls y5.
 * onGetTemplate then rebuilds the rows; while isLoading is true it shows only a loading state.
 * Tapping a row sends it back to the presenter through selectFavorite or selectZone. The
 * openZoneDetails view callback pushes a details screen for a zone id.
 */
package se.drareto.client.android.auto.favorites

import androidauto.AutoStrings
import androidauto.BaseAndroidAutoScreen
import androidauto.ClickListeners
import androidauto.RowTexts

import androidx.car.app.CarContext
import androidx.car.app.constraints.ConstraintManager
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import clientinfo.ClientInfo

import favorites.Favorite

import favoritesview.FavoritesPresenterFactory
import favoritesview.FavoritesView

import k9.n_2

import parkingzone.ParkingZone

import se.drareto.client.android.auto.zoneselection.AndroidAutoParkingZoneDetailsScreen
import se.drareto.client.android.presenter.favorite.FavoritesPresenter

import zonelist.ZoneListItem

class AndroidAutoFavoritesScreen(carContext: CarContext) :
    BaseAndroidAutoScreen(carContext), DefaultLifecycleObserver, FavoritesView {
    /**
     * Holds only the Zone entries from the last load, unwrapped to ParkingZone. Other ZoneListItem
     * kinds are dropped in onFavoritesLoaded.
     */
    private val zones: MutableList<ParkingZone> = ArrayList()
    private val favorites: MutableList<Favorite> = ArrayList()
    private val presenter: FavoritesPresenter

    init {
        // The presenter receives this screen as its FavoritesView, so its callbacks below land on
        // this instance.
        val favoritesPresenter =
            FavoritesPresenterFactory.create(
                carContext.applicationContext,
                this, true, true,
                ClientInfo.getClientId(carContext.applicationContext).toString()
            )
        presenter = favoritesPresenter
        lifecycle.a(this)
    }

    override fun onGetTemplate(): Template {
        val builder = ListTemplate.Builder()
        // While loading, no list is set. buildItemList runs only after loading has finished.
        if (isLoading()) {
            builder.setLoading(true)
        } else {
            builder.setLoading(false)
            builder.setSingleList(buildItemList())
        }
        builder.setTitle(carContext.getString(AutoStrings.favoritesTitle))
        builder.b(Action.b)
        return builder.build()
    }

    override fun I1(owner: LifecycleOwner) {
        presenter.start()
    }

    /**
     * Each call clears the lists before adding, so it fully replaces them and repeated loads don't
     * duplicate rows. Example: items [Zone(A), a non-zone item, Zone(B)] leave zones as [A, B].
     */
    override fun onFavoritesLoaded(zones: List<ZoneListItem>, favorites: List<Favorite>) {
        this.zones.clear()
        this.zones.addAll(zones.filterIsInstance<ZoneListItem.Zone>()
            .map { it.zone })
        this.favorites.clear()
        this.favorites.addAll(favorites)
        y5()
    }

    override fun openZoneDetails(l: Long) {
        screenManager.l(
            AndroidAutoParkingZoneDetailsScreen(
                carContext,
                l,
                null
            )
        )
    }

    override fun onEmptyUpdate() {
        // No implementation required
    }

    override fun showMessage() {
        val message: String =
            carContext.getString(AutoStrings.favoritesMessage)
        displayMessage(message)
    }

    /**
     * @return The item list the screens create
     */
    private fun buildItemList(): ItemList {
        val listBuilder = ItemList.Builder()
        // The host's ConstraintManager supplies the content limit. It is passed to n_2.j0
        // separately for favorites and for zones.
        val constraints = carContext.getCarService(ConstraintManager::class.java)
        val listLimit =
            constraints.getContentLimit(0)
        // One non-empty list is enough to build rows, with favorites first and zones after them.
        // Only when both lists are empty does a single non-browsable placeholder row appear.
        if (favorites.isNotEmpty() || zones.isNotEmpty()) {
            for (favorite in n_2.j0(favorites, listLimit)) {
                val plainRowBuilder = Row.Builder()
                    .g(RowTexts.favoriteTitle(favorite))
                    .a(
                        RowTexts.favoriteText(
                            favorite,
                            favorite.details
                        )
                    )
                    .setBrowsable(true)
                createFavoriteRow(listBuilder, favorite, plainRowBuilder)
            }
            for (zone in n_2.j0(zones, listLimit)) {
                val plainRowBuilder = Row.Builder()
                    .g(zone.name)
                    .setBrowsable(true)
                createZoneRow(listBuilder, zone, plainRowBuilder)
            }
        } else {
            val rowBuilder = Row.Builder()
                .g(carContext.getString(AutoStrings.noFavorites))
                .setBrowsable(false)
            listBuilder.addItem(rowBuilder.build())
        }
        return listBuilder.build()
    }

    /**
     * The click wraps the zone again as ZoneListItem.Zone for the presenter. zone.description goes
     * to the row builder only when it is non-empty.
     */
    private fun createZoneRow(
        listBuilder: ItemList.Builder,
        zone: ParkingZone,
        plainRowBuilder: Row.Builder
    ) {
        val clickableRowBuilder =
            ClickListeners.withRowClickListener(plainRowBuilder) { presenter.selectZone(ZoneListItem.Zone(zone)) }
        if (zone.description.isNotEmpty()) {
            clickableRowBuilder.a(zone.description)
        }
        listBuilder.addItem(clickableRowBuilder.build())
    }

    /**
     * The favorite row's texts are set in buildItemList. This method only attaches the click that
     * hands the favorite to the presenter, then adds the row.
     */
    private fun createFavoriteRow(
        listBuilder: ItemList.Builder,
        favorite: Favorite,
        zoneRowBuilder: Row.Builder
    ) {
        val zoneRowBuilderWithClick =
            ClickListeners.withRowClickListener(zoneRowBuilder) { presenter.selectFavorite(favorite) }
        listBuilder.addItem(zoneRowBuilderWithClick.build())
    }
}
