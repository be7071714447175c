// The local stand-in for the parking service's server: accounts (login, registration, express
// accounts, e-mail, billing info, Plus), payment accounts and methods, family accounts, messages,
// push registrations, contact info and the web session cookie.
package stubserver

import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse

/** The user's own id in the path; any other id is not found. */
private fun Call.me(index: Int): User = user.takeIf { pathLong(index) == it.id } ?: throw ApiError(404, NOT_FOUND, "No such person")

internal fun Call.account(id: String): PaymentAccount = user.accounts.firstOrNull { it.id == id }
    ?: throw ApiError(403, BUSINESS_ACCOUNT_ACCESS, "You no longer have access to this payment account",
        buildJsonObject { put("paymentAccounts", array(user.accounts.map(::accountJson))) })

private fun StubServer.family(user: User, id: String) =
    families.firstOrNull { it.id == id && (it.admin == user || user in it.members) } ?: throw ApiError(404, NOT_FOUND, "No such family account")

private fun StubServer.checkFreeUsername(vararg names: String?) {
    if (names.any { n -> !n.isNullOrBlank() && users.any { it.username == n || it.phone == n } }) {
        throw ApiError(409, ALREADY_EXISTS, "An account with this e-mail or phone number already exists")
    }
}

internal fun StubServer.accountRoutes(r: Router) {
    r.on("GET", "/people/login") { loginJson(user) }

    r.on("POST", "/people/register", auth = false) {
        val email = jsonRequired("email")
        if ('@' !in email) throw ApiError(400, BAD_REQUEST, "Enter a valid e-mail address")
        val password = jsonRequired("password")
        val phone = json.str("telephone")?.takeIf { it.isNotBlank() }
        checkFreeUsername(email, phone)
        registerJson(newUser(email, phone, password, jsonRequired("countryCode"), null, hasPaymentMethod = true))
    }

    // Express accounts pay through the payment provider: their account starts without a payment method.
    r.on("POST", "/express-accounts", auth = false) {
        val uuid = jsonRequired("uuid")
        checkFreeUsername(uuid)
        val user = newUser(null, null, jsonRequired("password"), jsonRequired("countryCode"), uuid, hasPaymentMethod = false)
        buildJsonObject {
            put("uuid", uuid)
            put("id", user.id)
            put("country", countryJson(user))
            put("paymentAccounts", array(user.accounts.map(::accountJson)))
            put("driverAccountType", user.driverAccountType)
            put("links", link(paymentMethodLink(user), "credit-card"))
        }
    }

    r.on("POST", "/express-accounts/{id}/transition-to-legacy-driver-account") {
        val user = me(0)
        if (user.uuid == null) throw ApiError(400, NOT_ALLOWED_FOR_DRIVER_ACCOUNT_TYPE, "The account is already a regular account")
        val email = jsonRequired("email")
        val phone = json.str("telephone")?.takeIf { it.isNotBlank() }
        checkFreeUsername(email, phone)
        user.password = jsonRequired("password")
        user.email = email
        user.phone = phone
        user.uuid = null
        registerJson(user)
    }

    r.on("GET", "/express-account-fee-description", auth = false) {
        buildJsonObject { put("description", zones.data.str("expressFeeDescription")) }
    }

    r.on("POST", "/people/{id}/send-new-verification-email") { me(0).verificationEmailsSent++; null }

    r.on("POST", "/people/{id}/update-email") {
        val email = jsonRequired("email")
        if ('@' !in email) throw ApiError(400, BAD_REQUEST, "Enter a valid e-mail address")
        checkFreeUsername(email)
        me(0).apply { this.email = email; emailVerified = false; verificationEmailsSent++ }
        null
    }

    r.on("POST", "/people/{id}/update-billing-info") {
        val user = me(0)
        listOf("firstName", "lastName", "streetAddress", "zipCode", "cityName", "countryCode").forEach { jsonRequired(it) }
        user.billingInfo = json
        buildJsonObject {
            put("welcomeMessage", "Welcome, ${json.str("firstName")}!")
            if (user.accounts.none { it.hasPaymentMethod }) put("links", link(paymentMethodLink(user), "credit-card"))
        }
    }

    r.on("DELETE", "/people/{id}") {
        val user = me(0)
        users.remove(user)
        families.removeAll { it.admin == user }
        null
    }

    r.on("POST", "/people/{id}/plus/activate") { me(0).plus = "PLUS"; null }

    r.on("DELETE", "/people/{id}/plus/close") {
        me(0).apply { plus = "NO_PLUS"; plusCloseReason = param("closeReason") }
        null
    }

    r.on("POST", "/push-notification-registrations") { user.pushRegistrations += required("service") to required("token"); null }
    r.on("DELETE", "/push-notification-registrations") { user.pushRegistrations -= required("service") to required("token"); null }

    r.on("GET", "/messages") { array(user.messages.map(::messageJson)) }
    r.on("PUT", "/messages/{id}") {
        (user.messages.firstOrNull { it.id == path(0) } ?: throw ApiError(404, NOT_FOUND, "No such message")).isRead = true
        null
    }

    r.on("GET", "/payment-accounts") {
        buildJsonObject {
            put("paymentAccounts", array(user.accounts.map(::accountJson)))
            put("availablePaymentAccounts", array(listOf(buildJsonObject {
                put("type", "AT_WORK")
                put("description", "Parking paid by your employer")
            })))
        }
    }

    // Employer-paid accounts carry their own payment method.
    r.on("POST", "/payment-accounts") {
        val account = PaymentAccount("pa${nextId()}", jsonRequired("name"), jsonRequired("paymentAccountType"), hasPaymentMethod = true)
        user.accounts += account
        accountJson(account)
    }

    r.on("POST", "/payment-accounts/{id}/name") {
        val name = runCatching { Json.parseToJsonElement(body).jsonPrimitive.content }.getOrNull()?.takeIf { it.isNotBlank() }
            ?: throw ApiError(400, BAD_REQUEST, "name is required")
        account(path(0)).name = name
        null
    }

    r.on("DELETE", "/payment-accounts/{id}") {
        val account = account(path(0))
        if (account.type == "PRIVATE") throw ApiError(400, BAD_REQUEST, "The private account cannot be closed")
        user.accounts.remove(account)
        null
    }

    r.on("POST", "/payment-method-verification/initiate") {
        required("reason")
        val id = "auth${nextId()}"
        verifications[id] = user
        buildJsonObject {
            put("authenticationId", id)
            put("autoStartToken", UUID.randomUUID().toString())
        }
    }

    r.on("GET", "/payment-method-verification/status") {
        if (verifications[required("authenticationId")] != user) throw ApiError(404, NOT_FOUND, "No such verification")
        if (settlePayments) user.accounts.first { it.type == "PRIVATE" }.hasPaymentMethod = true
        buildJsonObject { put("status", if (settlePayments) "COMPLETE" else "PENDING") }
    }

    r.on("POST", "/payments/access-tokens") {
        jsonRequired("providerName")
        buildJsonObject { put("accessToken", "token-${UUID.randomUUID()}") }
    }

    r.on("GET", "/direct-payment-methods", auth = false) {
        required("countryCode")
        val offered = offeredPaymentMethods.map { type ->
            buildJsonObject {
                put("type", type)
                put("preferred", false)
                listOf("reference", "humanReadableIdentifier", "providerName").forEach { put(it, null as String?) }
            }
        }
        buildJsonObject { put("directPaymentMethods", optionalUser?.let(::directPaymentMethodsJson) ?: array(offered)) }
    }

    // A saved provider method pays for the user's parkings from then on.
    r.on("POST", "/direct-payment-methods") {
        val nonce = jsonRequired("nonce")
        user.directPaymentMethods += DirectPaymentMethod(jsonRequired("type"), "ref-$nonce", jsonRequired("type"), jsonRequired("providerName"))
        user.accounts.first { it.type == "PRIVATE" }.hasPaymentMethod = true
        buildJsonObject { put("directPaymentMethods", directPaymentMethodsJson(user)) }
    }

    r.on("GET", "/family-accounts") {
        val accountId = param("paymentAccountId")
        families.firstOrNull { (it.admin == user || user in it.members) && (accountId == null || it.account.id == accountId) }
            ?.let(::familyJson) ?: throw ApiError(404, NOT_FOUND, "No family account")
    }

    r.on("GET", "/family-accounts/{id}") { familyJson(family(user, path(0))) }

    r.on("POST", "/family-accounts") {
        val account = PaymentAccount("pa${nextId()}", jsonRequired("name"), "FAMILY", user.accounts.any { it.hasPaymentMethod })
        user.accounts += account
        Family("f${nextId()}", account.name!!, user, account).also { families += it }.let(::familyJson)
    }

    r.on("DELETE", "/family-accounts/{id}") {
        val family = family(user, path(0))
        families.remove(family)
        users.forEach { it.accounts.remove(family.account) }
        null
    }

    r.on("POST", "/family-accounts/{id}/invites") {
        val id = "i${nextId()}"
        val recipient = jsonRequired("recipient")
        family(user, path(0)).invitations[id] = recipient
        buildJsonObject {
            put("id", id)
            put("recipient", recipient)
        }
    }

    r.on("DELETE", "/family-accounts/{id}/members/{memberId}") {
        val family = family(user, path(0))
        val member = family.members.firstOrNull { it.id.toString() == path(1) } ?: throw ApiError(404, NOT_FOUND, "No such member")
        family.members.remove(member)
        member.accounts.remove(family.account)
        null
    }

    r.on("DELETE", "/family-accounts/{id}/invites/{inviteId}") {
        family(user, path(0)).invitations.remove(path(1)) ?: throw ApiError(404, NOT_FOUND, "No such invitation")
        null
    }

    r.on("GET", "/contact-info", auth = false) { required("countryCode"); zones.data.obj("contactInfo") }

    // Spring Security form login: a session cookie on success, a redirect to the login page either way.
    r.on("POST", "/resources/j_spring_security_check", auth = false) {
        val user = users.firstOrNull { (it.username == param("j_username") || it.phone == param("j_username")) && it.password == param("j_password") }
        val response = MockResponse().setResponseCode(302)
        if (user == null) return@on response.setHeader("Location", "${server.url}/login?error")
        val session = UUID.randomUUID().toString()
        sessions[session] = user
        response.setHeader("Location", "${server.url}/").setHeader("Set-Cookie", "JSESSIONID=$session; Path=/; HttpOnly")
    }

    // The web page the payment-method links lead to: opening it gives the user's account a payment method.
    r.on("GET", "/web/payment-method", auth = false) {
        val user = users.firstOrNull { it.id.toString() == param("userId") } ?: throw ApiError(404, NOT_FOUND, "No such person")
        user.accounts.first { it.type == "PRIVATE" }.hasPaymentMethod = true
        MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody("<html><body>Payment method added</body></html>")
    }
}
