/*
 * Tests the account repository's login against a server started for each test, then reads back
 * what the local providers stored. Each test seeds users, cars or parkings on the server first. It
 * then runs the repository with runBlocking and checks the returned Result and the stored data.
 */
package account

import action.Result
import app.register.CountryCode
import app.register.EmailAddress
import app.register.EmailPhoneNumberPasswordRegistration
import app.register.Password
import app.register.PhoneNumber
import cyrato.ParkingRepositoryFactory
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import provider.createAccountProvider
import provider.createCampaignProvider
import provider.createTokenProvider
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.startServerFor

@RunWith(AppTestRunner::class)
class LoginTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so every test gets its own server and empty seed
     * data; stopServer shuts it down after each test.
     */
    private val server = startServerFor(app)

    @After
    fun stopServer() = server.shutdown()

    @Test
    fun loginStoresUserCarsAccountsAndParkings() {
        val user = server.addUser("anna@example.com", "secret1")
        val car = server.addCar(user, "ABC123")
        // The parking is started over HTTP before login, so that login has an active short-term
        // parking to download.
        startParkingOnServer(user.email!!, car.id, user.accounts[0].id)

        val result = runBlocking { createRepository(app, "1").loginWithCredentials("anna@example.com", "secret1") }

        assertTrue("$result", result is Result.Success)
        val stored = runBlocking { createAccountProvider(app).getAll() }
        assertEquals(listOf("anna@example.com"), stored.map { it.username })
        // The campaign provider's entries carry the car's licence number, and the token provider's
        // ids equal the user's first account id.
        assertEquals(listOf("ABC123"), runBlocking { createCampaignProvider(app).getAll() }.map { it.licenseNbr })
        assertEquals(listOf(user.accounts[0].id), runBlocking { createTokenProvider(app).getAll() }.map { it.id })
        val parkings = runBlocking { ParkingRepositoryFactory.create(app, "1").getActiveShortTermParkings() }
        assertEquals(listOf(server.parkings[0].id), parkings.map { it.id.id })
    }

    @Test
    fun storedUserLogsInAgain() {
        val user = server.addUser("anna@example.com", "secret1")
        val repository = createRepository(app, "1")
        // The first login stores the credentials. The car is added afterwards, so it can only
        // appear through the login without credentials below.
        runBlocking { repository.loginWithCredentials("anna@example.com", "secret1") }
        server.addCar(user, "XYZ789")

        val result = runBlocking { repository.login() }

        assertTrue("$result", result is Result.Success)
        assertEquals(listOf("XYZ789"), runBlocking { createCampaignProvider(app).getAll() }.map { it.licenseNbr })
    }

    @Test
    fun loggedInUserGetsWebSessionCookie() {
        server.addUser("anna@example.com", "secret1")
        val repository = createRepository(app, "1")
        runBlocking { repository.loginWithCredentials("anna@example.com", "secret1") }

        val cookie = runBlocking { repository.fetchAuthToken(false) }

        // The cast throws if the result is a failure, which also fails the test.
        assertTrue("$cookie", (cookie as Result.Success).value.startsWith("JSESSIONID="))
    }

    @Test
    fun serverErrorReachesCaller() {
        server.addUser("anna@example.com", "secret1")
        // The e-mail already belongs to the seeded user, so the server refuses the update and its
        // message must come back unchanged as a Failure.
        val registration = EmailPhoneNumberPasswordRegistration(
            CountryCode("SE"), EmailAddress("anna@example.com"), PhoneNumber(""), Password("secret2"), false
        )

        val result = runBlocking { createRepository(app, "1").updateAddress(registration) }

        assertEquals(Result.Failure("An account with this e-mail or phone number already exists"), result)
    }

    /**
     * Posts a short-term parking straight to the server using basic auth with the seeded password,
     * and fails unless the server answers 200.
     */
    private fun startParkingOnServer(username: String, carId: Long, accountId: String) {
        val body = FormBody.Builder().add("parkingZoneId", "1001").add("carId", "$carId")
            .add("paymentAccountId", accountId).add("timeout", "60").build()
        val request = Request.Builder().url("${server.url}/api/mobile/v2/parkings/short-term")
            .header("Authorization", Credentials.basic(username, "secret1")).post(body).build()
        OkHttpClient().newCall(request).execute().use { assertEquals(200, it.code) }
    }
}
