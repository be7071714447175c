// Checks the local stand-in for the parking service's server: register, log in, park and park out.
package stubserver

import java.util.Base64
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class StubServerTest {
    private val server = StubServer()
    private val client = OkHttpClient()
    private var auth: String? = null

    @Before
    fun setUp() {
        server.start()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    private fun call(method: String, path: String, body: RequestBody? = null): Pair<Int, JsonObject> {
        val request = Request.Builder().url(server.url + "/api/mobile/v2" + path).method(method, body)
        auth?.let { request.header("Authorization", it) }
        client.newCall(request.build()).execute().use { response ->
            return response.code to Json.parseToJsonElement(response.body!!.string()).jsonObject
        }
    }

    private fun json(text: String) = text.toRequestBody("application/json".toMediaType())

    private fun basic(user: String, password: String) = "Basic " + Base64.getEncoder().encodeToString("$user:$password".toByteArray())

    @Test
    fun registersParksAndParksOut() {
        val (status, registered) = call("POST", "/people/register",
            json("""{"countryCode":"SE","email":"anna@example.com","telephone":"","password":"secret","newsletter":false}"""))
        assertEquals(200, status)
        val accountId = registered.objects("paymentAccounts").single().str("paymentAccountId")!!

        auth = basic("anna@example.com", "secret")
        val (_, login) = call("GET", "/people/login")
        assertEquals(registered.long("id"), login.long("id"))
        val carId = call("POST", "/personalized-cars", json("""{"licenseNbr":"ABC123"}""")).second.long("id")!!

        // Zone 1001 costs 20 kr an hour on all days.
        val (_, probable) = call("GET", "/parkings/short-term/probable-cost?parkingZoneId=1001&timeout=90")
        assertEquals(30.0, probable.double("totalCost")!!, 0.001)

        val start = FormBody.Builder().add("parkingZoneId", "1001").add("feeZoneId", "2001").add("carId", "$carId")
            .add("timeout", "60").add("paymentAccountId", accountId).build()
        val (started, parking) = call("POST", "/parkings/short-term", start)
        assertEquals(200, started)
        val again = call("POST", "/parkings/short-term", FormBody.Builder().add("parkingZoneId", "1001").add("carId", "$carId")
            .add("timeout", "60").add("paymentAccountId", accountId).build())
        assertEquals(HAS_PREVIOUS_PARKING, again.second.int("errorCode"))

        val checkIn = parking.long("checkInTime")!!
        server.now = { checkIn + 45 * 60_000 }
        val (_, cost) = call("POST", "/parkings/short-term/${parking.long("id")}/park-out", FormBody.Builder().build())
        assertEquals(15.0, cost.double("totalCost")!!, 0.001)
        assertEquals(15.0, server.purchases.single().amount, 0.001)

        auth = basic("anna@example.com", "wrong")
        val (unauthorized, error) = call("GET", "/people/login")
        assertEquals(401, unauthorized)
        assertEquals(UNAUTHORIZED, error.int("errorCode"))
    }
}
