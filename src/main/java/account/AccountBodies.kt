/*
 * Builds the request bodies for plain registration and for the express-to-legacy transition by
 * unwrapping each registration field's value. Only the register body carries the country code.
 */
package account

import app.register.EmailPhoneNumberPasswordRegistration
import se.drareto.client.android.network.request.RegisterBody
import se.drareto.client.android.network.request.TransitionFromExpressToLegacyAccountBody

fun EmailPhoneNumberPasswordRegistration.toRegisterBody(): RegisterBody {
    return RegisterBody(
        countryCode = countryCode.value,
        email = emailAddress.value,
        telephone = phoneNumber.value,
        password = password.value,
        newsletter = newsletter
    )
}

/**
 * The account being converted is identified by the user id in the request path, so this body holds
 * only the new credentials and the newsletter choice.
 */
fun EmailPhoneNumberPasswordRegistration.toTransitionBody(): TransitionFromExpressToLegacyAccountBody {
    return TransitionFromExpressToLegacyAccountBody(
        email = emailAddress.value,
        telephone = phoneNumber.value,
        password = password.value,
        newsletter = newsletter
    )
}
