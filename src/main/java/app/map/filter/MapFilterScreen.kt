package app.map.filter

import errors.BaseScreen

/**
 * Declares the view calls a map filter presenter makes: loading, clusters, filter list and layers.
 */
interface MapFilterScreen : BaseScreen {
    fun showLoading()
    fun setClusterVisible(visible: Boolean)
    fun showFilterList()
    fun setLayersVisible(visible: Boolean)
}
