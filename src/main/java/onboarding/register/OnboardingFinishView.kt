/*
 * A view contract with a single callback, onFinished, and nothing else.
 */
package onboarding.register

interface OnboardingFinishView {
    fun onFinished()
}
