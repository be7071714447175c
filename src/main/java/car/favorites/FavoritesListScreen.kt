package car.favorites

import androidx.car.app.CarContext
import androidx.car.app.constraints.ConstraintManager
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.car.screen.BaseCarScreen
import app.car.screen.getFavoriteTitle
import app.car.screen.getFavoriteLabel
import app.car.screen.StringIds
import app.car.screen.setRowClick
import app.platform.PackageInfoReader
import zalrilia.ParkingZoneScreen
import favorite.FavoritesScreen
import favorite.createFavoritesPresenter
import favorites.Favorite
import parkingzone.ParkingZone
import se.drareto.client.android.presenter.favorite.FavoritesPresenter
import zone.Zone

/**
 * Implementation of the [FavoritesScreen] functionality within Android Auto.
 */
internal class FavoritesListScreen(carContext: CarContext) : BaseCarScreen(
    carContext), DefaultLifecycleObserver, FavoritesScreen {
    /**
     * Cached snapshot of the last presenter push; both lists are cleared and refilled together in
     * showFavorites so rows always come from one consistent update.
     */
    private val zones = mutableListOf<ParkingZone>()
    private val favorites = mutableListOf<Favorite>()
    private val presenter: FavoritesPresenter

    init {
        val appVersionName = PackageInfoReader.getVersionCode(carContext.applicationContext).toString()
        presenter = createFavoritesPresenter(carContext.applicationContext, this, true, true, appVersionName)
        // Registering this screen as its own lifecycle observer is what routes the start callback
        // below to presenter.onStart.
        super.getLifecycle().a(this)
    }

    override fun U0(owner: LifecycleOwner) {
        presenter.onStart()
    }

    override fun e7(): Template {
        val listTemplateBuilder = ListTemplate.Builder()
        // While active, the template is built without an item list, so no stale rows appear during
        // loading.
        if (active) {
            listTemplateBuilder.c(true)
        } else {
            listTemplateBuilder.c(false).d(buildItemList())
        }
        listTemplateBuilder.e(carContext.getString(StringIds.m)).b(Action.b)
        return listTemplateBuilder.a()
    }

    override fun showFavorites(zones: List<Zone>, favorites: List<Favorite>) {
        this.zones.clear()
        // Only parking zones are kept; other Zone variants are dropped and never get a row.
        this.zones.addAll(zones.filterIsInstance<Zone.ParkingZone>().map { zone -> zone.parkingZone })
        this.favorites.clear()
        this.favorites.addAll(favorites)
        // Requests a fresh template so the new lists are rendered.
        a6()
    }

    override fun showEmpty() {
        showMessage(carContext.getString(StringIds.u))
    }

    override fun hideEmpty() {}

    override fun removeFavorite(favoriteId: Long) {
        C5().l(ParkingZoneScreen(carContext, favoriteId, null))
    }

    private fun buildItemList(): ItemList {
        val itemListBuilder = ItemList.Builder();
        
        // Get the maximum allowed items from the car constraint manager
        val maxItems = carContext.getCarService(ConstraintManager::class.java)
            .e(0)
        
        // The empty row is shown only when both lists are empty; one favorite or one zone is
        // enough to build the normal list.
        if (favorites.isNotEmpty() || zones.isNotEmpty()) {
            // First add all favorites, up to the max
            val favoritesToShow = favorites.take(maxItems)
            for (favorite in favoritesToShow) {
                val favoriteListRow: Row.Builder = Row.Builder().g(getFavoriteTitle(favorite))
                    .a(getFavoriteLabel(favorite, favorite.d()))
                    .c(true)

                itemListBuilder.a(favoriteListRow.setRowClick { presenter.onFavoriteClicked(favorite) }.b())
            }

            // Then add all zones, up to the max
            val zonesToShow = zones.take(maxItems)
            for (zone in zonesToShow) {
                val parkingAreaRowBuilder: Row.Builder = Row.Builder().g(zone.name)
                    .c(true)

                val parkingAreaAutoListRow = parkingAreaRowBuilder.setRowClick { presenter.onZoneClicked(Zone.ParkingZone(zone)) }

                // Rows with an empty zone code get no second text line.
                if (zone.zoneCode.length > 0) {
                    parkingAreaAutoListRow.a(zone.zoneCode)
                }

                itemListBuilder.a(parkingAreaAutoListRow.b())
            }
        } else {
            val emptyRow: Row.Builder = Row.Builder().g(carContext.getString(StringIds.b))
                .c(false)

            itemListBuilder.a(emptyRow.b())
        }

        return itemListBuilder.b()
    }
}
