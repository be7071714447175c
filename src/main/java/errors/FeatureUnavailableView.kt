/*
 * Screen for an unavailable feature, able to retry loading it or close.
 */
package errors

interface FeatureUnavailableView : BaseScreen {
    fun reloadFeature()
    fun close()
}
