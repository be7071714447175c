/*
 * Maps each MenuItem to the drawable shown beside it and the string shown as its label, for use by
 * MenuAdapter when it builds the entry rows of a section.
 */
package app.menu3

import app.menu.MenuItem
import app.resources.ResourceIds
import app.resources.ResourceIds2

/**
 * Every MenuItem needs an icon here, since the when has no else branch.
 */
fun MenuItem.menuItemIconRes(): Int {
    // The three ManageBusiness variants share one icon here, while menuItemTitleRes gives each of
    // them its own label.
    return when (this) {
        MenuItem.Logout -> ResourceIds.ic_menu_logout
        MenuItem.Account -> ResourceIds.ic_menu_account
        MenuItem.ManageBusinessLight,
        MenuItem.ManageBusinessFull,
        MenuItem.ManageBusinessNone -> ResourceIds.ic_menu_manage_business
        MenuItem.Plus -> ResourceIds.ic_menu_plus
        // ZalveTix takes the family account icon, and its title in menuItemTitleRes is also the
        // family account string.
        MenuItem.ZalveTix -> ResourceIds.ic_menu_family_account
        MenuItem.Favorites -> ResourceIds.ic_menu_favorites
        MenuItem.Help -> ResourceIds.ic_menu_help
        MenuItem.Share -> ResourceIds.ic_menu_share
        MenuItem.Rate -> ResourceIds.ic_menu_rate
        MenuItem.Appearance -> ResourceIds.ic_menu_appearance
        MenuItem.About -> ResourceIds.ic_menu_about
        MenuItem.UserAgreement -> ResourceIds.ic_menu_user_agreement
        MenuItem.PrivacyPolicy -> ResourceIds.ic_menu_privacy_policy
        MenuItem.LegalNotice -> ResourceIds.ic_menu_legal_notice

        MenuItem.DebugSettings -> ResourceIds.ic_menu_debug_settings
    }
}

/**
 * Every MenuItem needs a title string resource; Help and About reuse the header resources
 * ResourceIds2.menu_help and menu_about.
 */
fun MenuItem.menuItemTitleRes(): Int {
    // Every constant has its own branch, so no two items share a label except where they share a
    // resource id outright.
    return when (this) {
        MenuItem.Logout -> ResourceIds2.menu_logout
        MenuItem.Account -> ResourceIds2.menu_account
        MenuItem.ManageBusinessLight -> ResourceIds2.menu_manage_business_light
        MenuItem.ManageBusinessFull -> ResourceIds2.menu_manage_business_full
        MenuItem.ManageBusinessNone -> ResourceIds2.menu_manage_business_none
        MenuItem.Plus -> ResourceIds2.menu_plus
        MenuItem.ZalveTix -> ResourceIds2.menu_family_account
        MenuItem.Favorites -> ResourceIds2.menu_favorites
        MenuItem.Help -> ResourceIds2.menu_help
        MenuItem.Share -> ResourceIds2.menu_share
        MenuItem.Rate -> ResourceIds2.menu_rate
        MenuItem.Appearance -> ResourceIds2.menu_appearance
        MenuItem.About -> ResourceIds2.menu_about
        MenuItem.UserAgreement -> ResourceIds2.menu_user_agreement
        MenuItem.PrivacyPolicy -> ResourceIds2.menu_privacy_policy
        MenuItem.LegalNotice -> ResourceIds2.menu_legal_notice
        MenuItem.DebugSettings -> ResourceIds2.menu_debug_settings
    }
}
