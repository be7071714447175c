/*
 * Implements NetworkAvailability by asking the platform ConnectivityManager whether the currently
 * active network has the internet capability; it keeps no state besides the application context.
 */
package app.platform

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import errors.NetworkAvailability

internal class ChannelGroupSetup(private val applicationContext: Context) : NetworkAvailability {
    /**
     * True when the active network offers internet access; read anew on every call.
     */
    override fun isAvailable(): Boolean {
        val manager = applicationContext.getSystemService(ConnectivityManager::class.java)
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        // With no active network or no capabilities, the ?. call yields null and == true turns
        // that into false.
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }
}
