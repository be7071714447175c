/*
 * Plus states; User grants Plus access only for PLUS and PLUS_TRIAL.
 */
package se.drareto.client.android.common.model

enum class PlusStatus {
    PLUS,
    PLUS_TRIAL,
    PLUS_TRIAL_ENDED,
    NO_PLUS
}
