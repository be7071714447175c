/*
 * Pairs a string resource with a drawable resource for one button, and maps each UsageType to such
 * a pair.
 */
package widget

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.mapping.customerTypeLabelRes
import app.payment.ext.UsageType
import app.resources.ResourceIds

/**
 * Title and top icon of one SplitRadioButton.
 */
data class SplitButtonItem(@StringRes val title: Int, @DrawableRes val icon: Int) {

    companion object {
        /**
         * Business and AtWork share one icon, so their buttons differ only by the title from
         * customerTypeLabelRes.
         */
        fun from(usageType: UsageType) = SplitButtonItem(usageType.customerTypeLabelRes(), when (usageType) {
            UsageType.Private -> ResourceIds.ic_menu_account
            UsageType.Family -> ResourceIds.ic_menu_family_account
            UsageType.Business, UsageType.AtWork -> ResourceIds.ic_menu_manage_business
        })
    }
}
