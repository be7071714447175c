package app.discount3

import discount.model.AvailableDiscount
import errors.BaseScreen

/**
 * View contract driven by DiscountOnPurchasePresenter; prices arrive already formatted as text.
 */
interface DiscountOnPurchaseScreen : BaseScreen {
    fun showPurchaseDiscount(discount: AvailableDiscount, discountedPrice: String)
    fun showPrice(price: String?)
    fun showError()
    fun navigateBack()
}
