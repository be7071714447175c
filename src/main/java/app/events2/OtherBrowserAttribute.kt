/*
 * ThemeOption pairing "directPaymentBrowser" with "Other", alongside ChromeBrowserAttribute.
 */
package app.events2

data object OtherBrowserAttribute : ThemeOption("directPaymentBrowser", "Other") {
    override fun toString() = "Other"
}
