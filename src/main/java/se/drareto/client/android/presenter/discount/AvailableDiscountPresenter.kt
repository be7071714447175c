/*
 * Drives a screen where the user enters a code for one available discount and sends it to the
 * repository either to approve it only or to approve and apply it, chosen by the type passed at
 * construction. onStart fills the screen from the discount's header, description, input label and
 * input example, and shows an error or closes the screen when some of them are empty. Each submit
 * shows progress, logs an analytics event, runs the repository call on the injected dispatcher and
 * then switches to the main dispatcher to route the Result to the view. onDestroy drops the view,
 * so later view calls do nothing through the safe calls.
 */
package se.drareto.client.android.presenter.discount

import discount.model.ApprovedDiscount
import discount.model.AvailableDiscount
import app.discount2.DiscountRepository
import app.discount3.ApproveDiscountType
import app.discount3.AvailableDiscountScreen
import app.events2.AnalyticsTracker
import app.events2.Approved
import app.events2.ApprovedAndApplied
import app.events2.ApproveAndApply
import app.events2.ApproveDiscount
import action.Result
import app.user.PurchaseId
import app.util2.isNotNullOrEmpty
import errors.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AvailableDiscountPresenter(
    view: AvailableDiscountScreen?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val availableDiscount: AvailableDiscount,
    private val discountRepository: DiscountRepository,
    private val discountCode: String?,
    private var approveDiscountType: ApproveDiscountType,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    private var view: AvailableDiscountScreen? = view

    private fun approveAndApplyDiscount(code: String) {
        // When discountCode is null the whole call is skipped, with no progress shown and no event
        // logged, because that value becomes the PurchaseId.
        if (discountCode != null) {
            view?.showProgress()
            analyticsTracker.trackEvent(ApproveAndApply)
            // A new scope is made for each call and is not cancelled in onDestroy, so a reply that
            // arrives after the view is cleared reaches a null view.
            CoroutineScope(coroutineDispatcher).launch {
                val result = discountRepository.approveAndApplyDiscount(
                    availableDiscount.availableDiscountId,
                    PurchaseId(discountCode),
                    code
                )
                // All view updates run on the main dispatcher, whatever thread the repository call
                // finished on.
                withContext(Dispatchers.Main) {
                    when (result) {
                        is Result.Success -> {
                            showApprovalError()
                        }
                        is Result.Failure -> {
                            showErrorMessage(result.exception)
                        }
                        is Result.Loading -> {
                            // A Loading result goes to open() instead of to the view.
                            open()
                        }
                    }
                }
            }
        }
    }

    private fun approveDiscount(code: String) {
        view?.showProgress()
        analyticsTracker.trackEvent(ApproveDiscount)
        CoroutineScope(coroutineDispatcher).launch {
            val result = discountRepository.approveDiscount(
                availableDiscount.availableDiscountId,
                code
            )
            withContext(Dispatchers.Main) {
                when (result) {
                    is Result.Success -> {
                        showApprovalFailure(result.value)
                    }
                    is Result.Failure -> {
                        showErrorMessage(result.exception)
                    }
                    is Result.Loading -> {
                        open()
                    }
                }
            }
        }
    }

    /**
     * Used when approve-and-apply succeeds: hides loading, shows the approved state and logs
     * ApprovedAndApplied.
     */
    private fun showApprovalError() {
        view?.hideLoading()
        view?.showDiscountApproved()
        analyticsTracker.trackEvent(ApprovedAndApplied)
    }

    /**
     * Used when approve-only succeeds, with the ApprovedDiscount the repository returned.
     */
    private fun showApprovalFailure(discount: ApprovedDiscount) {
        view?.hideLoading()
        view?.showDiscountDetails(discount)
        analyticsTracker.trackEvent(Approved)
    }

    fun onCloseClick() {
        view?.hideLoading()
    }

    fun onDiscountCodeSubmitted(code: String?) {
        // A null or empty code sends nothing and navigates back; for example "" leads straight to
        // navigateBack.
        if (code.isNotNullOrEmpty()) {
            // Any other ApproveDiscountType value reaches the empty else branch, so a valid code
            // then does nothing.
            when (approveDiscountType) {
                ApproveDiscountType.Approve -> {
                    // The code!! relies on isNotNullOrEmpty having returned true for code.
                    approveDiscount(code!!)
                }
                ApproveDiscountType.ApproveAndApply -> {
                    approveAndApplyDiscount(code!!)
                }
                else -> {
                }
            }
        } else {
            view?.navigateBack()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared after super.onDestroy so replies that are still running do not touch the old
        // screen.
        view = null
    }

    override fun onStart() {
        super.onStart()

        val message = availableDiscount.header
        if (message.isNotNullOrEmpty()) {
            view?.showMessage(message!!)
        }

        // An empty description shows a generic error, but onStart still goes on to the label and
        // example.
        val zone = availableDiscount.description
        if (zone.isNotNullOrEmpty()) {
            view?.showZone(zone!!)
        } else {
            view?.showGenericError()
        }

        val plate = availableDiscount.codeInputFieldLabel
        if (plate.isNotNullOrEmpty()) {
            view?.showPlate(plate!!)
        }

        // An empty example closes the screen, even though the earlier fields were already sent to
        // the view.
        val code = availableDiscount.codeInputFieldExample
        if (code.isNotNullOrEmpty()) {
            view?.showCode(code!!)
        } else {
            view?.closeScreen()
        }
    }
}
