package app.onboarding

/**
 * Only onPositive has a default body, so implementations must provide onNegative and onDismiss.
 */
interface OnboardingListener {

    /**
     * Called when the user clicked positive button.
     */
    fun onPositive() {}

    /**
     * Called when the user clicked negative button.
     */
    fun onNegative()

    /**
     * Called when the dialog was dismissed without clicking a button.
     */
    fun onDismiss()
}
