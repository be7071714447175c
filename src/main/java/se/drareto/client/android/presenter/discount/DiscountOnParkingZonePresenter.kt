/*
 * Shows a parking zone discount screen in one of two states: an approved discount, or a
 * confirmation. It also lets the user start approving a pending discount. The state is held in two
 * nullable fields. setApprovedDiscount fills approvedDiscount and clears discountToApprove.
 * updateView redraws from both fields on onStart, after that setter, and after an account discount
 * result that reports success. The use-code click checks login on the injected dispatcher and then
 * calls the view on the main dispatcher.
 */
package se.drareto.client.android.presenter.discount

import account.AccountRepository
import discount.model.ApprovedDiscount
import discount.model.AvailableDiscount
import app.discount3.DiscountOnParkingZoneScreen
import app.events2.AnalyticsTracker
import errors.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DiscountOnParkingZonePresenter(
    view: DiscountOnParkingZoneScreen?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val accountRepository: AccountRepository,
    private var approvedDiscount: ApprovedDiscount?,
    private var discountToApprove: AvailableDiscount?,
    analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    private var view: DiscountOnParkingZoneScreen? = view
    private var discountApplied: Boolean = false

    private fun updateView() {
        when (approvedDiscount) {
            null -> {
                view?.showConfirmation()
            }
            else -> {
                view?.showParkingZone(approvedDiscount!!)
            }
        }

        // Navigates back only when a discount is waiting and none is approved; with both fields
        // null it takes the hideAvailableDiscount branch.
        if (discountToApprove != null && approvedDiscount == null) {
            view?.navigateBack()
        } else {
            view?.hideAvailableDiscount()
        }
    }

    fun isDiscountApplied(): Boolean {
        return discountApplied
    }

    override fun onDestroy() {
        super.onDestroy()
        view = null
    }

    override fun onStart() {
        super.onStart()

        updateView()
    }

    fun setApprovedDiscount(newApprovedDiscount: ApprovedDiscount) {
        approvedDiscount = newApprovedDiscount
        // Clearing the pending discount makes the next updateView hide the available discount, and
        // makes onUseDiscountCodeClick do nothing.
        discountToApprove = null

        updateView()
    }

    fun onAccountDiscountResult(isDiscountCreated: Boolean) {
        // A false result shows confirmation directly, without reading the stored fields.
        if (!isDiscountCreated) {
            view?.hideAvailableDiscount()
            view?.showConfirmation()
        } else {
            updateView()
        }
    }

    fun onUseDiscountCodeClick() {
        // Does nothing when no discount is pending, for example after setApprovedDiscount has run.
        discountToApprove?.let { discount ->
            CoroutineScope(coroutineDispatcher).launch {
                val result = accountRepository.isLoggedIn()
                withContext(Dispatchers.Main) {
                    when (result) {
                        // The discount is shown only when isLoggedIn returns true; otherwise
                        // the screen reports that an account is required.
                        true -> {
                            view?.showDiscount(discount)
                        }
                        false -> {
                            view?.showLoginRequiredDialog()
                        }
                    }
                }
            }
        }
    }
}
