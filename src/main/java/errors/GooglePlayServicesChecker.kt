package errors

interface GooglePlayServicesChecker {
    /**
     * @return true if Google Play services are available, false if they're not.
     */
    fun isAvailable(): Boolean
}
