/*
 * ThemeOption pairing "directPaymentBrowser" with "Chrome"; OtherBrowserAttribute uses the same
 * first argument.
 */
package app.events2

data object ChromeBrowserAttribute : ThemeOption("directPaymentBrowser", "Chrome") {
    override fun toString() = "Chrome"
}
