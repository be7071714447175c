/*
 * Converts network receipt DTOs into domain Receipt variants, choosing the variant from the DTO's
 * type string. Each variant builder fills the shared duration, zone, cost, payment account, driver
 * and company fields the same way. In those fields, missing optional text becomes "" and the zone
 * owner name is always "". A builder returns null when a field its variant requires is missing.
 * toReceipt passes that null upward, and the caller filters it out.
 */
package app.receipts

import currency.toCurrency
import zalvetix.FamilyMember
import zalvetix.FamilyMemberId
import paymentaccount.dtoToPaymentAccount
import receipt.ReceiptCost
import receipt.PriraVanReceipt
import receipt.IncompletePriraVanReceipt
import receipt.Receipt
import receipt.ReceiptDuration
import receipt.ReceiptId
import receipt.ReceiptZone
import receipt.SpecificationItem
import receipt.TicketReceipt
import cyrato.toFeeItem

/**
 * kwh is required here, so a charge session without it yields null and is left out of the list.
 */
private fun se.drareto.client.android.network.dto.ReceiptDto.toChargeSession(): PriraVanReceipt? {
    val kwhValue = kwh ?: return null
    
    return PriraVanReceipt(
        id = ReceiptId(purchaseId),
        duration = ReceiptDuration(
            start = checkInTime,
            end = checkOutTime
        ),
        zone = ReceiptZone(
            name = parkingZone.name,
            address = parkingZone.address ?: "",
            cityName = parkingZone.city,
            zoneCode = parkingZone.zoneCode ?: "",
            ownerName = ""
        ),
        cost = ReceiptCost(
            cost = paymentAmount,
            vat = paymentAmountVat,
            currency = paymentCurrency.toCurrency()
        ),
        kWh = kwhValue,
        costPerKwh = costPerKwh,
        paymentAccount = dtoToPaymentAccount(paymentAccount),
        parkingInterface = parkingInterface.description,
        driver = driver?.toDriver(),
        canceled = canceled,
        companyAddress = companyAddress ?: "",
        companyVatInfo = companyVatInfo ?: ""
    )
}

/**
 * The driver id is turned into text with toString. A missing name, email or phone number becomes
 * "".
 */
private fun se.drareto.client.android.network.dto.ReceiptDriverDto.toDriver(): FamilyMember {
    return FamilyMember(
        id = FamilyMemberId(id.toString()),
        name = name ?: "",
        email = email ?: "",
        phoneNumber = phoneNumber ?: ""
    )
}

/**
 * Unlike toChargeSession, this builder passes kwh on as it is, even when null, so it never returns
 * null.
 */
private fun se.drareto.client.android.network.dto.ReceiptDto.toIncompleteChargeSession(): IncompletePriraVanReceipt {
    return IncompletePriraVanReceipt(
        id = ReceiptId(purchaseId),
        duration = ReceiptDuration(
            start = checkInTime,
            end = checkOutTime
        ),
        zone = ReceiptZone(
            name = parkingZone.name,
            address = parkingZone.address ?: "",
            cityName = parkingZone.city,
            zoneCode = parkingZone.zoneCode ?: "",
            ownerName = ""
        ),
        cost = ReceiptCost(
            cost = paymentAmount,
            vat = paymentAmountVat,
            currency = paymentCurrency.toCurrency()
        ),
        kWh = kwh,
        costPerKwh = costPerKwh,
        paymentAccount = dtoToPaymentAccount(paymentAccount),
        parkingInterface = parkingInterface.description,
        driver = driver?.toDriver(),
        canceled = canceled,
        companyAddress = companyAddress ?: "",
        companyVatInfo = companyVatInfo ?: ""
    )
}

/**
 * Matching on type is exact and case-sensitive. For example, "charge_session" falls to else and
 * gives null.
 */
fun se.drareto.client.android.network.dto.ReceiptDto.toReceipt(): Receipt? {
    return when (type) {
        "CHARGE_SESSION" -> {
            // A null from toChargeSession stays null instead of being wrapped.
            toChargeSession()?.let { Receipt.PriraVan(it) }
        }
        "INCOMPLETE_CHARGE_SESSION" -> {
            // An incomplete charge session is always wrapped, because its builder cannot return
            // null.
            Receipt.IncompletePriraVan(toIncompleteChargeSession())
        }
        "REGULAR_TICKET" -> {
            // A null from toRegularTicket stays null instead of being wrapped.
            toRegularTicket()?.let { Receipt.Ticket(it) }
        }
        else -> null
    }
}

/**
 * Copies the item fields as they are and only converts the currency.
 */
private fun se.drareto.client.android.network.dto.SpecificationItemDto.toSpecificationItem(): SpecificationItem {
    return SpecificationItem(
        description = description,
        amount = amount,
        vat = vat,
        currency = currency.toCurrency()
    )
}

/**
 * Besides the shared fields, a ticket also maps the comment, separate fees, specification items
 * and discount. A missing list becomes empty and a missing discount becomes 0.0.
 */
private fun se.drareto.client.android.network.dto.ReceiptDto.toRegularTicket(): TicketReceipt? {
    // A ticket without a licence number is dropped.
    val licenseNbrValue = licenseNbr ?: return null
    // A ticket without a creation time is dropped too.
    val createdTimeValue = createdTime ?: return null
    
    return TicketReceipt(
        id = ReceiptId(purchaseId),
        createdTime = createdTimeValue,
        duration = ReceiptDuration(
            start = checkInTime,
            end = checkOutTime
        ),
        zone = ReceiptZone(
            name = parkingZone.name,
            address = parkingZone.address ?: "",
            cityName = parkingZone.city,
            zoneCode = parkingZone.zoneCode ?: "",
            ownerName = ""
        ),
        licenseNbr = licenseNbrValue,
        cost = ReceiptCost(
            cost = paymentAmount,
            vat = paymentAmountVat,
            currency = paymentCurrency.toCurrency()
        ),
        paymentAccount = dtoToPaymentAccount(paymentAccount),
        parkingInterface = parkingInterface.description,
        driver = driver?.toDriver(),
        canceled = canceled,
        comment = comment ?: "",
        feesToShowSeparately = feesToShowSeparately?.map { dto: se.drareto.client.android.network.dto.FeeToShowSeparatelyDto -> dto.toFeeItem() } ?: emptyList(),
        specificationItems = specificationItems?.map { dto: se.drareto.client.android.network.dto.SpecificationItemDto -> dto.toSpecificationItem() } ?: emptyList(),
        discountedAmount = discountedAmount ?: 0.0,
        companyAddress = companyAddress ?: "",
        companyVatInfo = companyVatInfo ?: ""
    )
}
