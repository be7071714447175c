package app.onboarding

import app.resources.ResourceIds
import app.resources.ResourceIds2

/**
 * Definitions of onboarding slides.
 */
internal object OnboardingSlides {

    /**
     * Map slide.
     */
    private val mapSlide = OnboardingSlide(
        key = "map_onboarding_slide",
        image = ResourceIds.G1,
        header = ResourceIds2.z3,
        description = ResourceIds2.G3,
        positiveButtonText = ResourceIds2.G2,
        negativeButtonText = null
    )

    /**
     * Short-term parking slide.
     */
    private val cyraToSlide = OnboardingSlide(
        key = "short_term_parking_onboarding_slide",
        image = ResourceIds.H1,
        header = ResourceIds2.A3,
        description = ResourceIds2.B3,
        positiveButtonText = ResourceIds2.I2,
        negativeButtonText = null
    )

    /**
     * Returns the map slide.
     */
    fun getMapSlide(): OnboardingSlide = mapSlide

    /**
     * Returns the short-term parking slide.
     */
    fun getCyraToSlide(): OnboardingSlide = cyraToSlide
}
