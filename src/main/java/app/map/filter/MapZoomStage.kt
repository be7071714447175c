package app.map.filter

/**
 * Zoom levels of the map used at different stages.
 */
enum class MapZoomStage(
    val zoom: Float,
) {
    /**
     * The initial zoom when opening the parking map.
     */
    Initial(17.4f),

    /**
     * The zoom after selecting a city.
     */
    AfterSelectingCity(13.0f),

    /**
     * Zoom level for never clustering the parkings in the map.
     */
    NeverCluster(16.0f),

    /**
     * Zoom level for always clustering the parkings.
     */
    AlwaysCluster(13.5f),

    /**
     * Zoom level for always showing the layers.
     */
    AlwaysShowLayers(16.0f),

    /**
     * Zoom level for showing a "Zoom in" message in the list view.
     */
    ShowZoomInMessageInList(14.3f);
}
