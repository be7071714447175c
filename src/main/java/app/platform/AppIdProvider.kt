/*
 * Returns a fixed application id string rather than reading it from the package at runtime.
 */
package app.platform

object AppIdProvider {
    fun getApplicationId(): String = "se.drareto.client.android"
}
