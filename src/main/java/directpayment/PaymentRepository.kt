/*
 * Declares suspend operations for direct payment: the user's access token, payment methods (all or
 * filtered by a type string), the preferred method, and linking or adding a method for a
 * reservation. Results come wrapped in Result, except the preferred method, which is nullable.
 */
package directpayment

import app.directpayment3.AccessToken
import app.directpayment3.DirectPaymentMethod
import app.directpayment3.GetDirectPaymentMethodsResult
import action.Result
import zone.Zone

interface PaymentRepository {

    suspend fun fetchUser(): Result<AccessToken>

    suspend fun linkPaymentAccount(
        reservationId: String,
        paymentReference: String,
    ): Result<TicketReservationStatusResult>

    suspend fun fetchPaymentMethodsInfo(): Result<GetDirectPaymentMethodsResult>

    suspend fun fetchPaymentMethodsByType(type: String): Result<GetDirectPaymentMethodsResult>

    suspend fun fetchPreferredPaymentMethod(): DirectPaymentMethod?

    suspend fun addPaymentMethod(
        zone: Zone,
        reservationId: String,
        paymentReference: String,
    ): Result<TicketReservationStatusResult>

}
