/*
 * Gives names to numeric error codes as Int constants. All twelve values are distinct. The numbers
 * are not sequential, so their order means nothing.
 */
package se.drareto.client.android.network.response.constants

object ErrorCode {
    const val PARKING_NOT_FOUND = 9
    const val PARKING_NOT_PARKED_IN = 6
    const val PARKING_ZONE_NOT_FOUND = 11

    const val LONG_TERM_TICKET_ALREADY_BOUGHT = 34

    const val NOT_ALLOWED_FOR_DRIVER_ACCOUNT_TYPE = 53
    const val HAS_PREVIOUS_PARKING = 26

    const val BUSINESS_ACCOUNT_ACCESS = 44

    const val TIMEOUT_INCORRECT = 46

    const val LOCAL_EXTRA_FEE_NOT_ACCEPTED = 48

    const val PARKING_PROHIBITED_SINCE_ONLY_LOCAL_PARKINGS_ALLOWED = 49

    const val NO_PAYMENT_METHOD = 51

    const val NO_BILLING_INFO = 52
}
