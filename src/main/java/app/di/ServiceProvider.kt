package app.di

import app.api.AuthRepository
import app.api.DefaultServerConfig
import app.api.ServerConfig
import app.network.api.RetrofitHttpClient

object ServiceProvider {

    fun createSessionStore(): ServerConfig = DefaultServerConfig()

    /**
     * Returns the shared RetrofitHttpClient rather than a new client, so every caller gets the same
     * object.
     */
    fun getUserStore(): AuthRepository = RetrofitHttpClient
}
