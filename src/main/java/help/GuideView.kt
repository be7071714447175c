/*
 * Guide screen contract that shows one step from resource ids.
 */
package help

import errors.BaseScreen

interface GuideView : BaseScreen {
    fun showGuideStep(paymentDescriptionResId: Int, plusDescriptionResId: Int, plusLinkResId: Int, businessDescriptionResId: Int, businessLinkResId: Int?)
}
