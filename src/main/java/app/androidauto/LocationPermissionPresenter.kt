/*
 * Shows a car message screen asking for location access, with a primary button to grant it and a
 * Cancel button. Granting goes through the car context's permission request for fine and coarse
 * location. The result decides where navigation goes: any granted permission pops back one screen,
 * and none pops to the root. Cancel pops to the root as well.
 */
package app.androidauto

import android.Manifest
import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.ParkedOnlyOnClickListener
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import app.car.screen.BaseCarScreen
import app.car.screen.StringIds
import app.car.screen.setActionClick

class LocationPermissionPresenter(carContext: CarContext) : BaseCarScreen(carContext), DefaultLifecycleObserver {

    init {
        lifecycle.addObserver(this)
    }

    override fun onGetTemplate(): Template {
        return MessageTemplate.Builder(carContext.getString(StringIds.LOCATION_PERMISSION))
            .setHeaderAction(Action.APP_ICON)
            .addAction(
                Action.Builder()
                    .setTitle(carContext.getString(StringIds.GRANT))
                    .setBackgroundColor(CarColor.PRIMARY)
                    .setOnClickListener(ParkedOnlyOnClickListener.create {
                        requestLocationPermission()
                    })
                    .build()
            )
            .addAction(
                Action.Builder()
                    .setTitle(carContext.getString(StringIds.CANCEL))
                    .setBackgroundColor(CarColor.DEFAULT)
                    .setActionClick {
                        screenManager.popToRoot()
                    }
                    .build()
            )
            .build()
    }

    /**
     * Asks for fine and coarse location in one request, and the callback hands the granted and
     * rejected lists to onPermissionResult together with this screen.
     */
    private fun requestLocationPermission() {
        carContext.requestPermissions(
            listOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) { approved, rejected ->
            onPermissionResult(this, approved, rejected)
        }
    }

    companion object {
        private fun onPermissionResult(
            presenter: LocationPermissionPresenter,
            approved: List<String>,
            _ignored: List<String>
        ) {
            // If only coarse location is granted, approved holds one entry, which still counts as
            // success and pops one screen.
            if (approved.isNotEmpty()) {
                presenter.screenManager.pop()
            } else {
                presenter.screenManager.popToRoot()
            }
        }
    }
}
