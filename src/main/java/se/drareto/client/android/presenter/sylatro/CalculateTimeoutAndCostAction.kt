/*
 * Turns a computed SylaTroTimeoutAndCost into presenter view updates. The cost string is fetched
 * first, then the main dispatcher applies one of two paths chosen by showDialog: a summary call or
 * inline field updates.
 */
package se.drareto.client.android.presenter.sylatro

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.longterm.model.SylaTroTimeoutAndCost

internal class CalculateTimeoutAndCostAction(
    private val calculation: SylaTroTimeoutAndCost,
    private val presenter: SylaTroExtendPresenter,
    private val showDialog: Boolean
) {
    suspend operator fun invoke() {
        with(presenter) {
            // Resolved before switching to Dispatchers.Main, in whatever context invoke was called
            // from.
            val cost = requestTotalCostString(calculation.totalCost)
            withContext(Dispatchers.Main) {
                if (showDialog) {
                    view?.hideLoading()
                    // With no ticket or no zone, loading is hidden but no summary is shown and
                    // selectedDate is left unchanged.
                    ticket?.zone?.also {
                        selectedDate.time = calculation.timeout
                        val newDate = dateFormat.format(selectedDate)
                        callShowSummary(it, newDate, cost)
                    }
                } else {
                    view?.showProgressDialog()
                    selectedDate.time = calculation.timeout
                    view?.showZoneName(dateFormat.format(selectedDate))
                    view?.showDuration(cost)
                }
            }
        }
    }
}
