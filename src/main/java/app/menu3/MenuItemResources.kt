package app.menu3

import app.menu.MenuItem2
import app.resources.ResourceIds
import app.resources.ResourceIds2

/**
 * Every MenuItem2 needs an icon here, since the when has no else branch.
 */
fun MenuItem2.menuItemIconRes(): Int {
    return when (this) {
        MenuItem2.Logout -> ResourceIds.ic_menu_logout
        MenuItem2.Account -> ResourceIds.ic_menu_account
        // All three manage-business variants share one icon, but their titles differ.
        MenuItem2.ManageBusinessLight,
        MenuItem2.ManageBusinessFull,
        MenuItem2.ManageBusinessNone -> ResourceIds.ic_menu_manage_business
        MenuItem2.Plus -> ResourceIds.ic_menu_plus
        MenuItem2.ZalveTix -> ResourceIds.ic_menu_family_account
        MenuItem2.Favorites -> ResourceIds.ic_menu_favorites
        MenuItem2.Help -> ResourceIds.ic_menu_help
        MenuItem2.Share -> ResourceIds.ic_menu_share
        MenuItem2.Rate -> ResourceIds.ic_menu_rate
        MenuItem2.Appearance -> ResourceIds.ic_menu_appearance
        MenuItem2.About -> ResourceIds.ic_menu_about
        MenuItem2.UserAgreement -> ResourceIds.ic_menu_user_agreement
        MenuItem2.PrivacyPolicy -> ResourceIds.ic_menu_privacy_policy
        MenuItem2.LegalNotice -> ResourceIds.ic_menu_legal_notice

        MenuItem2.DebugSettings -> ResourceIds.ic_menu_debug_settings
    }
}

/**
 * Every MenuItem2 needs a title string resource; Help and About reuse the header resources
 * ResourceIds2.menu_help and menu_about.
 */
fun MenuItem2.menuItemTitleRes(): Int {
    return when (this) {
        MenuItem2.Logout -> ResourceIds2.menu_logout
        MenuItem2.Account -> ResourceIds2.menu_account
        MenuItem2.ManageBusinessLight -> ResourceIds2.menu_manage_business_light
        MenuItem2.ManageBusinessFull -> ResourceIds2.menu_manage_business_full
        MenuItem2.ManageBusinessNone -> ResourceIds2.menu_manage_business_none
        MenuItem2.Plus -> ResourceIds2.menu_plus
        MenuItem2.ZalveTix -> ResourceIds2.menu_family_account
        MenuItem2.Favorites -> ResourceIds2.menu_favorites
        MenuItem2.Help -> ResourceIds2.menu_help
        MenuItem2.Share -> ResourceIds2.menu_share
        MenuItem2.Rate -> ResourceIds2.menu_rate
        MenuItem2.Appearance -> ResourceIds2.menu_appearance
        MenuItem2.About -> ResourceIds2.menu_about
        MenuItem2.UserAgreement -> ResourceIds2.menu_user_agreement
        MenuItem2.PrivacyPolicy -> ResourceIds2.menu_privacy_policy
        MenuItem2.LegalNotice -> ResourceIds2.menu_legal_notice
        MenuItem2.DebugSettings -> ResourceIds2.menu_debug_settings
    }
}
