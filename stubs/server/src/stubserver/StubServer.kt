// The local stand-in for the parking service's server: MockWebServer with a Dispatcher that serves
// the app's /api/mobile/v2 endpoints from in-memory state. Started by the tests on 127.0.0.1.
package stubserver

import java.net.InetAddress
import java.util.Base64
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/** Error codes of the server's own checks that the app has no code for. */
internal const val BAD_REQUEST = 1
internal const val UNAUTHORIZED = 2
internal const val NOT_FOUND = 3
internal const val ALREADY_EXISTS = 4

/** The app's error codes (network/response/constants/ErrorCode). */
internal const val PARKING_NOT_PARKED_IN = 6
internal const val PARKING_NOT_FOUND = 9
internal const val PARKING_ZONE_NOT_FOUND = 11
internal const val HAS_PREVIOUS_PARKING = 26
internal const val LONG_TERM_TICKET_ALREADY_BOUGHT = 34
internal const val BUSINESS_ACCOUNT_ACCESS = 44
internal const val TIMEOUT_INCORRECT = 46
internal const val LOCAL_EXTRA_FEE_NOT_ACCEPTED = 48
internal const val NO_PAYMENT_METHOD = 51
internal const val NO_BILLING_INFO = 52
internal const val NOT_ALLOWED_FOR_DRIVER_ACCOUNT_TYPE = 53

/** Answered as the app's ErrorResponse body {timestamp, errorCode, data?}. */
internal class ApiError(val status: Int, val code: Int, val displayMessage: String? = null, val data: JsonObject? = null) :
    Exception(displayMessage)

class StubServer {
    private val server = MockWebServer()
    private val router = Router()
    internal val zones = Zones.load()
    // Ids keep counting across the servers of one test run, so no id repeats as with a real server.
    private companion object { var lastId = 100L }

    /** The server's clock; tests may move it to let parkings run. */
    var now: () -> Long = { System.currentTimeMillis() }

    /** When true, every payment reservation and payment-method verification counts as paid. */
    var settlePayments = false

    /** Payment method types (e.g. "CreditCard") offered to someone without an account, as for a new express account. */
    val offeredPaymentMethods = mutableListOf<String>()

    /** When true, ticket reservations answer with a page where the payment is authorized (a card's 3-D Secure check). */
    var authorizePayments = false

    val users = mutableListOf<User>()
    val parkings = mutableListOf<Parking>()
    val longTermTickets = mutableListOf<LongTermTicket>()
    val chargeSessions = mutableListOf<ChargeSession>()
    val purchases = mutableListOf<Purchase>()
    val families = mutableListOf<Family>()
    val reservations = mutableListOf<Reservation>()
    val verifications = mutableMapOf<String, User>()
    val acceptedBoundaryFees = mutableListOf<Long>()
    val emailedReceipts = mutableListOf<String>()
    internal val sessions = mutableMapOf<String, User>()

    val url: String get() = "http://127.0.0.1:${server.port}"

    init {
        accountRoutes(router)
        parkingRoutes(router)
        zones.busyChargePoints = { chargeSessions.filter { it.end == null }.mapNotNull { it.chargePoint.long("id") } }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this@StubServer) { handle(request) }
        }
    }

    fun start(): StubServer = apply { server.start(InetAddress.getByName("127.0.0.1"), 0) }

    fun shutdown() = server.shutdown()

    @Synchronized
    fun addUser(email: String, password: String, phone: String? = null, countryCode: String = "SE", hasPaymentMethod: Boolean = true): User =
        newUser(email, phone, password, countryCode, null, hasPaymentMethod)

    @Synchronized
    fun addCar(user: User, licenseNbr: String): Car = Car(nextId(), licenseNbr, null).also { user.cars += it }

    @Synchronized
    fun addMessage(user: User, subject: String, body: String): Message =
        Message("m${nextId()}", subject, body).also { user.messages += it }

    @Synchronized
    fun setReservationStatus(ticketReservationId: String, status: String) {
        reservations.first { it.ticketReservationId == ticketReservationId }.status = status
    }

    @Synchronized
    fun user(username: String): User? = users.firstOrNull { it.username == username }

    @Synchronized
    fun parkingsOf(user: User): List<Parking> = parkings.filter { it.user == user }

    @Synchronized
    fun purchasesOf(user: User): List<Purchase> = purchases.filter { it.user == user }

    internal fun nextId() = ++lastId

    internal fun newUser(email: String?, phone: String?, password: String, countryCode: String, uuid: String?, hasPaymentMethod: Boolean): User {
        // An unknown country is refused (400) before the user exists.
        zones.countryId(countryCode)
        val user = User(nextId(), email, phone, password, countryCode, uuid)
        user.accounts += PaymentAccount("pa${nextId()}", null, "PRIVATE", hasPaymentMethod)
        users += user
        return user
    }

    /** A link to the page where the user adds a payment method (see the /web/payment-method route). */
    internal fun paymentMethodLink(user: User) = "$url/web/payment-method?userId=${user.id}"

    /** Basic auth: the username is the e-mail or phone of a legacy account, the uuid of an express one. */
    internal fun authenticate(header: String?): User? {
        if (header == null || !header.startsWith("Basic ")) return null
        val decoded = runCatching { String(Base64.getDecoder().decode(header.removePrefix("Basic ").trim())) }.getOrNull() ?: return null
        val username = decoded.substringBefore(':')
        val password = decoded.substringAfter(':', "")
        return users.firstOrNull { it.username == username || (it.uuid == null && it.phone == username) }
            ?.takeIf { it.password == password }
    }

    private fun handle(request: RecordedRequest): MockResponse {
        val found = router.find(request.method ?: "GET", request.requestUrl!!.encodedPath)
            ?: return error(ApiError(404, NOT_FOUND, "No such endpoint: ${request.method} ${request.path}"))
        val (route, groups) = found
        return try {
            val call = Call(this, request, groups)
            if (route.auth) call.user = authenticate(request.getHeader("Authorization")) ?: throw ApiError(401, UNAUTHORIZED, "Wrong username or password")
            when (val result = route.handler(call)) {
                is MockResponse -> result
                is JsonElement -> json(200, result)
                else -> json(200, JsonObject(emptyMap()))
            }
        } catch (e: ApiError) {
            error(e)
        } catch (e: RuntimeException) {
            error(ApiError(if (e is NumberFormatException) 400 else 500, BAD_REQUEST, e.toString()))
        }
    }

    private fun error(e: ApiError) = json(e.status, buildJsonObject {
        put("timestamp", now())
        put("errorCode", e.code)
        if (e.data != null || e.displayMessage != null) {
            put("data", JsonObject((e.data ?: JsonObject(emptyMap())) + listOfNotNull(e.displayMessage?.let { "displayMessage" to str(it) })))
        }
    })

    private fun json(status: Int, body: JsonElement) =
        MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString())
}
