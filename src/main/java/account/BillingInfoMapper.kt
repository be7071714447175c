package account

import app.register.BillingInfo
import app.register.DeliveryMethod
import se.drareto.client.android.network.request.BillingInfoBody

/**
 * Only a LetterInvoice delivery method turns on letterInvoiceEnabled; every other method sends
 * false.
 */
fun BillingInfo.toBillingInfoBody(): BillingInfoBody {
  return BillingInfoBody(
    firstName = name.firstName.getValue(),
    lastName = name.lastName.getValue(),
    streetAddress = postalAddress.street.getValue(),
    zipCode = postalAddress.zipCode.getValue(),
    cityName = postalAddress.city.getValue(),
    countryCode = postalAddress.country.getValue(),
    letterInvoiceEnabled = paymentMethod == DeliveryMethod.LetterInvoice,
  )
}
