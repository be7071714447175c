package app.authorization2

interface AuthorizationListener {
    /**
     * Called by AuthorizationFragment.showCloseButton, just before it calls dismiss().
     */
    fun onSuccess()
}
