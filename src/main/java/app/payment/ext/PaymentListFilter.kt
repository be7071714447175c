package app.payment.ext

/**
 * Returns the first account that passes isBusinessOrAtWork, in list order, or null for an empty
 * list or when none passes.
 */
internal fun List<PaymentAccount>.findFirstEligible(): PaymentAccount? = firstOrNull { isBusinessOrAtWork(it) }

internal fun List<PaymentAccount>.findFirstAvailable(): PaymentAccount? = firstOrNull { isBusiness(it) }

internal fun List<PaymentAccount>.findFirstValid(): PaymentAccount? = firstOrNull { isAtWork(it) }

internal fun List<PaymentAccount>.findFirstActive(): PaymentAccount? = firstOrNull { isFamily(it) }

internal fun List<PaymentAccount>.findFirstEnabled(): PaymentAccount? = firstOrNull { isPrivate(it) }

internal fun List<PaymentAccount>.anyEligible(): Boolean = any { isBusinessOrAtWork(it) }

/**
 * Compares the type field directly rather than calling isFamily, so the two checks can drift
 * apart.
 */
internal fun List<PaymentAccount>.anyFamilyType(): Boolean = any { it.type == UsageType.Family }
