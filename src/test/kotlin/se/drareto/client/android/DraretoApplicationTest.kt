/*
 * Checks that the application built from the manifest is DraretoApplication and that its startup
 * left Places initialized and a CalligraphyInterceptor registered with ViewPump.
 */
package se.drareto.client.android

import com.google.android.libraries.places.api.Places
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class DraretoApplicationTest {
    @Test
    fun appStartsFromItsManifest() {
        assertTrue(RuntimeEnvironment.getApplication() is DraretoApplication)
        assertTrue(Places.isInitialized())
        assertTrue(ViewPump.get().interceptors.any { it is CalligraphyInterceptor })
    }
}
