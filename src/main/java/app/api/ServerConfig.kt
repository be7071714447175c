/*
 * Names the two base address strings an implementation must supply.
 */
package app.api

interface ServerConfig {
    val webUrl: String
    val apiUrl: String
}
