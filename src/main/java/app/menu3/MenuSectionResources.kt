/*
 * Gives each MenuHeader section the string MenuAdapter shows as its title; Help and About reuse
 * the menu_help and menu_about item titles.
 */
package app.menu3

import app.menu.MenuHeader
import app.resources.ResourceIds2

fun MenuHeader.menuSectionTitleRes(): Int {
    return when (this) {
        MenuHeader.Account -> ResourceIds2.menu_header_account
        MenuHeader.Settings -> ResourceIds2.menu_header_settings
        MenuHeader.Help -> ResourceIds2.menu_help
        MenuHeader.About -> ResourceIds2.menu_about
    }
}
