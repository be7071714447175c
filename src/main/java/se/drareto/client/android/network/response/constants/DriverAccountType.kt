/*
 * Groups the string constants that name driver account types.
 */
package se.drareto.client.android.network.response.constants

object DriverAccountType {
    const val LEGACY = "Legacy"

    const val EXPRESS = "Express"
}
