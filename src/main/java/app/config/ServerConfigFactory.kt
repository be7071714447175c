package app.config

import android.content.Context
import app.di.createSessionStore
import app.storage.createDebugSettings

/**
 * The session store serves as the source of the API and web URLs.
 */
fun createServerConfig(applicationContext: Context): ServerConfig {
    val serverConfig = createSessionStore();
    val debugPreferences = createDebugSettings(applicationContext);
    // Debug preferences may override the web base URL.
    return ServerConfigImpl(serverConfig, debugPreferences);
}
