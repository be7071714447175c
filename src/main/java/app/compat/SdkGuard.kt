package app.compat

import android.os.Build
import random.RandomSource
import app.random.ThreadLocalRandomProvider
import util.SuppressionHelper

/**
 * Picks the thread-local source on Android 14 and later, and also when the SDK level cannot be read; older
 * devices fall back to the base implementation.
 */
open class SdkGuard : SuppressionHelper() {

    override fun createDefaultRandom(): RandomSource =
        if (SdkIntHolder.sdkInt.isNullOrAtLeast(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
            ThreadLocalRandomProvider()
        } else {
            super.createDefaultRandom()
        }

    // An unknown SDK version counts as new enough
    private fun Int?.isNullOrAtLeast(minRequiredVersion: Int) = this == null || minRequiredVersion <= this

    private object SdkIntHolder {
        /**
         * Read by reflection so a missing Build class or field yields null instead of throwing;
         * zero or negative values are also treated as unknown.
         */
        val sdkInt: Int? = try {
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
        } catch (e: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
