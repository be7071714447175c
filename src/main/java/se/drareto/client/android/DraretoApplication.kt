/*
 * Sets up process-wide libraries when the app starts: crash reporting metadata, a default font for
 * inflated views, the Places client and the Maps renderer. Each step runs once from onCreate, in a
 * fixed order.
 */
package se.drareto.client.android

import android.app.Application
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.MapsInitializer
import com.google.android.libraries.places.api.Places
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump

class DraretoApplication : Application() {
  override fun onCreate() {
    super.onCreate()
    // The crash reporting key is set first, so a crash in any later setup step already carries it.
    initCrashlytics()
    configureCalligraphy()
    initPlaces()
    initWidgets()
  }

  private fun configureCalligraphy() {
    ViewPump.init(
            ViewPump
                    .builder()
                    .addInterceptor(CalligraphyInterceptor(CalligraphyConfig.Builder()
                            .setDefaultFontPath("fonts/Roboto-Regular.ttf")
                            .setFontAttrId(R.attr.fontPath)
                            .build()))
                    .build()
    )
  }

  private fun initCrashlytics() {
    FirebaseCrashlytics
            .getInstance()
            .setCustomKey("google-play-services-version", GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE)
  }

  private fun initPlaces() {
    // The Places client takes the maps key from string resources, with the new Places API enabled.
    Places.initializeWithNewPlacesApiEnabled(applicationContext, getString(R.string.google_maps_key))
  }

  private fun initWidgets() {
    // Selects the legacy Maps renderer. The null means no callback runs when initialization
    // finishes.
    MapsInitializer.initialize(applicationContext, MapsInitializer.Renderer.LEGACY, null)
  }
}
