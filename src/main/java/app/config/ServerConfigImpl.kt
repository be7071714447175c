/*
 * Reads URLs from an app.api.ServerConfig: defaultBaseUrl is its apiUrl, and debugBaseUrl is its
 * webUrl. baseUrl returns webUrl unless the debug settings enable a custom web page base URL.
 */
package app.config

import app.debugsettings2.DebugSettings

class ServerConfigImpl(private val baseUrlProvider: app.api.ServerConfig, private val debugPreferences: DebugSettings): ServerConfig {

    override val baseUrl: String
        get() {
            val alternativeBaseUrl = debugBaseUrl
            // With the custom flag on, getWebPageBaseUrl is given webUrl as its argument.
            return if (debugPreferences.isUsingCustomWebPageBaseUrl()) debugPreferences.getWebPageBaseUrl(alternativeBaseUrl) else alternativeBaseUrl
        }

    override val defaultBaseUrl: String
        get() = baseUrlProvider.apiUrl

    override val debugBaseUrl: String
        get() = baseUrlProvider.webUrl
}
