/*
 * Levels that Guidance derives from its counts and open flag.
 */
package se.drareto.client.android.common.model

enum class GuidanceAvailability {
    FREE,
    NEARLY_FULL,
    FULL,
    CLOSED
}
