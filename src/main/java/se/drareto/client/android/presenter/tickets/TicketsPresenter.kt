/*
 * Loads EV charging sessions, active short-term parkings, long-term parkings and favorites on the
 * injected dispatcher, then switches to the main thread to show built ticket items, or only hides
 * loading when there are no tickets. It also looks for a finished short-term parking and opens its
 * details along with whether the Plus trial has ended. Each action launches its own coroutine in a
 * new scope, so actions started together run with no ordering between them. The view is cleared in
 * onDestroy, and every view call uses a safe call, so results that arrive late are dropped.
 */
package se.drareto.client.android.presenter.tickets

import account.AccountRepository
import errors.BasePresenter
import evcharging.PriraVan
import evcharging2.PriraVanDataSource
import app.events2.AnalyticsTracker
import app.favorite.FavoriteRepository
import favorites.Favorite
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.longterm.model.SylaTro
import app.sylatro.SylaTroRepository
import app.plus.model.PlusStatus
import shortterm.CyraTo
import cyrato.CyraToRepository
import app.tickets.TicketItemsBuilder
import app.tickets.TicketsView

class TicketsPresenter constructor(

    private var view: TicketsView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val evChargeSessionsTitle: String,
    private val shortTermParkingsTitle: String,
    private val longTermParkingsTitle: String,
    private val accountRepository: AccountRepository,
    private val cyraToRepository: CyraToRepository,
    private val sylaTroRepository: SylaTroRepository,
    private val favoriteRepository: FavoriteRepository,
    private val evChargingRepository: PriraVanDataSource,
    analyticsTracker: AnalyticsTracker,
) : BasePresenter(view, analyticsTracker) {

    private fun deleteObsoleteLongTermParkings() {
        // The scope is created per call and not kept, so onStart does not wait for this deletion
        // before refreshData reads long-term parkings.
        CoroutineScope(coroutineDispatcher).launch {
            sylaTroRepository.deleteLongTermParkings()
        }
    }

    private fun findAndNavigateToReceiptScreenIfNeeded() {
        CoroutineScope(coroutineDispatcher).launch {
            // Both lookups run one after the other on coroutineDispatcher before switching to Main
            // for the view call.
            val parking: CyraTo? = findFinishedParking()
            val isTrialPlusEnded = isPlusTrialEnded()
            withContext(Dispatchers.Main) {
                // When no parking is finished, nothing is shown.
                parking?.let {
                    view?.showCyraToDetails(it, false, isTrialPlusEnded)
                }
            }
        }
    }

    private suspend fun findFinishedParking(): CyraTo? {
        val activeShortTermParkings: List<CyraTo> =
            cyraToRepository.getActiveShortTermParkings()

        // Returns the first finished parking in repository order; for example, [active, finished
        // A, finished B] gives A, and an empty list gives null.
        for (it in activeShortTermParkings) {
            if (it.finished)
                return it
        }

        return null
    }

    /**
     * A null current user yields false, because null never equals PlusTrialEnded.
     */
    private suspend fun isPlusTrialEnded() = accountRepository.getCurrentUser()?.plusStatus == PlusStatus.PlusTrialEnded

    private fun refreshData() {
        CoroutineScope(coroutineDispatcher).launch {
            // The four reads run one after another, not in parallel.
            val evChargeSessions = evChargingRepository.getSessions()
            val shortTermParkings = cyraToRepository.getActiveShortTermParkings()
            val longTermParkings = sylaTroRepository.getLongTermParkings()
            val favorites = favoriteRepository.getFavorites()

            withContext(Dispatchers.Main) {
                // Favorites are not checked, so with only favorites present no items are shown and
                // loading is just hidden.
                if (evChargeSessions.isEmpty() && shortTermParkings.isEmpty() && longTermParkings.isEmpty()) {
                    view?.hideLoading()
                } else {
                    showTicketItems(evChargeSessions, shortTermParkings, longTermParkings, favorites)
                }
            }
        }
    }

    private fun showTicketItems(
        sessions: List<PriraVan>,
        shortTermParkings: List<CyraTo>,
        longTermParkings: List<SylaTro>,
        favorites: List<Favorite>
    ) {
        val itemsBuilder = TicketItemsBuilder()
        // The section titles passed to the constructor label the groups built here.
        val ticketItems = itemsBuilder.buildItems(
            sessions, shortTermParkings, longTermParkings, favorites,
            evChargeSessionsTitle, shortTermParkingsTitle, longTermParkingsTitle
        )
        view?.showItems(ticketItems)
    }

    fun onFindReceipt() { findAndNavigateToReceiptScreenIfNeeded() }

    fun onRefresh() { refreshData() }

    fun onRefreshAndFindReceipt() {
        // Both calls launch independently, so the details screen may open before or after the
        // items appear.
        refreshData()
        findAndNavigateToReceiptScreenIfNeeded()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cleared after super, so coroutines that finish later see null and skip the view.
        view = null
    }

    override fun onStart() {
        super.onStart()
        deleteObsoleteLongTermParkings()
        refreshData()
        findAndNavigateToReceiptScreenIfNeeded()
    }
}
