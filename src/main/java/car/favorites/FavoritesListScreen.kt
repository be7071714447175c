/*
 * Shows parking favorites and parking zones as a car list screen, driven by a favorites presenter.
 * The presenter is created at construction and resumed with the screen's lifecycle. It calls back
 * showFavorites with fresh data, which is copied into local lists followed by an invalidate, so
 * onGetTemplate rebuilds the list. Row taps go back to the presenter, and while active is true the
 * template shows only a loading state.
 */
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
     * Only zones of the ParkingZone kind are kept here, unwrapped to their parking zone.
     */
    private val zones = mutableListOf<ParkingZone>()
    private val favorites = mutableListOf<Favorite>()
    private val presenter: FavoritesPresenter

    init {
        // The app's version code is passed to the presenter as a string.
        val appVersionName = PackageInfoReader.getVersionCode(carContext.applicationContext).toString()
        presenter = createFavoritesPresenter(carContext.applicationContext, this, true, true, appVersionName)
        // Registering this screen as an observer of its own lifecycle is what makes onResume below
        // call the presenter.
        super.lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        presenter.onResume()
    }

    override fun onGetTemplate(): Template {
        val listTemplateBuilder = ListTemplate.Builder()
        if (active) {
            listTemplateBuilder.setLoading(true)
        } else {
            listTemplateBuilder.setLoading(false).setSingleList(buildItemList())
        }
        listTemplateBuilder.setTitle(carContext.getString(StringIds.m)).setHeaderAction(Action.BACK)
        return listTemplateBuilder.build()
    }

    override fun showFavorites(zones: List<Zone>, favorites: List<Favorite>) {
        this.zones.clear()
        // Other zone kinds are dropped; for example, two parking zones and one other zone leave
        // two entries.
        this.zones.addAll(zones.filterIsInstance<Zone.ParkingZone>().map { zone -> zone.parkingZone })
        this.favorites.clear()
        this.favorites.addAll(favorites)
        invalidate()
    }

    override fun showEmpty() {
        showMessage(null, carContext.getString(StringIds.u))
    }

    override fun hideEmpty() {}

    override fun removeFavorite(favoriteId: Long) {
        screenManager.push(ParkingZoneScreen(carContext, favoriteId))
    }

    private fun buildItemList(): ItemList {
        val itemListBuilder = ItemList.Builder();
        
        // Get the maximum allowed items from the car constraint manager
        val maxItems = carContext.getCarService(ConstraintManager::class.java)
            .getContentLimit(ConstraintManager.CONTENT_LIMIT_TYPE_LIST)
        
        // An empty row is shown only when both lists are empty; otherwise favorites come first,
        // then zones.
        if (favorites.isNotEmpty() || zones.isNotEmpty()) {
            // First add all favorites, up to the max
            val favoritesToShow = favorites.take(maxItems)
            for (favorite in favoritesToShow) {
                val favoriteListRow: Row.Builder = Row.Builder().setTitle(getFavoriteTitle(favorite))
                    .addText(getFavoriteLabel(favorite, favorite.parkingZone))
                    .setBrowsable(true)

                itemListBuilder.addItem(favoriteListRow.setRowClick { presenter.onFavoriteClicked(favorite) }.build())
            }

            // Then add all zones, up to the max
            val zonesToShow = zones.take(maxItems)
            for (zone in zonesToShow) {
                val parkingAreaRowBuilder: Row.Builder = Row.Builder().setTitle(zone.name)
                    .setBrowsable(true)

                // Tapping a zone wraps it again as a Zone.ParkingZone for the presenter.
                val parkingAreaAutoListRow = parkingAreaRowBuilder.setRowClick { presenter.onZoneClicked(Zone.ParkingZone(zone)) }

                // The code line is added only when the zone code is non-empty.
                if (zone.zoneCode.length > 0) {
                    parkingAreaAutoListRow.addText(zone.zoneCode)
                }

                itemListBuilder.addItem(parkingAreaAutoListRow.build())
            }
        } else {
            // The placeholder row is not browsable and has no click action.
            val emptyRow: Row.Builder = Row.Builder().setTitle(carContext.getString(StringIds.b))
                .setBrowsable(false)

            itemListBuilder.addItem(emptyRow.build())
        }

        return itemListBuilder.build()
    }
}
