/*
 * Returns the first account that matches a usage flag, or null when none matches or the list is
 * empty, and tests whether any account qualifies.
 */
package app.payment.ext

internal fun List<PaymentAccount>.findFirstEligible(): PaymentAccount? = firstOrNull { it.isBusinessOrAtWork }

internal fun List<PaymentAccount>.findFirstAvailable(): PaymentAccount? = firstOrNull { it.isBusiness }

internal fun List<PaymentAccount>.findFirstValid(): PaymentAccount? = firstOrNull { it.isAtWork }

internal fun List<PaymentAccount>.findFirstActive(): PaymentAccount? = firstOrNull { it.isFamily }

internal fun List<PaymentAccount>.findFirstEnabled(): PaymentAccount? = firstOrNull { it.isPrivate }

internal fun List<PaymentAccount>.anyEligible(): Boolean = any { it.isBusinessOrAtWork }

/**
 * Unlike the others, this compares type with UsageType.Family instead of reading a Boolean
 * property; an empty list gives false.
 */
internal fun List<PaymentAccount>.anyFamilyType(): Boolean = any { it.type == UsageType.Family }
