/*
 * Negates isNullOrEmpty, so a null or empty collection gives false.
 */
package app.util2

internal fun <T> Collection<T>?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()
