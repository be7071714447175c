// The local stand-in for the parking service's server: the state rendered in the shapes of the
// app's DTOs (se.drareto.client.android.network.dto and .response).
package stubserver

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Prices include 25 % VAT, so the VAT part is a fifth of the total. No service fee is charged. */
internal fun costFields(cost: Double, discountPercent: Int = 0): JsonObject {
    val discounted = round(cost * discountPercent / 100)
    val total = round(cost - discounted)
    return buildJsonObject {
        put("cost", cost)
        put("fee", 0.0)
        if (discountPercent > 0) put("discountedAmount", discounted)
        put("totalCost", total)
        put("totalCostVat", round(total / 5))
    }
}

internal fun accountJson(a: PaymentAccount) = buildJsonObject {
    put("paymentAccountId", a.id)
    put("name", a.name)
    put("type", a.type)
    put("supportedProductCategories", array(listOf(str("PARKING"), str("EV_CHARGING"))))
}

internal fun carJson(c: Car) = buildJsonObject {
    put("id", c.id)
    put("licenseNbr", c.licenseNbr)
    c.personalization?.let { put("carPersonalization", it) }
    put("automaticNumberPlateRecognitionActivated", c.anprActivated)
}

internal fun link(href: String, rel: String) = array(listOf(JsonObject(mapOf("href" to str(href), "rel" to str(rel)))))

internal fun StubServer.countryJson(user: User) = buildJsonObject {
    put("id", zones.countryId(user.countryCode))
    put("code", user.countryCode)
}

internal fun StubServer.cyraToJson(p: Parking) = JsonObject(buildJsonObject {
    put("id", p.id)
    put("purchaseId", p.purchaseId)
    put("parkingZone", zones.render(p.zone, p.user, now()))
    put("car", carJson(p.car))
    put("checkInTime", p.checkIn)
    put("timeoutTime", p.timeout)
    put("paymentAccount", accountJson(p.account))
    put("comment", p.comment)
    put("currency", zones.currency(p.feeZone))
    put("manualModificationConfiguration", "ALLOWED")
} + costFields(zones.cost(p.feeZone, p.checkIn, p.end ?: p.timeout), p.discountPercent))

internal fun StubServer.sylaTroJson(t: LongTermTicket) = buildJsonObject {
    put("id", t.id)
    put("purchaseId", t.purchaseId)
    put("parkingZone", zones.render(t.zone, t.user, now()))
    put("timeoutTime", t.timeout)
    // Reminded a day before the end, or at the start for tickets shorter than two days.
    put("notificationTime", if (t.timeout - t.start >= 2 * 86_400_000L) t.timeout - 86_400_000L else t.start)
    put("paymentAccount", accountJson(t.account))
    put("subscription", t.subscription)
    put("car", carJson(t.car))
    put("comment", t.comment)
    put("ticketName", t.name)
}

internal fun StubServer.chargeSessionJson(s: ChargeSession) = buildJsonObject {
    put("id", s.id)
    put("zone", zones.compact(s.zone))
    put("chargePoint", s.chargePoint)
    put("startTime", s.start)
    put("endTime", s.end)
    put("paymentAccount", accountJson(s.account))
    put("status", if (s.end == null) "ACTIVE" else "ENDED")
    put("parkingId", s.parkingId)
}

internal fun StubServer.favoriteJson(f: Favorite) = buildJsonObject {
    put("id", f.id)
    put("parkingZone", zones.compact(f.zone))
    put("name", f.name)
    put("discontinued", false)
}

internal fun memberJson(u: User) = buildJsonObject {
    put("id", u.id.toString())
    put("name", u.billingInfo?.let { "${it.str("firstName")} ${it.str("lastName")}" })
    put("email", u.email)
    put("phoneNumber", u.phone)
}

internal fun familyJson(f: Family) = buildJsonObject {
    put("id", f.id)
    put("name", f.name)
    put("admin", memberJson(f.admin))
    put("members", array(f.members.map(::memberJson)))
    put("invitations", array(f.invitations.map { (id, recipient) -> JsonObject(mapOf("id" to str(id), "recipient" to str(recipient))) }))
}

internal fun messageJson(m: Message) = buildJsonObject {
    put("id", m.id)
    put("isRead", m.isRead)
    put("subject", m.subject)
    put("body", m.body)
    m.linkUrl?.let { put("linkUrl", it) }
}

internal fun directPaymentMethodsJson(user: User?) = array(user?.directPaymentMethods.orEmpty().mapIndexed { i, d ->
    buildJsonObject {
        put("type", d.type)
        put("reference", d.reference)
        put("preferred", i == user!!.directPaymentMethods.lastIndex)
        put("humanReadableIdentifier", d.humanReadableIdentifier)
        put("providerName", d.providerName)
    }
})

internal fun StubServer.receiptJson(p: Purchase) = buildJsonObject {
    val total = round(p.amount - (p.discountedAmount ?: 0.0))
    put("id", p.id)
    put("purchaseId", p.purchaseId)
    put("type", p.type)
    put("licenseNbr", p.licenseNbr)
    put("checkInTime", p.checkIn)
    put("checkOutTime", p.checkOut)
    put("createdTime", p.checkOut)
    put("parkingZone", zones.compact(p.zone))
    put("paymentAmount", total)
    put("paymentAmountVat", round(total / 5))
    put("paymentStatus", "PAID")
    put("paymentAccount", accountJson(p.account))
    put("paymentCurrency", p.currency)
    put("canceled", false)
    put("comment", p.comment)
    put("specificationItems", array(listOf(buildJsonObject {
        put("description", p.zone.str("name"))
        put("amount", p.amount)
        put("vat", round(p.amount / 5))
        put("currency", p.currency)
    })))
    put("driver", memberJson(p.user).with("id" to JsonPrimitive(p.user.id)))
    put("interface", JsonObject(mapOf("description" to str("App"))))
    put("kwh", p.kwh)
    put("costPerKwh", p.costPerKwh)
    put("discountedAmount", p.discountedAmount)
    put("companyAddress", zones.data.obj("company")?.str("address"))
    put("companyVatInfo", zones.data.obj("company")?.str("vatInfo"))
}

internal fun plusJson(user: User) = buildJsonObject { put("status", user.plus) }

internal fun StubServer.loginJson(user: User) = buildJsonObject {
    val time = now()
    put("serverTime", time)
    put("id", user.id)
    put("country", countryJson(user))
    put("cars", array(user.cars.map(::carJson)))
    put("paymentAccounts", array(user.accounts.map(::accountJson)))
    put("shortTermParkings", array(parkings.filter { it.user == user && it.running }.map { cyraToJson(it) }))
    put("longTermParkings", array(longTermTickets.filter { it.user == user && it.timeout > time }.map { sylaTroJson(it) }))
    put("chargeSessions", array(chargeSessions.filter { it.user == user && it.end == null }.map { chargeSessionJson(it) }))
    put("favorites", array(user.favorites.map { favoriteJson(it) }))
    put("plus", plusJson(user))
    put("shouldVerifyEmail", user.email != null && !user.emailVerified)
    put("email", user.email)
    put("shouldAddEmail", user.email == null)
    put("driverAccountType", user.driverAccountType)
    put("directPaymentMethods", directPaymentMethodsJson(user))
}

internal fun StubServer.registerJson(user: User) = buildJsonObject {
    put("id", user.id)
    put("country", countryJson(user))
    put("email", user.email)
    put("paymentAccounts", array(user.accounts.map(::accountJson)))
    put("shouldVerifyEmail", !user.emailVerified)
    put("driverAccountType", user.driverAccountType)
}
