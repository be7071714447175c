// The local stand-in for the parking service's server: cars, zones and searches, short-term
// parkings, long-term tickets, ticket reservations paid through the payment provider, charge
// sessions, receipts, favorites, discounts and membership applications.
package stubserver

import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlin.math.abs
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

private fun obj(vararg pairs: Pair<String, JsonObject>) = JsonObject(pairs.toMap())

private fun Call.car(id: Long) = user.cars.firstOrNull { it.id == id } ?: throw ApiError(404, NOT_FOUND, "No such car")

private fun Call.parking(id: Long) =
    server.parkings.firstOrNull { it.id == id && it.user == user } ?: throw ApiError(404, PARKING_NOT_FOUND, "Parking $id not found")

private fun Call.runningParking(id: Long) =
    parking(id).takeIf { it.running } ?: throw ApiError(400, PARKING_NOT_PARKED_IN, "The parking has already ended")

private fun Call.ticket(id: Long) =
    server.longTermTickets.firstOrNull { it.id == id && it.user == user } ?: throw ApiError(404, PARKING_NOT_FOUND, "Parking $id not found")

private fun Call.payingAccount(id: String) = account(id).also {
    if (!it.hasPaymentMethod) {
        throw ApiError(400, NO_PAYMENT_METHOD, "Add a payment method first", buildJsonObject { put("links", link(server.paymentMethodLink(user), "payment-method")) })
    }
}

/** 52 when the user must save billing info first; 48 until the zone's local boundary-crossed fee is accepted. */
private fun Call.checkBillingInfoAndExtraFee(zone: JsonObject) {
    if (user.billingInfoRequired && user.billingInfo == null) throw ApiError(400, NO_BILLING_INFO, "Add your billing details first")
    zone.obj("localBoundaryCrossedFee")?.let { fee ->
        if (fee.long("id") !in server.acceptedBoundaryFees) {
            throw ApiError(400, LOCAL_EXTRA_FEE_NOT_ACCEPTED, fee.str("message"), buildJsonObject { put("localBoundaryCrossedFeeId", fee.long("id")) })
        }
    }
}

private fun Call.discountPercent(approvedDiscountId: String?) =
    approvedDiscountId?.let { user.approvedDiscounts[it] ?: throw ApiError(400, BAD_REQUEST, "Unknown discount") } ?: 0

/**
 * The end a request asks for: [minutesKey] minutes after [from], or the iso8601Timeout date-time (or
 * duration from [from]). A date-time without offset is the device's local time, taken as this JVM's.
 */
private fun Call.requestedEnd(from: Long, minutesKey: String): Long {
    param(minutesKey)?.let { return from + (it.toLongOrNull() ?: throw ApiError(400, BAD_REQUEST, "$minutesKey must be a number")) * 60_000 }
    val iso = required("iso8601Timeout")
    return runCatching {
        when {
            iso.startsWith("P") -> from + Duration.parse(iso).toMillis()
            else -> runCatching { ZonedDateTime.parse(iso).toInstant() }
                .getOrElse { LocalDateTime.parse(iso).atZone(ZoneId.systemDefault()).toInstant() }.toEpochMilli()
        }
    }.getOrElse { throw ApiError(400, BAD_REQUEST, "iso8601Timeout is not an ISO 8601 time") }
}

/** 46 unless [end] is later than both [start] and now and at most the fee zone's maxTimeoutMinutes after [start]. */
private fun StubServer.checkTimeout(feeZone: JsonObject, start: Long, end: Long, parking: Parking?) {
    val max = feeZone.int("maxTimeoutMinutes")
    if (end <= maxOf(start, now()) || (max != null && end - start > max * 60_000L)) {
        throw ApiError(400, TIMEOUT_INCORRECT, "Choose an end time within $max minutes of the start",
            parking?.let { obj("cyraTo" to cyraToJson(it)) })
    }
}

/** A short-term parking from the form fields of a start or reservation, checked but not yet stored. */
private fun Call.newParking(checkPaymentMethod: Boolean): Parking {
    val zone = server.zones.zone(requiredLong("parkingZoneId"))
    val feeZone = server.zones.feeZone(zone, param("feeZoneId")?.toLongOrNull())
    feeZone.obj("authorization")?.str("applicationFormId")?.let {
        if (it !in user.authorizedForms) throw ApiError(400, BAD_REQUEST, "This fee needs an approved permit application")
    }
    val car = car(requiredLong("carId"))
    val account = if (checkPaymentMethod) payingAccount(required("paymentAccountId")) else account(required("paymentAccountId"))
    checkBillingInfoAndExtraFee(zone)
    server.parkings.firstOrNull { it.running && it.car == car }?.let {
        throw ApiError(400, HAS_PREVIOUS_PARKING, "${car.licenseNbr} is already parked", obj("cyraTo" to server.cyraToJson(it)))
    }
    val now = server.now()
    val timeout = requestedEnd(now, "timeout")
    server.checkTimeout(feeZone, now, timeout, null)
    val percent = discountPercent(param("approvedDiscountId"))
    return Parking(server.nextId(), "pu${server.nextId()}", user, zone, feeZone, car, account, now, timeout, percent)
}

/** CostResponse of a parking from [checkIn] to [checkOut]. */
private fun StubServer.costJson(zone: JsonObject, feeZone: JsonObject, user: User?, checkIn: Long, checkOut: Long, percent: Int, parking: Parking? = null) =
    JsonObject(buildJsonObject {
        put("serverTime", now())
        put("purchaseId", parking?.purchaseId)
        put("checkInTime", checkIn)
        put("checkOutTime", checkOut)
        put("totalTime", ((checkOut - checkIn) / 60_000).toInt())
        put("currency", zones.currency(feeZone))
        put("canceled", false)
        put("comment", parking?.comment)
        put("parkingZone", zones.render(zone, user, now()))
        parking?.let { put("car", carJson(it.car)); put("paymentAccount", accountJson(it.account)) }
        user?.let { put("plus", plusJson(it)) }
    } + costFields(zones.cost(feeZone, checkIn, checkOut), percent))

/** Ends the parking at [end]; it becomes a purchase. */
private fun StubServer.endParking(p: Parking, end: Long): JsonObject {
    p.end = end
    val cost = zones.cost(p.feeZone, p.checkIn, end)
    purchases += Purchase(nextId(), p.purchaseId, "REGULAR_TICKET", p.user, p.zone, p.car.licenseNbr, p.account, p.checkIn, end, cost, zones.currency(p.feeZone))
        .apply { comment = p.comment; discountedAmount = round(cost * p.discountPercent / 100).takeIf { p.discountPercent > 0 } }
    return costJson(p.zone, p.feeZone, p.user, p.checkIn, end, p.discountPercent, p)
}

/**
 * Long-term fees chosen in the JSON body: the end is timeUnitMinutes × count after the start (or
 * after the end of the previous ticket being renewed), the cost amountPerTimeUnit × count.
 */
private class LongTermPlan(val start: Long, val timeout: Long, val cost: Double, val name: String, val currency: JsonObject)

private fun Call.longTermPlan(zone: JsonObject, feeZoneId: Long?): LongTermPlan {
    val chosen = json.objects("parkingFees").ifEmpty { throw ApiError(400, BAD_REQUEST, "parkingFees is required") }
    val previous = json.long("previousParkingId")?.let { id -> server.longTermTickets.firstOrNull { it.id == id && it.user == user } }
    val start = previous?.timeout?.takeIf { it > server.now() } ?: server.now()
    var minutes = 0L
    var cost = 0.0
    val names = mutableListOf<String>()
    val fees = chosen.map { f ->
        val fee = server.zones.longTermFee(zone, feeZoneId, f.long("parkingFeeId") ?: throw ApiError(400, BAD_REQUEST, "parkingFeeId is required"))
        val count = f.int("parkingFeeCount") ?: 0
        if (count < 1 || count > (fee.int("maxTimeUnits") ?: Int.MAX_VALUE)) throw ApiError(400, TIMEOUT_INCORRECT, "Choose 1 to ${fee.int("maxTimeUnits")} of ${fee.str("name")}")
        minutes += fee.int("timeUnitMinutes")!!.toLong() * count
        cost += fee.double("amountPerTimeUnit")!! * count
        names += "$count × ${fee.str("name")}"
        fee
    }
    return LongTermPlan(start, start + minutes * 60_000, round(cost), names.joinToString(), fees.first().obj("currency")!!)
}

/** A long-term ticket from a buy or reservation body, checked but not yet stored. */
private fun Call.newTicket(checkPaymentMethod: Boolean): Pair<LongTermTicket, Double> {
    val zone = server.zones.zone(json.long("parkingZoneId") ?: throw ApiError(400, BAD_REQUEST, "parkingZoneId is required"))
    val feeZoneId = json.long("feeZoneId")
    server.zones.feeZone(zone, feeZoneId)
    val car = car(json.long("carId") ?: throw ApiError(400, BAD_REQUEST, "carId is required"))
    val accountId = jsonRequired("paymentAccountId")
    val account = if (checkPaymentMethod) payingAccount(accountId) else account(accountId)
    checkBillingInfoAndExtraFee(zone)
    val previousId = json.long("previousParkingId")
    server.longTermTickets.firstOrNull { it.car == car && it.zone == zone && it.timeout > server.now() && it.id != previousId }?.let {
        throw ApiError(400, LONG_TERM_TICKET_ALREADY_BOUGHT, "${car.licenseNbr} already has a ticket here", obj("sylaTro" to server.sylaTroJson(it)))
    }
    val plan = longTermPlan(zone, feeZoneId)
    val ticket = LongTermTicket(server.nextId(), "pu${server.nextId()}", user, zone, car, account, plan.start, plan.timeout,
        json.bool("reactiveSubscription") ?: false, plan.name)
    return ticket to round(plan.cost * (100 - discountPercent(json.str("approvedDiscountId"))) / 100)
}

/** Stores a bought ticket; it is paid up front, so it becomes a purchase at once. */
private fun StubServer.storeTicket(ticket: LongTermTicket, cost: Double, currency: JsonObject): JsonObject {
    longTermTickets += ticket
    purchases += Purchase(nextId(), ticket.purchaseId, "REGULAR_TICKET", ticket.user, ticket.zone, ticket.car.licenseNbr, ticket.account,
        ticket.start, ticket.timeout, cost, currency)
    return sylaTroJson(ticket)
}

private fun Call.reservation(complete: () -> Pair<String, JsonObject>): JsonObject {
    val paymentReservationId = param("paymentReservationId") ?: jsonRequired("paymentReservationId")
    val reservation = Reservation("tr${server.nextId()}", paymentReservationId, user, complete)
    server.reservations += reservation
    return buildJsonObject {
        put("ticketReservationId", reservation.ticketReservationId)
        put("paymentReservationId", paymentReservationId)
        if (server.authorizePayments) put("authorizePaymentReservationUrl", "${server.url}/web/authorize-payment/${reservation.ticketReservationId}")
    }
}

private fun Call.savePaymentMethod(save: Boolean?, type: String?, reference: String?, provider: String?) {
    if (save == true && type != null && reference != null) {
        user.directPaymentMethods += DirectPaymentMethod(type, reference, type, provider ?: "")
    }
}

/** What a charge session costs: per minute, per kWh (the charge point's effect × the hours), or nothing. */
private fun chargeCost(chargePoint: JsonObject, start: Long, end: Long): Triple<Double, Double?, Double?> {
    val cost = chargePoint.obj("cost") ?: return Triple(0.0, null, null)
    val amount = cost.double("amount") ?: 0.0
    return when (cost.str("unit")) {
        "PER_MINUTE" -> Triple(round(amount * (end - start) / 60_000.0), null, null)
        "PER_ENERGY_CONSUMPTION_UNIT" -> {
            val kwh = round((chargePoint.double("chargingEffect") ?: 0.0) * (end - start) / 3_600_000.0)
            Triple(round(kwh * amount), kwh, amount)
        }
        else -> Triple(0.0, null, null)
    }
}

private const val RECEIPTS_PAGE_SIZE = 10

internal fun StubServer.parkingRoutes(r: Router) {
    r.on("GET", "/personalized-cars") { array(user.cars.map(::carJson)) }

    r.on("POST", "/personalized-cars") {
        val plate = jsonRequired("licenseNbr").uppercase()
        if (user.cars.any { it.licenseNbr == plate }) throw ApiError(409, ALREADY_EXISTS, "$plate is already added")
        carJson(Car(nextId(), plate, json.obj("carPersonalization")).also { user.cars += it })
    }

    r.on("PUT", "/personalized-cars") {
        val car = car(json.long("carId") ?: throw ApiError(400, BAD_REQUEST, "carId is required"))
        car.personalization = json.obj("carPersonalization") ?: throw ApiError(400, BAD_REQUEST, "carPersonalization is required")
        carJson(car)
    }

    r.on("DELETE", "/personalized-cars") { user.cars.remove(car(requiredLong("carId"))); null }

    // Derived from the plate: a fixed model with one of five colours.
    r.on("GET", "/vehicle-information") {
        val plate = required("licenseNbr").uppercase()
        required("countryCode")
        val (color, name) = listOf("#000000" to "Black", "#FFFFFF" to "White", "#C0C0C0" to "Silver", "#1E3A8A" to "Blue", "#B91C1C" to "Red")[abs(plate.hashCode() % 5)]
        buildJsonObject {
            put("licenseNbr", plate)
            put("modelId", 1)
            put("description", "Passenger car")
            put("color", color)
            put("colorName", name)
        }
    }

    r.on("POST", "/anpr/activate") { car(requiredLong("carId")).anprActivated = true; null }
    r.on("DELETE", "/anpr/deactivate") { car(requiredLong("carId")).anprActivated = false; null }

    r.on("GET", "/parking-zones", auth = false) {
        array(params("id").mapNotNull { id -> zones.zones.firstOrNull { it.long("id") == id.toLongOrNull() } }.map { zones.render(it, optionalUser, now()) })
    }

    // Zones within radius km of the search point; those within 100 m of it are "at position".
    // Distances are from the user's position when given.
    r.on("GET", "/parking-zones/location-search", auth = false) {
        val lat = required("searchLat").toDouble()
        val long = required("searchLong").toDouble()
        val userLat = param("userLat")?.toDoubleOrNull() ?: lat
        val userLong = param("userLong")?.toDoubleOrNull() ?: long
        val found = zones.zones.map { it to Zones.distance(lat, long, it.double("centerLat")!!, it.double("centerLong")!!) }
            .filter { it.second <= requiredLong("radius") * 1000 }.sortedBy { it.second }
        fun render(list: List<Pair<JsonObject, Int>>) = array(list.map { (zone, _) ->
            zones.render(zone, optionalUser, now(), Zones.distance(userLat, userLong, zone.double("centerLat")!!, zone.double("centerLong")!!))
        })
        buildJsonObject {
            put("parkingZonesAtPosition", render(found.filter { it.second <= 100 }))
            put("parkingZonesNearbyPosition", render(found.filter { it.second > 100 }))
        }
    }

    r.on("GET", "/parking-zones/city-search", auth = false) {
        required("countryCode")
        array(zones.cities.map { city ->
            val inCity = zones.zones.filter { it.long("city") == city.long("id") }
            buildJsonObject {
                put("centerPoint", buildJsonObject { put("latitude", city.double("centerLat")); put("longitude", city.double("centerLong")) })
                put("numberOfParkingZones", inCity.size)
                put("numberOfZonesWithEvCharging", inCity.count { it.obj("evCharging") != null })
            }
        })
    }

    r.on("GET", "/parking-zones/{id}", auth = false) { zones.render(zones.zone(pathLong(0)), optionalUser, now()) }

    // Cities and zones whose name, code or address holds the query.
    r.on("GET", "/places/search", auth = false) {
        val query = required("query").lowercase()
        val lat = param("lat")?.toDoubleOrNull()
        val long = param("long")?.toDoubleOrNull()
        fun distance(o: JsonObject) = if (lat == null || long == null) null else Zones.distance(lat, long, o.double("centerLat")!!, o.double("centerLong")!!)
        val cities = zones.cities.filter { query in it.str("name")!!.lowercase() }.map { city ->
            buildJsonObject { put("type", "CITY"); put("city", city.with("distance" to distance(city)?.let(::num))) }
        }
        val places = zones.zones.filter { z -> listOf("name", "zoneCode", "address").any { query in z.str(it).orEmpty().lowercase() } }.map { zone ->
            buildJsonObject { put("type", "PARKING_ZONE"); put("parkingZone", zones.render(zone, optionalUser, now(), distance(zone))) }
        }
        buildJsonObject { put("places", array(cities + places)) }
    }

    r.on("GET", "/parkings/short-term/probable-cost", auth = false) {
        val zone = zones.zone(requiredLong("parkingZoneId"))
        val feeZone = zones.feeZone(zone, param("feeZoneId")?.toLongOrNull())
        val start = param("startTime")?.toLongOrNull() ?: now()
        val end = requestedEnd(start, "timeout")
        checkTimeout(feeZone, start, end, null)
        costJson(zone, feeZone, optionalUser, start, end, 0)
    }

    r.on("POST", "/parkings/short-term") { cyraToJson(newParking(checkPaymentMethod = true).also { parkings += it }) }

    // "offset" is the new length in minutes from the check-in (the app sends its timeout in minutes), "iso8601Timeout" the new end.
    r.on("PUT", "/parkings/short-term/{id}/timeout") {
        val p = runningParking(pathLong(0))
        val timeout = param("offset")?.let { p.checkIn + (it.toLongOrNull() ?: throw ApiError(400, BAD_REQUEST, "offset must be a number")) * 60_000 }
            ?: requestedEnd(p.checkIn, "timeout")
        checkTimeout(p.feeZone, p.checkIn, timeout, p)
        p.timeout = timeout
        JsonObject(mapOf("timeoutTime" to num(timeout)) + costFields(zones.cost(p.feeZone, p.checkIn, timeout), p.discountPercent))
    }

    r.on("POST", "/parkings/short-term/{id}/park-out") { runningParking(pathLong(0)).let { endParking(it, minOf(now(), it.timeout)) } }
    r.on("POST", "/parkings/short-term/{id}/emergency-stop") { runningParking(pathLong(0)).let { endParking(it, minOf(now(), it.timeout)) } }

    // A parking still before its end answers 46 with the parking as it stands.
    r.on("POST", "/parkings/short-term/{id}/timed-out") {
        val p = runningParking(pathLong(0))
        if (now() < p.timeout) throw ApiError(400, TIMEOUT_INCORRECT, "The parking has not timed out", obj("cyraTo" to cyraToJson(p)))
        endParking(p, p.timeout)
    }

    r.on("POST", "/parkings/{id}/comment") {
        val comment = jsonRequired("comment")
        val id = pathLong(0)
        val purchaseId = server.parkings.firstOrNull { it.id == id && it.user == user }?.also { it.comment = comment }?.purchaseId
            ?: ticket(id).also { it.comment = comment }.purchaseId
        purchases.filter { it.purchaseId == purchaseId }.forEach { it.comment = comment }
        null
    }

    r.on("POST", "/parkings/{id}/email-receipt") {
        val id = path(0).toLongOrNull() ?: -1
        if (server.parkings.none { it.id == id && it.user == user }) ticket(id)
        emailedReceipts += "parking:$id"
        null
    }

    r.on("POST", "/purchases/{purchaseId}/email-receipt") {
        if (purchases.none { it.purchaseId == path(0) && it.user == user }) throw ApiError(404, NOT_FOUND, "No such purchase")
        emailedReceipts += path(0)
        null
    }

    r.on("POST", "/local-boundary-crossed-fee/accept") { acceptedBoundaryFees += requiredLong("localBoundaryCrossedFeeId"); null }

    r.on("POST", "/parkings/long-term/calculate-timeout") {
        val zone = zones.zone(json.long("parkingZoneId") ?: throw ApiError(400, BAD_REQUEST, "parkingZoneId is required"))
        buildJsonObject { put("timeoutTime", longTermPlan(zone, null).timeout) }
    }

    r.on("POST", "/parkings/long-term/calculate-timeout-and-cost") {
        val zone = zones.zone(json.long("parkingZoneId") ?: throw ApiError(400, BAD_REQUEST, "parkingZoneId is required"))
        val plan = longTermPlan(zone, json.long("feeZoneId"))
        JsonObject(buildJsonObject {
            put("timeoutTime", plan.timeout)
            put("currency", plan.currency)
            put("serviceFee", 0.0)
            put("invoiceFee", 0.0)
        } + costFields(plan.cost, discountPercent(json.str("approvedDiscountId"))))
    }

    r.on("POST", "/parkings/long-term") {
        val (ticket, cost) = newTicket(checkPaymentMethod = true)
        storeTicket(ticket, cost, zones.currency(zones.feeZone(ticket.zone, json.long("feeZoneId"))))
    }

    r.on("POST", "/parkings/long-term/{id}/modify-car") { ticket(pathLong(0)).car = car(requiredLong("carId")); null }
    r.on("DELETE", "/parkings/long-term/{id}/subscription") { ticket(pathLong(0)).subscription = false; null }

    r.on("POST", "/ticket-reservations/stt") {
        val parking = newParking(checkPaymentMethod = false)
        val method = listOf("paymentMethodType", "paymentMethodReference").map { required(it) } + param("paymentMethodProviderName")
        val save = param("paymentMethodSaveForLaterUse")?.toBoolean()
        reservation {
            parkings += parking
            savePaymentMethod(save, method[0], method[1], method[2])
            "cyraTo" to cyraToJson(parking)
        }
    }

    r.on("PUT", "/ticket-reservations/stt/{id}/extend-timeout") {
        val p = runningParking(pathLong(0))
        val timeout = param("offset")?.let { p.checkIn + (it.toLongOrNull() ?: throw ApiError(400, BAD_REQUEST, "offset must be a number")) * 60_000 }
            ?: requestedEnd(p.checkIn, "timeout")
        checkTimeout(p.feeZone, p.checkIn, timeout, p)
        val method = listOf("paymentMethodType", "paymentMethodReference").map { required(it) } + param("paymentMethodProviderName")
        val save = param("paymentMethodSaveForLaterUse")?.toBoolean()
        reservation {
            p.timeout = timeout
            savePaymentMethod(save, method[0], method[1], method[2])
            "cyraTo" to cyraToJson(p)
        }
    }

    r.on("POST", "/ticket-reservations/ltt") {
        val (ticket, cost) = newTicket(checkPaymentMethod = false)
        val method = json.obj("paymentMethod") ?: throw ApiError(400, BAD_REQUEST, "paymentMethod is required")
        val currency = zones.currency(zones.feeZone(ticket.zone, json.long("feeZoneId")))
        reservation {
            savePaymentMethod(method.bool("saveForLaterUse"), method.str("type"), method.str("reference"), method.str("providerName"))
            "sylaTro" to storeTicket(ticket, cost, currency)
        }
    }

    // Unpaid until the test settles it; once AUTHORIZED or SETTLED the ticket is made (once).
    r.on("GET", "/ticket-reservations/{id}/payment-reservations/{paymentId}") {
        val reservation = reservations.firstOrNull { it.ticketReservationId == path(0) && it.paymentReservationId == path(1) && it.user == user }
            ?: throw ApiError(404, NOT_FOUND, "No such ticket reservation")
        if (settlePayments && reservation.status == "WAITING_FOR_AUTHORIZATION") reservation.status = "SETTLED"
        if (reservation.status in listOf("AUTHORIZED", "SETTLED") && reservation.result == null) reservation.result = reservation.complete()
        buildJsonObject {
            put("paymentReservationId", reservation.paymentReservationId)
            put("status", reservation.status)
            put("directPaymentMethods", directPaymentMethodsJson(user))
            reservation.result?.let { (key, value) -> put(key, value) }
        }
    }

    r.on("POST", "/charge-sessions") {
        val (zone, chargePoint) = zones.chargePoint(requiredLong("chargePointId"))
        val account = payingAccount(required("paymentAccountId"))
        val parkingId = param("parkingId")?.toLongOrNull()?.let { parking(it).id }
        if (chargeSessions.any { it.chargePoint == chargePoint && it.end == null }) throw ApiError(400, BAD_REQUEST, "The charge point is busy")
        chargeSessionJson(ChargeSession(nextId(), user, zone, chargePoint, account, parkingId, now()).also { chargeSessions += it })
    }

    r.on("POST", "/charge-sessions/{id}/stop") {
        val session = chargeSessions.firstOrNull { it.id == pathLong(0) && it.user == user && it.end == null }
            ?: throw ApiError(404, NOT_FOUND, "No running charge session ${path(0)}")
        val end = now()
        session.end = end
        val (cost, kwh, perKwh) = chargeCost(session.chargePoint, session.start, end)
        val licenseNbr = session.parkingId?.let { id -> parkings.first { it.id == id }.car.licenseNbr }
        purchases += Purchase(nextId(), "pu${nextId()}", "CHARGE_SESSION", user, session.zone, licenseNbr, session.account, session.start, end,
            cost, session.chargePoint.obj("cost")?.obj("currency") ?: zones.currency(zones.feeZone(session.zone, null)), kwh, perKwh)
        chargeSessionJson(session)
    }

    // Newest first, ten a page; "next" links to the following page.
    r.on("GET", "/purchases") {
        val accountId = param("paymentAccountId")
        val page = param("page")?.toIntOrNull() ?: 1
        val all = purchases.filter { it.user == user && (accountId == null || it.account.id == accountId) }.sortedByDescending { it.checkOut }
        buildJsonObject {
            put("purchases", array(all.drop((page - 1) * RECEIPTS_PAGE_SIZE).take(RECEIPTS_PAGE_SIZE).map { receiptJson(it) }))
            if (all.size > page * RECEIPTS_PAGE_SIZE) {
                put("links", link("$API/purchases?page=${page + 1}" + (accountId?.let { "&paymentAccountId=$it" } ?: ""), "next"))
            }
        }
    }

    r.on("POST", "/favorites") {
        val zone = zones.zone(json.long("parkingZoneId") ?: throw ApiError(400, BAD_REQUEST, "parkingZoneId is required"))
        favoriteJson(Favorite(nextId(), zone, json.str("name")).also { user.favorites += it })
    }

    r.on("PUT", "/favorites/{id}") {
        val favorite = user.favorites.firstOrNull { it.id == pathLong(0) } ?: throw ApiError(404, NOT_FOUND, "No such favorite")
        favorite.name = jsonRequired("name")
        favoriteJson(favorite)
    }

    r.on("DELETE", "/favorites/{id}") {
        if (!user.favorites.removeIf { it.id == pathLong(0) }) throw ApiError(404, NOT_FOUND, "No such favorite")
        null
    }

    r.on("POST", "/discounts/{id}/approve") {
        val discount = discount(path(0), required("discountCode"))
        val id = "ad${nextId()}"
        user.approvedDiscounts[id] = discount.int("percent")!!
        buildJsonObject { put("id", id); put("message", discount.str("message")) }
    }

    r.on("POST", "/discounts/{id}/approve-and-apply") {
        val discount = discount(path(0), required("discountCode"))
        val purchase = purchases.firstOrNull { it.purchaseId == required("purchaseId") && it.user == user } ?: throw ApiError(404, NOT_FOUND, "No such purchase")
        purchase.discountedAmount = round(purchase.amount * discount.int("percent")!! / 100)
        buildJsonObject {
            put("id", "da${nextId()}")
            put("status", "APPLIED")
            put("message", discount.str("message"))
            put("discountedAmount", purchase.discountedAmount)
            put("currency", purchase.currency)
        }
    }

    // Any non-empty code is accepted for a form that one of the zone's fee zones offers.
    r.on("POST", "/membership/application-forms/{formId}") {
        required("code")
        val zone = zones.zone(requiredLong("parkingZoneId"))
        if (zones.feeZones(zone).none { it.obj("authorization")?.str("applicationFormId") == path(0) }) throw ApiError(404, NOT_FOUND, "No such application form")
        user.authorizedForms += path(0)
        null
    }
}

private fun StubServer.discount(id: String, code: String): JsonObject {
    val discount = zones.data.objects("discounts").firstOrNull { it.str("id") == id } ?: throw ApiError(404, NOT_FOUND, "No such discount")
    if (!discount.str("code").equals(code, ignoreCase = true)) throw ApiError(400, BAD_REQUEST, "The code is not valid")
    return discount
}
