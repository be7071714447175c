package app.config

import android.content.Context
import app.di.createSessionStore
import app.storage.createDebugPreferences

/**
 * The session store serves as the source of the API and web URLs.
 */
fun createServerConfig(applicationContext: Context): ServerConfig {
    val serverConfig = createSessionStore();
    val debugPreferences = createDebugPreferences(applicationContext);
    // Debug preferences may override the web base URL.
    return ServerConfigImpl(serverConfig, debugPreferences);
}
