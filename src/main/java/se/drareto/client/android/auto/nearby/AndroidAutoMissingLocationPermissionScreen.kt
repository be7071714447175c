/*
 * Explains that location permission is missing and offers two actions. The grant button, active
 * only while parked, asks the car context for fine and coarse location. The cancel button calls
 * screenManager.k. The permission result is reduced to whether anything was approved: if so,
 * screenManager.i is called, otherwise screenManager.k.
 */
package se.drareto.client.android.auto.nearby

import android.Manifest

import androidauto.AutoStrings
import androidauto.BaseAndroidAutoScreen
import androidauto.ClickListeners

import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.ParkedOnlyOnClickListener
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver

import k9.n_2

/**
 * Shows a screen informing about missing location permission,
 * with a call to action to take that permission.
 */
class AndroidAutoMissingLocationPermissionScreen(carContext: CarContext) :
    BaseAndroidAutoScreen(carContext), DefaultLifecycleObserver {
    init {
        lifecycle.a(this)
    }

    override fun onGetTemplate(): Template {
        return MessageTemplate.Builder(carContext.getString(AutoStrings.locationPermissionMissing))
            .c(Action.a)
            .a(
                Action.Builder()
                    .setTitle(carContext.getString(AutoStrings.grantPermission))
                    .setBackgroundColor(CarColor.b)
                    .setOnClickListener(
                        ParkedOnlyOnClickListener.create { requestLocationPermissions() }
                    ).build()
            )
            .a(
                ClickListeners.withActionClickListener(
                    Action.Builder()
                        .setTitle(carContext.getString(AutoStrings.cancel))
                        .setBackgroundColor(CarColor.a)
                ) { screenManager.k() }.build()
            )
            .build()
    }

    /**
     * The permission array passes through n_2.k before the request. The callback's second
     * argument, the rejected permissions, is ignored.
     */
    private fun requestLocationPermissions() {
        carContext.requestPermissions(
            n_2.k(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
        ) { approved, _ ->
            onPermissionResult(approved)
        }
    }

    /**
     * Granting either permission is enough. Example: approving only coarse location gives a
     * one-element list and takes the first branch, while an empty list takes the second.
     */
    private fun onPermissionResult(approved: List<*>) {
        if (approved.isNotEmpty()) {
            screenManager.i()
        } else {
            screenManager.k()
        }
    }
}
