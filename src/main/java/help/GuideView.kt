package help

import errors.BaseScreen

/**
 * skipGuideButtonId is nullable so a step can be shown without a skip button.
 */
interface GuideView : BaseScreen {
    fun showGuideStep(imageId: Int, titleId: Int, descriptionId: Int, maxNumberOfSteps: Int, skipGuideButtonId: Int?)
}
