/*
 * Names three fee rule kinds: NORMAL, CUSTOM and LONG_TERM.
 */
package se.drareto.client.android.common.model

enum class FeeRuleType {
    NORMAL, CUSTOM, LONG_TERM
}
