/*
 * Boolean shortcuts that test a payment account's usage type; isBusinessOrAtWork is true for
 * either the Business or the AtWork type.
 */
package app.payment.ext

val PaymentAccount.isBusinessOrAtWork: Boolean
    get() = isBusiness || isAtWork

val PaymentAccount.isBusiness: Boolean
    get() = type == UsageType.Business

val PaymentAccount.isAtWork: Boolean
    get() = type == UsageType.AtWork

val PaymentAccount.isFamily: Boolean
    get() = type == UsageType.Family

val PaymentAccount.isPrivate: Boolean
    get() = type == UsageType.Private
