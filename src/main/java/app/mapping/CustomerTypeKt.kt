/*
 * Maps each UsageType to its label string resource. Because the when is exhaustive, adding a new
 * UsageType value stops compilation until it gets a label.
 */
package app.mapping

import androidx.annotation.StringRes
import app.payment.ext.UsageType
import app.resources.ResourceIds2

@StringRes
fun UsageType.customerTypeLabelRes(): Int = when (this) {
    UsageType.Private -> ResourceIds2.USAGE_PRIVATE
    UsageType.AtWork -> ResourceIds2.USAGE_AT_WORK
    UsageType.Business -> ResourceIds2.USAGE_BUSINESS
    UsageType.Family -> ResourceIds2.USAGE_FAMILY
}
