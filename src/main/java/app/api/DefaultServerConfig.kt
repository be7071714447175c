/*
 * Supplies two fixed base addresses; each getter returns the same constant on every read.
 */
package app.api

class DefaultServerConfig : ServerConfig {

    override val webUrl: String
        get() = "https://www.vendor.example"

    override val apiUrl: String
        get() = "https://api.vendor.example:443"

}
