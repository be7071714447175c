// The local stand-in for the parking service's server: the zones, fee zones and cities read from
// stubserver/zones.json, and the costs computed from their fees.
package stubserver

import java.time.DayOfWeek
import java.time.Instant
import java.time.ZoneId
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

internal class Zones(val data: JsonObject) {
    val timeZone: ZoneId = ZoneId.of(data.str("timeZone"))
    val zones = data.objects("zones")
    val cities = data.objects("cities")
    /** Ids of the charge points that a running charge session holds (set by the server). */
    var busyChargePoints: () -> Collection<Long> = { emptyList() }

    fun zone(id: Long): JsonObject = zones.firstOrNull { it.long("id") == id } ?: throw ApiError(404, PARKING_ZONE_NOT_FOUND, "Parking zone $id not found")

    fun countryId(code: String): Long =
        data.objects("countries").firstOrNull { it.str("code") == code }?.long("id") ?: throw ApiError(400, BAD_REQUEST, "Unknown country $code")

    fun city(zone: JsonObject) = cities.first { it.long("id") == zone.long("city") }

    /** The fee zone of the zone, then those its fee-zone choice offers. */
    fun feeZones(zone: JsonObject): List<JsonObject> =
        listOfNotNull(zone.obj("feeZone")) + zone.obj("feeZoneChoice")?.objects("options").orEmpty().mapNotNull { it.obj("feeZone") }

    /** The fee zone with [id] (the first one when null); a zone that has none answers 11. */
    fun feeZone(zone: JsonObject, id: Long?): JsonObject = feeZones(zone).firstOrNull { id == null || it.long("id") == id }
        ?: throw ApiError(404, PARKING_ZONE_NOT_FOUND, "Fee zone $id not found in zone ${zone.long("id")}")

    fun currency(feeZone: JsonObject): JsonObject = feeZone.obj("currency") ?: feeZone.objects("parkingFees").first().obj("currency")!!

    fun chargePoint(id: Long): Pair<JsonObject, JsonObject> = zones.firstNotNullOfOrNull { zone ->
        zone.obj("evCharging")?.objects("chargePoints")?.firstOrNull { it.long("id") == id }?.let { zone to it }
    } ?: throw ApiError(404, NOT_FOUND, "Charge point $id not found")

    /**
     * Short-term cost, pro rata to the millisecond: each moment costs the amountPerHour of the first
     * NORMAL fee whose day type and minutes-of-day window (startTime until endTime) hold it, or the
     * fee zone's amountForOtherTimes per hour (free when absent) when no fee does. Day types:
     * ALL_DAYS every day, MON_FRI and WEEK_DAY Monday to Friday, DAY_BEFORE_HOLIDAY Saturday,
     * HOLIDAY Sunday. Rounded to whole öre.
     */
    fun cost(feeZone: JsonObject, from: Long, to: Long): Double {
        var sum = 0.0
        var t = from
        while (t < to) {
            val step = minOf(60_000 - Math.floorMod(t, 60_000L), to - t)
            sum += ratePerHour(feeZone, t) * step / 3_600_000.0
            t += step
        }
        return round(sum)
    }

    fun ratePerHour(feeZone: JsonObject, time: Long): Double =
        activeFee(feeZone, time)?.double("amountPerHour") ?: feeZone.double("amountForOtherTimes") ?: 0.0

    private fun activeFee(feeZone: JsonObject, time: Long): JsonObject? {
        val local = Instant.ofEpochMilli(time).atZone(timeZone)
        val minute = local.hour * 60 + local.minute
        val weekend = local.dayOfWeek == DayOfWeek.SATURDAY || local.dayOfWeek == DayOfWeek.SUNDAY
        return normalFees(feeZone).firstOrNull { fee ->
            val day = when (fee.str("typeOfDay")) {
                "MON_FRI", "WEEK_DAY" -> !weekend
                "DAY_BEFORE_HOLIDAY" -> local.dayOfWeek == DayOfWeek.SATURDAY
                "HOLIDAY" -> local.dayOfWeek == DayOfWeek.SUNDAY
                else -> true
            }
            day && minute >= (fee.int("startTime") ?: 0) && minute < (fee.int("endTime") ?: 1440)
        }
    }

    private fun normalFees(feeZone: JsonObject) =
        feeZone.objects("parkingFees").filter { it.str("typeOfRule") == "NORMAL" && it.double("amountPerHour") != null }

    /** The long-term fee with [id] among the zone's fee zones (those with [feeZoneId] when given). */
    fun longTermFee(zone: JsonObject, feeZoneId: Long?, id: Long): JsonObject =
        feeZones(zone).filter { feeZoneId == null || it.long("id") == feeZoneId }.flatMap { it.objects("parkingFees") }
            .firstOrNull { it.long("id") == id && it.str("typeOfRule") == "LONG_TERM" }
            ?: throw ApiError(400, BAD_REQUEST, "Long-term fee $id not found in zone ${zone.long("id")}")

    /** The zone as the user sees it: city filled in, fee zones with their current fee and the user's authorizations. */
    fun render(zone: JsonObject, user: User?, now: Long, distance: Int? = null): JsonObject {
        fun feeZone(fz: JsonObject): JsonObject {
            val current = activeFee(fz, now)?.long("id")
            val auth = fz.obj("authorization")?.let { it.with("authorized" to JsonPrimitive(user != null && it.str("applicationFormId") in user.authorizedForms)) }
            return fz.with("currentFeeId" to current?.let { JsonPrimitive(it) }, "authorization" to auth)
        }
        val choice = zone.obj("feeZoneChoice")?.let { c ->
            c.with("options" to array(c.objects("options").map { o -> o.with("feeZone" to o.obj("feeZone")?.let(::feeZone)) }))
        }
        return zone.with(
            "city" to city(zone), "feeZone" to zone.obj("feeZone")?.let(::feeZone), "feeZoneChoice" to choice,
            "distance" to distance?.let { JsonPrimitive(it) },
            "approvedDiscounts" to user?.let { u -> array(u.approvedDiscounts.keys.map { JsonObject(mapOf("id" to str(it))) }) },
            "evCharging" to zone.obj("evCharging")?.let { ev ->
                val free = ev.objects("chargePoints").count { it.long("id") !in busyChargePoints() }
                ev.with("chargingAvailability" to JsonObject(mapOf("numberOfAvailableChargePoints" to num(free))))
            },
        )
    }

    /** CompactParkingZoneDto: the city is given by name. */
    fun compact(zone: JsonObject) = JsonObject(
        listOf("id", "name", "address", "zoneCode", "displayMessages").mapNotNull { k -> zone[k]?.let { k to it } }.toMap() +
            ("city" to str(city(zone).str("name")))
    )

    companion object {
        fun load(): Zones {
            val text = Zones::class.java.getResource("/stubserver/zones.json")!!.readText()
            return Zones(Json.parseToJsonElement(text).jsonObject)
        }

        /** Metres between two points. */
        fun distance(lat1: Double, long1: Double, lat2: Double, long2: Double): Int {
            val dLat = Math.toRadians(lat2 - lat1)
            val dLong = Math.toRadians(long2 - long1)
            val a = sin(dLat / 2) * sin(dLat / 2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLong / 2) * sin(dLong / 2)
            return (6_371_000 * 2 * atan2(sqrt(a), sqrt(1 - a))).roundToInt()
        }
    }
}

internal fun round(amount: Double) = Math.round(amount * 100) / 100.0
