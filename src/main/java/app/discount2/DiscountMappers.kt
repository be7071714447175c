/*
 * Converts discount data between three forms: the network DTOs, the database rows (Dbo), and the
 * app models. DTOs are either mapped straight to models or turned into rows tagged with a purchase
 * id. Rows are later read back into models. Currency is split into code and symbol columns on the
 * way into storage, and rebuilt into a Currency on the way out.
 */
package app.discount2

import app.user.ApprovedDiscountId
import app.user.AvailableDiscountId
import currency.Currency
import discount.AvailableDiscountDbo
import discount.DiscountApplicationDbo
import currency.toCurrency
import discount.model.ApprovedDiscount
import discount.model.AvailableDiscount
import discount.model.DiscountApplication
import se.drareto.client.android.network.dto.ApprovedDiscountDto
import se.drareto.client.android.network.dto.AvailableDiscountDto
import se.drareto.client.android.network.dto.DiscountApplicationDto

/**
 * A null id becomes an empty string.
 */
fun ApprovedDiscountDto.toApprovedDiscount() = ApprovedDiscount(
    approvedDiscountId = ApprovedDiscountId(id.orEmpty()),
    message = message
)

/**
 * A null id becomes an empty AvailableDiscountId, and the stored genericDescription field fills
 * the model's description.
 */
fun AvailableDiscountDbo.toAvailableDiscountModel() = AvailableDiscount(
    availableDiscountId = AvailableDiscountId(id.orEmpty()),
    header = header,
    description = genericDescription,
    codeInputFieldLabel = codeInputFieldLabel,
    codeInputFieldExample = codeInputFieldExample
)

/**
 * This mapper matches the Dbo mapper field for field, so a discount looks the same whether it
 * comes from the network or from storage.
 */
fun AvailableDiscountDto.toAvailableDiscountModel() = AvailableDiscount(
    availableDiscountId = AvailableDiscountId(id.orEmpty()),
    header = header,
    description = genericDescription,
    codeInputFieldLabel = codeInputFieldLabel,
    codeInputFieldExample = codeInputFieldExample
)

/**
 * The id is kept nullable here and is only defaulted when the row is read back. databaseId is left
 * null, and purchaseId ties the row to a purchase.
 */
fun AvailableDiscountDto.toAvailableDiscountEntity(purchaseId: String) = AvailableDiscountDbo(
    databaseId = null,
    id = id,
    header = header,
    genericDescription = genericDescription,
    codeInputFieldLabel = codeInputFieldLabel,
    codeInputFieldExample = codeInputFieldExample,
    purchaseId = purchaseId
)

/**
 * Both a null and an empty currencyCode give a null currency. A code without a symbol shows the
 * code.
 */
fun DiscountApplicationDbo.toDiscountApplicationModel() = DiscountApplication(
    status = status,
    message = message,
    discountedAmount = discountedAmount,
    currency = currencyCode?.takeIf { code -> code.isNotEmpty() }?.let { code ->
        Currency(code, currencySymbol ?: code)
    }
)

/**
 * A null currency stays null. Any other currency is converted with toCurrency.
 */
fun DiscountApplicationDto.toDiscountApplication() = DiscountApplication(
    status = status,
    message = message,
    discountedAmount = discountedAmount,
    currency = currency?.toCurrency()
)

/**
 * The currency is flattened into currencyCode and currencySymbol, which toDiscountApplicationModel
 * later reassembles. A null currency leaves both columns null, and the model read back then has a
 * null currency.
 */
fun DiscountApplicationDto.toDiscountApplicationEntity(purchaseId: String) = DiscountApplicationDbo(
    databaseId = null,
    status = status,
    id = id,
    message = message,
    discountedAmount = discountedAmount,
    purchaseId = purchaseId,
    currencyCode = currency?.code,
    currencySymbol = currency?.symbol
)
