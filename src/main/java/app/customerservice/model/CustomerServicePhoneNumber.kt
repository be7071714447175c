/*
 * Reports a phone number as complete only when both its raw and displayable strings are non-empty.
 */
package app.customerservice.model

fun CustomerServicePhoneNumber.isComplete(): Boolean {
    return this.rawPhoneNumber.isNotEmpty() && this.displayablePhoneNumber.isNotEmpty()
}
