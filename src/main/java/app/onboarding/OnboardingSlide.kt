/*
 * One onboarding slide's key and Int values; only the negative button text is nullable.
 */
package app.onboarding

data class OnboardingSlide(
    val key: String,
    val image: Int,
    val header: Int,
    val description: Int,
    val positiveButtonText: Int,
    val negativeButtonText: Int?,
)
