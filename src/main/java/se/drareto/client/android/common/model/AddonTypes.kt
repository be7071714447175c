/*
 * Maps an add-on type string to Android resource ids for its title, icon, button texts and status
 * descriptions. CHARGING is the only type with resources, so every lookup returns 0 for any other
 * string.
 */
package se.drareto.client.android.common.model

import se.drareto.client.android.R

class AddonTypes {
    companion object {
        const val CHARGING = "CHARGING"

        /**
         * Matching is exact and case-sensitive, so "charging" also gives 0. Callers must treat 0
         * as no resource, because 0 is never a valid resource id.
         */
        fun title(type: String) = when(type) {
            CHARGING -> R.string.addon_charging_title
            else -> 0
        }

        fun icon(type: String) = when(type) {
            CHARGING -> R.drawable.icon_charging_station
            else -> 0
        }

        fun activateText(type: String) = when(type) {
            CHARGING -> R.string.addon_charging_activate
            else -> 0
        }

        fun deactivateText(type: String) = when(type) {
            CHARGING -> R.string.addon_charging_deactivate
            else -> 0
        }

        fun notStartedDescription(type: String) = when(type) {
            CHARGING -> R.string.addon_charging_not_started
            else -> 0
        }

        fun activeDescription(type: String) = when(type) {
            CHARGING -> R.string.addon_charging_active_info
            else -> 0
        }

        fun inactiveDescription(type: String) = when(type) {
            CHARGING -> R.string.addon_charging_inactive_info
            else -> 0
        }
    }
}
