/*
 * Renders zone markers and clusters on a Google Map, switching clustering rules by zoom stage. The
 * caller passes the camera zoom through setZoom. shouldRender compares it with the zoom from its
 * previous call and forces a re-render whenever one of three stage thresholds is crossed.
 * shouldRenderAsCluster then picks the rule for the current stage. Cluster icons are built once
 * per size bucket and cached, and single zones are drawn only when active and backed by a zone,
 * otherwise hidden.
 */
package app.map.zone

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.SparseArray
import android.view.ViewGroup
import app.map.filter.MapZoomStage
import app.resources.ColorRes
import app.resources.ColorResources
import app.resources.DimenRes
import app.resources.ViewIds
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator
import com.google.maps.android.ui.SquareTextView

internal class ZoneClusterRenderer(
    context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<ZoneClusterItem>,
) :
    DefaultClusterRenderer<ZoneClusterItem>(context, map, clusterManager) {

    private var zoom: Float = 0f
    /**
     * Zoom at the last shouldRender call, compared with zoom to detect a stage crossing.
     */
    private var previousZoom: Float = 0f
    private val iconGenerator = MarkerIconFactory(context)
    /**
     * Cluster icon cache keyed by size bucket, filled by getClusterIcon and never cleared.
     */
    private val markerIcons = SparseArray<BitmapDescriptor>()
    private val clusterIconGenerator = IconGenerator(context)


    private fun createClusterView(context: Context): SquareTextView = SquareTextView(context).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        id = ViewIds.clusterText
        // 8 dp converted to pixels, e.g. 16 px at density 2.0.
        val padding = (8 * context.resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }

    fun setZoom(zoom: Float) {
        this.zoom = zoom
    }

    private fun isShowingLayers() = zoom >= MapZoomStage.AlwaysShowLayers.zoom

    override fun onBeforeClusterRendered(
        cluster: Cluster<ZoneClusterItem>,
        markerOptions: MarkerOptions
    ) {
        markerOptions.icon(getClusterIcon(cluster))
    }

    override fun onClusterUpdated(cluster: Cluster<ZoneClusterItem>, marker: Marker) {
        marker.setIcon(getClusterIcon(cluster))
    }

    // Crossing any zoom stage threshold always triggers a new render
    override fun shouldRender(
        oldClusters: Set<Cluster<ZoneClusterItem>>,
        newClusters: Set<Cluster<ZoneClusterItem>>
    ): Boolean {
        // Thresholds are checked in order and the first crossing wins; if none is crossed, the
        // library decides from the old and new cluster sets.
        val shouldRecluster = when {
            crossesThreshold(MapZoomStage.AlwaysShowLayers) -> true
            crossesThreshold(MapZoomStage.NeverCluster) -> true
            crossesThreshold(MapZoomStage.AlwaysCluster) -> true
            else -> super.shouldRender(oldClusters, newClusters)
        }
        // This runs on every call, after the checks, so the next call compares against this zoom;
        // updating it before the checks would make every crossing test false.
        previousZoom = zoom
        return shouldRecluster
    }

    /**
     * Stage checks run in order, so the always-cluster range overrides the others. In the layer
     * stage, a group holding any inactive item is drawn as separate markers; below it, such a
     * group is always drawn as a cluster. Groups whose items are all active follow the library's
     * default rule.
     */
    override fun shouldRenderAsCluster(cluster: Cluster<ZoneClusterItem>) = when {
        isAlwaysCluster() -> true
        isNeverCluster() -> false
        isShowingLayers() -> shouldRenderClusterBelow(cluster)
        else -> shouldRenderClusterAbove(cluster)
    }

    override fun onBeforeClusterItemRendered(
        item: ZoneClusterItem,
        markerOptions: MarkerOptions
    ) {
        val zone = item.zone

        // Inactive items, or items without a zone, still get a marker, but it is hidden rather
        // than given an icon.
        if (item.isActive && zone != null) {
            markerOptions.icon(iconGenerator.iconFor(zone, false))
        } else {
            markerOptions.visible(false)
        }
    }

    override fun onClusterItemUpdated(item: ZoneClusterItem, marker: Marker) {
        val zone = item.zone
        if (item.isActive && zone != null) {
            marker.setIcon(iconGenerator.iconFor(zone, false))
        } else {
            marker.isVisible = false
        }
    }

    // Icons are cached per cluster bucket
    private fun getClusterIcon(cluster: Cluster<ZoneClusterItem>): BitmapDescriptor {
        val clusterBucket = getBucket(cluster)

        // Clusters whose sizes fall in the same bucket share one bitmap, and getClusterText labels
        // the bucket rather than the exact count.
        return markerIcons.get(clusterBucket)
            ?: BitmapDescriptorFactory.fromBitmap(clusterIconGenerator.makeIcon(getClusterText(clusterBucket))).also {
                markerIcons.put(clusterBucket, it)
            }
    }

    private fun isAlwaysCluster() = zoom <= MapZoomStage.AlwaysCluster.zoom

    private fun isNeverCluster() = zoom >= MapZoomStage.NeverCluster.zoom

    private fun crossesThreshold(stage: MapZoomStage) =
        isZoomingInPast(stage) ||
                isZoomingOutPast(stage)

    private fun shouldRenderClusterBelow(cluster: Cluster<ZoneClusterItem>) =
        if (allItemsActive(cluster)) {
            super.shouldRenderAsCluster(cluster)
        } else {
            false
        }

    private fun shouldRenderClusterAbove(cluster: Cluster<ZoneClusterItem>) =
        if (allItemsActive(cluster)) {
            super.shouldRenderAsCluster(cluster)
        } else {
            true
        }

    /**
     * The threshold counts as the upper side: with a stage at 11, moving from 10 to 11 zooms in
     * past it, and moving from 11 to 10.9 zooms out past it.
     */
    private fun isZoomingInPast(stage: MapZoomStage): Boolean {
        return previousZoom < stage.zoom && zoom >= stage.zoom
    }

    private fun isZoomingOutPast(stage: MapZoomStage): Boolean {
        return previousZoom >= stage.zoom && zoom < stage.zoom
    }

    private fun allItemsActive(cluster: Cluster<ZoneClusterItem>): Boolean {
        val items = cluster.items
        // An empty cluster counts as all active.
        return items.all { it.isActive }
    }

    private fun createClusterBackground(context: Context): LayerDrawable {
        val shapeDrawable = ShapeDrawable(OvalShape()).apply {
            paint.color = androidx.core.content.ContextCompat.getColor(context, ColorRes.clusterBackground)
        }
        val backgroundDrawable = ShapeDrawable(OvalShape()).apply {
            paint.color = android.graphics.Color.WHITE
        }

        return LayerDrawable(arrayOf(backgroundDrawable, shapeDrawable)).apply {
            // Insets the colored oval by 1 px on each side over the white one, leaving a 1 px
            // white ring.
            setLayerInset(1, 1, 1, 1, 1)
        }
    }

    /**
     * Placed after the property declarations so that clusterIconGenerator already exists when it
     * is configured.
     */
    init {
        clusterIconGenerator.setContentView(createClusterView(context))
        clusterIconGenerator.setTextAppearance(ColorResources.clusterTextAppearance)
        clusterIconGenerator.setBackground(createClusterBackground(context))
        val padding = context.resources.getDimensionPixelSize(DimenRes.clusterPadding)
        clusterIconGenerator.setContentPadding(padding, padding, padding, padding)
        // A group needs at least two items before the default rule may draw it as a cluster.
        minClusterSize = 2
    }
}
