/*
 * Builds the three discount presenters, each bound to its screen and to Dispatchers.Main, so
 * presenter coroutines run on the Android main thread. Each also gets a repository built from the
 * application context and version code, and a tracker from StorageFactory. Callers pass in the
 * screen and whatever discount or code the screen was opened with.
 */
package app.discount3

import account.createRepository
import android.content.Context
import app.discount2.DiscountRepositoryFactory
import app.storage2.StorageFactory
import currency.CurrencyFormatter
import discount.model.ApprovedDiscount
import discount.model.AvailableDiscount
import kotlinx.coroutines.Dispatchers
import se.drareto.client.android.presenter.discount.AvailableDiscountPresenter
import se.drareto.client.android.presenter.discount.DiscountOnParkingZonePresenter
import se.drareto.client.android.presenter.discount.DiscountOnPurchasePresenter

/**
 * vehicleDiscountNumber becomes the presenter's discountCode, so a null number arrives as a null
 * code. approveDiscountType chooses between plain approval and approve-and-apply.
 */
fun createAvailableDiscountPresenter(
    applicationContext: Context,
    screen: AvailableDiscountScreen,
    availableDiscount: AvailableDiscount,
    vehicleDiscountNumber: String?,
    approveDiscountType: ApproveDiscountType,
    versionCode: String
): AvailableDiscountPresenter =
    AvailableDiscountPresenter(
        view = screen,
        coroutineDispatcher = Dispatchers.Main,
        availableDiscount = availableDiscount,
        discountRepository = DiscountRepositoryFactory.create(applicationContext, versionCode),
        discountCode = vehicleDiscountNumber,
        approveDiscountType = approveDiscountType,
        analyticsTracker = StorageFactory.create(applicationContext)
    )

/**
 * Unlike the other two, this uses the account createRepository instead of
 * DiscountRepositoryFactory. Arguments are passed by position, so their order must match the
 * presenter constructor. Either discount may be null.
 */
fun createDiscountOnParkingZonePresenter(
    applicationContext: Context,
    screen: DiscountOnParkingZoneScreen,
    approvedDiscount: ApprovedDiscount?,
    availableDiscount: AvailableDiscount?,
    versionCode: String
) = DiscountOnParkingZonePresenter(
    screen,
    Dispatchers.Main,
    createRepository(applicationContext, versionCode),
    approvedDiscount,
    availableDiscount,
    StorageFactory.create(applicationContext)
)

/**
 * The nullable code and the currency formatter are handed to the presenter unchanged, in
 * positional order.
 */
fun createDiscountOnPurchasePresenter(
    applicationContext: Context,
    screen: DiscountOnPurchaseScreen,
    code: String?,
    currencyFormatter: CurrencyFormatter,
    versionCode: String
) = DiscountOnPurchasePresenter(
    screen,
    Dispatchers.Main,
    DiscountRepositoryFactory.create(applicationContext, versionCode),
    code,
    currencyFormatter,
    StorageFactory.create(applicationContext)
)
