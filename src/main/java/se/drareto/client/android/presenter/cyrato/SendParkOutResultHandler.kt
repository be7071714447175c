package se.drareto.client.android.presenter.cyrato

import cyrato.StopCyraToResult
import shortterm.CyraTo

/**
 * Routes each stop-parking result state to one presenter call; the parking passed in is forwarded
 * only on success, together with the result data.
 */
fun handleParkOutResult(
    result: StopCyraToResult,
    presenter: ParkedInPresenter,
    parking: CyraTo,
) {
    // The when covers every StopCyraToResult subtype, so adding a new subtype requires a
    // branch here.
    when (result) {
        is StopCyraToResult.Success -> presenter.onParkOutResult(parking, result.data)
        is StopCyraToResult.Error -> presenter.showError(result.message)
        StopCyraToResult.UnauthorizedError -> presenter.showGenericError()
        StopCyraToResult.ParkingNotFoundError -> presenter.onParkingStopped()
    }
}
