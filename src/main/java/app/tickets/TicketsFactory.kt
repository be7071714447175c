/*
 * Builds the two tickets presenters from an application context. The list presenter is given new
 * repositories for accounts, short-term and long-term parkings, favorites and EV charging, an
 * analytics tracker and the IO dispatcher. The root presenter only gets the screen and its own
 * tracker.
 */
package app.tickets

import android.content.Context
import account.createRepository
import app.favorite.createFavoriteRepository
import app.sylatro.SylaTroActionsFactory
import app.storage2.StorageFactory
import errors.BaseScreen
import evcharging2.EvChargeRepositoryFactory
import kotlinx.coroutines.Dispatchers
import cyrato.ParkingRepositoryFactory
import se.drareto.client.android.presenter.tickets.TicketsPresenter
import se.drareto.client.android.presenter.tickets.TicketsRootPresenter

internal object TicketsFactory {
    /**
     * Every call creates new repository instances, and versionCode goes to each repository factory
     * but not to the tracker.
     */
    fun createTicketsPresenter(
        applicationContext: Context,
        view: TicketsView?,
        evChargeSessionsTitle: String,
        shortTermParkingsTitle: String,
        longTermParkingsTitle: String,
        versionCode: String
    ): TicketsPresenter {
        // The view may be null and is passed through unchanged, and the three section titles are
        // forwarded as given.
        return TicketsPresenter(
            view = view,
            coroutineDispatcher = Dispatchers.IO,
            evChargeSessionsTitle = evChargeSessionsTitle,
            shortTermParkingsTitle = shortTermParkingsTitle,
            longTermParkingsTitle = longTermParkingsTitle,
            accountRepository = createRepository(applicationContext, versionCode),
            cyraToRepository = ParkingRepositoryFactory.create(applicationContext, versionCode),
            sylaTroRepository = SylaTroActionsFactory.create(applicationContext, versionCode),
            favoriteRepository = createFavoriteRepository(applicationContext, versionCode),
            evChargingRepository = EvChargeRepositoryFactory.create(applicationContext, versionCode),
            analyticsTracker = StorageFactory.create(applicationContext),
        )
    }

    fun createTicketsRootPresenter(
        applicationContext: Context,
        screen: BaseScreen,
    ): TicketsRootPresenter {
        // A separate tracker instance from the one handed to createTicketsPresenter; both are
        // built from the same context.
        val analyticsTracker = StorageFactory.create(applicationContext)

        return TicketsRootPresenter(
            screen = screen,
            analyticsTracker = analyticsTracker,
        )
    }
}
