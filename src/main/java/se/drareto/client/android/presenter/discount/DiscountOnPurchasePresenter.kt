/*
 * Looks up a discount for the given code off the main thread and tells the screen what to show.
 * Both lookups query the repository on the injected dispatcher, then switch to Dispatchers.Main
 * before touching the view. Each view call uses a safe call, so results arriving after onDestroy
 * clears the view are dropped.
 */
package se.drareto.client.android.presenter.discount

import app.events2.AnalyticsTracker
import errors.BasePresenter
import currency.CurrencyFormatter
import discount.model.DiscountApplication
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.user.PurchaseId
import app.discount2.DiscountRepository
import app.discount3.DiscountOnPurchaseScreen

class DiscountOnPurchasePresenter(
    view: DiscountOnPurchaseScreen?,
    private val dispatcher: CoroutineDispatcher,
    private val discountRepository: DiscountRepository,
    private val discountCode: String?,
    private val currencyFormatter: CurrencyFormatter,
    analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {
    /**
     * Kept as a nullable var, separate from the constructor parameter, so onDestroy can clear it.
     */
    private var view: DiscountOnPurchaseScreen? = view
    private var discountApplied = false

    private fun setupDiscount() {
        // A null or empty code skips both lookups, and the screen gets no call at all.
        if (discountCode == null || discountCode.isEmpty()) {
            return
        }
        CoroutineScope(dispatcher).launch {
            val alreadyAppliedDiscount = discountRepository.getDiscountApplication(
                PurchaseId(discountCode)
            )
            val availableDiscount = discountRepository.getAvailableDiscount(PurchaseId(discountCode))
            withContext(Dispatchers.Main) {
                // An existing application wins over an available discount, so the available one is
                // only checked when nothing is applied yet.
                if (alreadyAppliedDiscount != null) {
                    showDiscountAmount(alreadyAppliedDiscount)
                    view?.showError()
                } else if (availableDiscount != null) {
                    view?.navigateBack()
                } else {
                    view?.showError()
                }
            }
        }
    }

    private fun showDiscountAmount(discountResponse: DiscountApplication) {
        val discountAmount = discountResponse.discountedAmount ?: 0.0
        val currencyCode = discountResponse.currency
        // A missing amount becomes 0.0 and then null, so the screen gets showPrice(null) rather
        // than a formatted zero.
        val formatted: String? = if (discountAmount > 0) {
            currencyFormatter.format(discountAmount, currencyCode)
        } else {
            null
        }
        view?.showPrice(formatted)
    }

    fun onUseDiscountCodeClick() {
        // Only null is rejected here, so an empty code still reaches the repository.
        if (discountCode == null) {
            return
        }
        CoroutineScope(dispatcher).launch {
            val availableDiscount = discountRepository.getAvailableDiscount(
                PurchaseId(discountCode)
            )
            withContext(Dispatchers.Main) {
                if (availableDiscount != null) {
                    // When no discount is available, the view gets no call.
                    view?.showPurchaseDiscount(availableDiscount, discountCode)
                }
            }
        }
    }

    fun isDiscountApplied() = discountApplied

    public override fun onDestroy() {
        super.onDestroy()
        view = null
    }

    public override fun onStart() {
        super.onStart()
        setupDiscount()
    }

    /**
     * Runs the same lookup as onStart.
     */
    fun refreshDiscount() {
        setupDiscount()
    }
}
