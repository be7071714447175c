package se.drareto.client.android

import W1.d_2
import android.app.Application
import com.google.android.gms.common.a_2
import com.google.android.libraries.places.api.Places
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import r4.f_2

class DraretoApplication : Application() {
  override fun onCreate() {
    super.onCreate()
    // Crashlytics is set up first so that failures in the later setup steps are reported with the
    // custom key attached.
    initCrashlytics()
    configureCalligraphy()
    initPlaces()
    initWidgets()
  }

  private fun configureCalligraphy() {
    // Every inflated view gets Roboto Regular unless its fontPath attribute names another font.
    f_2.h.c(
            f_2.h
                    .a()
                    .a(CalligraphyInterceptor(CalligraphyConfig.Builder()
                            .setDefaultFontPath("fonts/Roboto-Regular.ttf")
                            .setFontAttrId(R.attr.fontPath)
                            .build()))
                    .b()
    )
  }

  private fun initCrashlytics() {
    FirebaseCrashlytics
            .getInstance()
            .setCustomKey("google-play-services-version", a_2.d)
  }

  private fun initPlaces() {
    // Places needs the Maps key before any Places client is created, so it runs at application
    // start.
    Places.initialize(applicationContext, getString(R.string.google_maps_key))
  }

  private fun initWidgets() {
    d_2.b(applicationContext, d_2.a_2.LEGACY, null)
  }
}
