/*
 * Sealed set of screens for page-view tracking. Each singleton passes a snake_case name to the
 * Page constructor, and its toString override gives a separate readable label. Adding a screen
 * means adding another nested data object.
 */
package app.events2

sealed class Page(val name : String){
    data object AboutPage : Page("about") {
        override fun toString() = "About"
    }

    data object AccountPage : Page("account") {
        override fun toString() = "Account"
    }

    data object AppearancePage : Page("appearance") {
        override fun toString() = "Appearance"
    }

    /**
     * Its name "family_account" and its label "ZalveTix" have nothing in common, so neither can be
     * derived from the other.
     */
    data object ZalveTixPage : Page("family_account") {
        override fun toString() = "ZalveTix"
    }

    data object FavoritesPage : Page("favorites") {
        override fun toString() = "Favorites"
    }

    data object HelpPage : Page("help") {
        override fun toString() = "Help"
    }

    data object HelpFaqPage : Page("help_faq") {
        override fun toString() = "HelpFaq"
    }

    data object HelpGuidePage : Page("help_guide") {
        override fun toString() = "HelpGuide"
    }

    data object ManageBusinessPage : Page("manage_business") {
        override fun toString() = "ManageBusiness"
    }

    data object NewsPage : Page("news") {
        override fun toString() = "News"
    }
}
