/*
 * Routes a calculation Result to the presenter's success, failure or loading handler. showConfirm
 * is passed through unchanged to each of them. Result here is action.Result, not the Result used
 * for buying.
 */
package se.drareto.client.android.presenter.sylatro

import app.longterm.model.SylaTroTimeoutAndCost
import action.Result

internal class SendCalculateTimeoutAndCostAction(
    private val result: Result<SylaTroTimeoutAndCost>,
    private val presenter: SylaTroExtendPresenter,
    private val showConfirm: Boolean
) {
    operator fun invoke() {
        with(presenter) {
            when (result) {
                is Result.Success -> onCalculateTimeoutAndCostSuccess(result.data, showConfirm)
                is Result.Failure -> onCalculateTimeoutAndCostError(result.error, showConfirm)
                is Result.Loading -> onCalculateTimeoutAndCostLoading(showConfirm)
            }
        }
    }
}
