/*
 * Gets a single device location from the fused location provider and reports it to an optional
 * listener. execute first asks for the cached last location and uses it only if it is under 10
 * seconds old. Otherwise it starts live updates on the main looper, and the first result ends the
 * request. In parallel, a background thread waits up to 30 seconds and reports no location if the
 * request is still running. The flags running and cancelled are shared by the callbacks, the
 * timeout thread and cancel, which stops both the updates and the timeout loop.
 */
package app.location

import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import errors.LocationService

class LocationFetcher(
    applicationContext: Context,
    private val listener: LocationListener?
) : LocationService {
    private val fusedClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(applicationContext)

    private val locationCallback: LocationCallback =
        object : LocationCallback() {
            // lastLocation can be null, which is reported as no location. cancel follows either
            // outcome so that no further batches are delivered.
            override fun onLocationResult(locationResult: LocationResult) {
                val location: Location? = locationResult.lastLocation
                if (location != null) {
                    listener?.onLocationReceived(location)
                } else {
                    listener?.onNoLocation()
                }
                cancel()
            }
        }

    /**
     * Set by execute. The timeout deadline is this value plus 30000 ms.
     */
    private var startTimeMillis: Long = 0
    private var running = false
    private var cancelled: Boolean = false

    private fun startUpdates() {
        try {
            fusedClient.requestLocationUpdates(
                createRequest(),
                locationCallback,
                Looper.getMainLooper()
            )
        } catch (se: SecurityException) {
            // Missing location permission is ignored.
        }
    }

    private fun requestLastLocation() {
        try {
            val onSuccessCallback: (Location?) -> Unit =
                { location: Location? ->
                    if (location != null &&
                        System.currentTimeMillis() - location.time < 10000L
                    ) {
                        listener?.onLocationReceived(location)
                        cancel()
                    } else {
                        startUpdates()
                    }
                }

            fusedClient.lastLocation
                .addOnSuccessListener(onSuccessCallback)
                .addOnFailureListener { e: Exception -> onLastLocationFailure(e) }
        } catch (se: SecurityException) {
            // Missing location permission is ignored.
        }
    }

    private fun onLastLocationFailure(exception: Exception) {
        listener?.onNoLocation()
        cancel()
    }

    // Reports no location if nothing arrived within 30 seconds.
    private fun monitorTimeout() {
        // Polls once a second, so a cancel is noticed within about a second. Otherwise the loop
        // runs until 30000 ms after the start.
        while (running && !cancelled && System.currentTimeMillis() <= startTimeMillis + 30000L) {
            try {
                Thread.sleep(1000L)
            } catch (e: InterruptedException) {
            }
        }
        // Reached with the flags still set only when the window expired without a result or a
        // cancel.
        if (running && !cancelled) {
            listener?.onNoLocation()
            cancel()
        }
    }

    override fun execute() {
        // A second execute while running does nothing. After cancel, running is false, so a new
        // call restarts with a fresh start time.
        if (!running) {
            running = true
            cancelled = false
            startTimeMillis = System.currentTimeMillis()
            // Started before the lookup, so the 30-second window covers both the last-location
            // step and any live updates.
            Thread(timeoutTask).start()
            requestLastLocation()
        }
    }

    override fun cancel() {
        fusedClient.removeLocationUpdates(locationCallback)
        running = false
        cancelled = true
    }

    private val timeoutTask: Runnable = Runnable { monitorTimeout() }

    companion object {
        fun createRequest(): LocationRequest {
            // The 30000 ms duration matches the timeout window, so the provider stops on its own
            // at the same point. Updates come every 5000 ms, and never faster than every 1000 ms.
            return LocationRequest.Builder(5000L)
                .setPriority(100)
                .setMinUpdateIntervalMillis(1000L)
                .setDurationMillis(30000L).build()
        }
    }
}
