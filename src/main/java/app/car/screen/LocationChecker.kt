/*
 * Answers LocationStatusProvider queries from the car context: whether the system location setting
 * is on and whether the app holds location permission.
 */
package app.car.screen

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.car.app.CarContext
import androidx.core.location.LocationManagerCompat
import app.parking.LocationStatusProvider

class LocationChecker (private val context: CarContext) : LocationStatusProvider {

    override fun isLocationEnabled() : Boolean {
        return LocationManagerCompat.isLocationEnabled(
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        )
    }

    override fun hasLocationPermission() : Boolean {
        // Either permission is enough, so coarse permission alone already yields true.
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }
}
