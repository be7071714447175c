// The local stand-in for the parking service's server: the in-memory state it keeps.
package stubserver

import kotlinx.serialization.json.JsonObject

/** A driver. Legacy accounts log in with e-mail or phone, express accounts ([uuid] set) with the uuid. */
class User(val id: Long, var email: String?, var phone: String?, var password: String, val countryCode: String, var uuid: String?) {
    val username: String? get() = uuid ?: email ?: phone
    val driverAccountType: String get() = if (uuid != null) "Express" else "Legacy"
    var emailVerified = false
    var verificationEmailsSent = 0
    var plus = "NO_PLUS"
    var plusCloseReason: String? = null
    var billingInfo: JsonObject? = null
    /** When true, parkings start only once billing info is saved. */
    var billingInfoRequired = false
    val cars = mutableListOf<Car>()
    val accounts = mutableListOf<PaymentAccount>()
    val favorites = mutableListOf<Favorite>()
    val messages = mutableListOf<Message>()
    val pushRegistrations = mutableSetOf<Pair<String, String>>()
    val directPaymentMethods = mutableListOf<DirectPaymentMethod>()
    val authorizedForms = mutableSetOf<String>()
    /** Approved discount id to the percentage it takes off. */
    val approvedDiscounts = mutableMapOf<String, Int>()
}

class Car(val id: Long, var licenseNbr: String, var personalization: JsonObject?, var anprActivated: Boolean = false)

class PaymentAccount(val id: String, var name: String?, val type: String, var hasPaymentMethod: Boolean)

class DirectPaymentMethod(val type: String, val reference: String, val humanReadableIdentifier: String, val providerName: String)

class Favorite(val id: Long, val zone: JsonObject, var name: String?)

class Message(val id: String, val subject: String, val body: String, var isRead: Boolean = false, var linkUrl: String? = null)

/** A short-term parking; [end] is set when it ends, [cost] is then the final cost. */
class Parking(
    val id: Long, val purchaseId: String, val user: User, val zone: JsonObject, val feeZone: JsonObject,
    val car: Car, val account: PaymentAccount, val checkIn: Long, var timeout: Long, val discountPercent: Int,
) {
    var end: Long? = null
    var comment: String? = null
    val running: Boolean get() = end == null
}

class LongTermTicket(
    val id: Long, val purchaseId: String, val user: User, val zone: JsonObject, var car: Car, val account: PaymentAccount,
    val start: Long, val timeout: Long, var subscription: Boolean, val name: String,
) {
    var comment: String? = null
}

class ChargeSession(
    val id: Long, val user: User, val zone: JsonObject, val chargePoint: JsonObject, val account: PaymentAccount,
    val parkingId: Long?, val start: Long,
) {
    var end: Long? = null
}

/** A receipt: what an ended parking, a bought long-term ticket or an ended charge session cost. */
class Purchase(
    val id: Long, val purchaseId: String, val type: String, val user: User, val zone: JsonObject, val licenseNbr: String?,
    val account: PaymentAccount, val checkIn: Long, val checkOut: Long, val amount: Double, val currency: JsonObject,
    val kwh: Double? = null, val costPerKwh: Double? = null,
) {
    var comment: String? = null
    var discountedAmount: Double? = null
}

class Family(val id: String, var name: String, val admin: User, val account: PaymentAccount) {
    val members = mutableListOf<User>()
    /** Invitation id to recipient. */
    val invitations = mutableMapOf<String, String>()
}

/**
 * A ticket bought through the payment provider: [complete] runs once the payment is AUTHORIZED or
 * SETTLED and gives the "cyraTo" or "sylaTro" entry of the status answer.
 */
class Reservation(
    val ticketReservationId: String, val paymentReservationId: String, val user: User,
    internal val complete: () -> Pair<String, JsonObject>,
) {
    var status = "WAITING_FOR_AUTHORIZATION"
    internal var result: Pair<String, JsonObject>? = null
}
