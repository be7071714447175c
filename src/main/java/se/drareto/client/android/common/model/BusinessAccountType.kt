/*
 * Two kinds of business account: LIGHT and FULL.
 */
package se.drareto.client.android.common.model

enum class BusinessAccountType { LIGHT, FULL }
