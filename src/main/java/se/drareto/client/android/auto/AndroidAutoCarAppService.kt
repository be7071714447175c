/*
 * Serves the car host. Each session is an AppSession, and which hosts may bind depends on whether
 * the build is debuggable.
 */
package se.drareto.client.android.auto

import android.content.pm.ApplicationInfo
import androidx.car.app.CarAppService
import androidx.car.app.R
import androidx.car.app.Session
import androidx.car.app.validation.HostValidator
import app.car.screen.AppSession

class AndroidAutoCarAppService: CarAppService() {
    override fun onCreateSession(): Session {
        return AppSession()
    }

    override fun createHostValidator(): HostValidator {
        // Debuggable builds accept any host. Other builds accept only the hosts listed in the
        // allowlist array resource.
        return if ((this.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            HostValidator.ALLOW_ALL_HOSTS_VALIDATOR
        } else {
            HostValidator.Builder(this.applicationContext).addAllowedHosts(R.array.hosts_allowlist_sample).build()
        }
    }
}
