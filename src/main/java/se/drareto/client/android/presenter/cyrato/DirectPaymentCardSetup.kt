/*
 * Picks what the parked-in view shows for direct payment: a method whose type isSwish on its own,
 * any other method with the formatted parking cost, and otherwise a hidden error.
 */
package se.drareto.client.android.presenter.cyrato

import app.directpayment3.DirectPaymentMethod

fun updateDirectPaymentCard(
    hasDirectPaymentReadyAccount: Boolean,
    primaryPaymentMethod: DirectPaymentMethod?,
    isPrimaryPaymentSelectedForParking: Boolean,
    presenter: ParkedInPresenter,
) {
    // A false flag or a null method goes to the else branch, and view? skips every call while no
    // view is attached.
    if (hasDirectPaymentReadyAccount && primaryPaymentMethod != null && isPrimaryPaymentSelectedForParking) {
        if (primaryPaymentMethod.type.isSwish) {
            presenter.view?.showPaymentMethod(primaryPaymentMethod)
        } else {
            // Parking cost formatted with the formatter's default options
            val formattedCost = presenter.currencyFormatter.format(
                presenter.parking.cost.totalCost,
                presenter.parking.cost.currency,
            )
            presenter.view?.showPaymentFor(formattedCost, primaryPaymentMethod)
        }
    } else {
        presenter.view?.hideError()
    }
}
