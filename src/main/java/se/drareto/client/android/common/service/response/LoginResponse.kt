/*
 * Holds the server's login reply: user id, country, cars, payment accounts, short- and long-term
 * parkings, favorites, optional plus data and optional server time.
 * LoginResponseHelper.refreshLoginData reads this object and writes each list into local storage
 * in place of what was stored before.
 */
package se.drareto.client.android.common.service.response

import se.drareto.client.android.common.model.Car
import se.drareto.client.android.common.model.Country
import se.drareto.client.android.common.model.Favorite
import se.drareto.client.android.common.model.SylaTro
import se.drareto.client.android.common.model.Metadata
import se.drareto.client.android.common.model.Parking
import se.drareto.client.android.common.model.PaymentAccount
import se.drareto.client.android.common.model.PlusData

class LoginResponse(
        metadata: Metadata?,
        val serverTime: Long?,
        val id: Long,
        val country: Country,
        val cars: List<Car>,
        val paymentAccounts: List<PaymentAccount>,
        val shortTermParkings: List<Parking>,
        val longTermParkings: List<SylaTro>,
        val favorites: List<Favorite>,
        val plus: PlusData?) : OkResponse(metadata)
