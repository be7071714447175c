/*
 * Sealed menu row models where each subclass passes its row type code to the base and repeats it
 * as a TYPE constant for matching without an instance.
 */
package se.drareto.client.android.presenter.menu

import app.menu.MenuGroup

/**
 * Each subclass's constructor argument and TYPE constant are written separately and must be kept
 * equal by hand.
 */
sealed class MenuItem2(val type: Int) {

    data class HeaderNotLoggedInItem(val isCreateSolteTraEnabled: Boolean) : MenuItem2(1) {
        companion object {
            const val TYPE = 1
        }
    }

    data class MenuGroupItem(val menuGroup: MenuGroup) : MenuItem2(2) {
        companion object {
            const val TYPE = 2
        }
    }
}
