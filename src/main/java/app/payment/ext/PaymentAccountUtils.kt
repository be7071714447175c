package app.payment.ext

/**
 * True for Business and AtWork types, the two covered by this combined check.
 */
val PaymentAccount.isBusinessOrAtWork: Boolean
    get() = isBusiness || isAtWork

val PaymentAccount.isBusiness: Boolean
    get() = type == PaymentAccountType.Business

val PaymentAccount.isAtWork: Boolean
    get() = type == PaymentAccountType.AtWork

/**
 * Each check compares only the type field, so exactly one of these holds per account.
 */
val PaymentAccount.isFamily: Boolean
    get() = type == PaymentAccountType.Family

val PaymentAccount.isPrivate: Boolean
    get() = type == PaymentAccountType.Private
