/*
 * Loads the Android Auto ticket list each time the screen is shown. It logs a view event, shows
 * progress, fetches active short-term parkings on the injected dispatcher and drops finished ones,
 * then returns to the main thread to hide progress and display them.
 */
package se.drareto.client.android.presenter.androidauto.cyrato

import androidauto.TicketsView
import app.events2.AnalyticsTracker
import app.events2.ViewTickets
import errors.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import cyrato.CyraToRepository

class AndroidAutoTicketsPresenter(
    view: TicketsView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val cyraToRepository: CyraToRepository,
    private val analyticsTracker: AnalyticsTracker,
) : BasePresenter(view, analyticsTracker) {

    private var view: TicketsView? = view

    override fun onShow() {
        super.onShow()
        analyticsTracker.trackEvent(ViewTickets)
        view?.showProgress()
        CoroutineScope(coroutineDispatcher).launch {
            // If every entry is finished, the view receives an empty list rather than an error.
            val shortTermTickets = cyraToRepository.getActiveShortTermParkings().filter { !it.finished }

            withContext(Dispatchers.Main) {
                view?.hideProgress()
                view?.showTickets(shortTermTickets)
            }
        }
    }
}
