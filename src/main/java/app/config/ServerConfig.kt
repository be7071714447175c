package app.config

/**
 * Configuration holding server URL(s).
 */
interface ServerConfig {
    /**
     * The active base URL.
     */
    val baseUrl: String

    /**
     * Comes from the provider's API URL.
     */
    val defaultBaseUrl: String

    /**
     * Comes from the provider's web URL.
     */
    val debugBaseUrl: String
}
