/*
 * Flattens the nested BillingInfo value objects into the flat request body. letterInvoiceEnabled
 * is true only for LetterInvoice and false for every other delivery method.
 */
package account

import app.register.BillingInfo
import app.register.DeliveryMethod
import se.drareto.client.android.network.request.BillingInfoBody

fun BillingInfo.toBillingInfoBody(): BillingInfoBody {
  return BillingInfoBody(
    firstName = name.firstName.value,
    lastName = name.lastName.value,
    streetAddress = postalAddress.streetAddress.value,
    zipCode = postalAddress.zipCode.value,
    cityName = postalAddress.city.value,
    countryCode = postalAddress.countryCode.value,
    letterInvoiceEnabled = paymentMethod == DeliveryMethod.LetterInvoice,
  )
}
