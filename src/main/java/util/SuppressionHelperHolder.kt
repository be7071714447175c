/*
 * Holds one shared SdkGuard as the SuppressionHelper, exposed to Java as a static field.
 */
package util

import app.compat.SdkGuard

object SuppressionHelperHolder {
  @JvmField
  val helper: SuppressionHelper = SdkGuard()
}
