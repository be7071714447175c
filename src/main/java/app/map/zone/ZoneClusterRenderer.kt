package app.map.zone

import Y1.b_2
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
import com.google.android.gms.maps.model.MarkerOptions

internal class ZoneClusterRenderer(
    context: Context,
    map: W1.c_2,
    clusterManager: d4.c_2<ParkingProhibition>,
) :
    f4.f_2<ParkingProhibition>(context, map, clusterManager) {

    private var zoom: Float = 0f
    private var previousZoom: Float = 0f
    private val iconGenerator = ChannelGroupFactory(context)
    private val markerIcons = SparseArray<b_2>()
    private val clusterIconGenerator = n4.b_2(context)


    private fun createClusterView(context: Context): n4.c_2 = n4.c_2(context).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        id = ViewIds.clusterText
        // 8 dp converted to pixels; at density 2.0 this gives 16 px.
        val padding = (8 * context.resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }

    fun setZoom(zoom: Float) {
        this.zoom = zoom
    }

    /**
     * Inclusive: a zoom exactly at the stage value counts as showing layers.
     */
    private fun isShowingLayers() = zoom >= MapZoomStage.AlwaysShowLayers.zoom

    override fun V(
        cluster: d4.a_2<ParkingProhibition>,
        markerOptions: MarkerOptions
    ) {
        markerOptions.R(getClusterIcon(cluster))
    }

    override fun Z(cluster: d4.a_2<ParkingProhibition>, marker: Y1.e_2) {
        marker.g(getClusterIcon(cluster))
    }

    // Crossing any zoom stage threshold always triggers a new render
    override fun b0(
        oldClusters: Set<d4.a_2<ParkingProhibition>>,
        newClusters: Set<d4.a_2<ParkingProhibition>>
    ): Boolean {
        // Stage thresholds are checked first so a crossing forces a rerender even when the base
        // check would keep the old clusters.
        val shouldRecluster = when {
            crossesThreshold(MapZoomStage.AlwaysShowLayers) -> true
            crossesThreshold(MapZoomStage.NeverCluster) -> true
            crossesThreshold(MapZoomStage.AlwaysCluster) -> true
            else -> super.b0(oldClusters, newClusters)
        }
        // Records the zoom seen at this decision so the next call detects crossings against it;
        // without it a threshold would trigger a rerender on every call.
        previousZoom = zoom
        return shouldRecluster
    }

    /**
     * Order matters: the always-cluster and never-cluster zoom ranges override the activity rules,
     * and only between them does showing layers pick the rule.
     */
    override fun c0(cluster: d4.a_2<ParkingProhibition>) = when {
        isAlwaysCluster() -> true
        isNeverCluster() -> false
        isShowingLayers() -> shouldRenderClusterBelow(cluster)
        else -> shouldRenderClusterAbove(cluster)
    }

    override fun U(
        item: ParkingProhibition,
        markerOptions: MarkerOptions
    ) {
        val zone = item.zone

        // Items that are inactive or have no zone get a hidden marker instead of an icon.
        if (item.isActive && zone != null) {
            markerOptions.R(iconGenerator.createIcon(zone, false))
        } else {
            markerOptions.a0(false)
        }
    }

    override fun X(item: ParkingProhibition, marker: Y1.e_2) {
        val zone = item.zone
        if (item.isActive && zone != null) {
            marker.g(iconGenerator.createIcon(zone, false))
        } else {
            marker.k(false)
        }
    }

    // Icons are cached per cluster bucket
    private fun getClusterIcon(cluster: d4.a_2<ParkingProhibition>): b_2 {
        // Clusters sharing a bucket share one icon, so the label shows the bucket, not the exact
        // item count.
        val clusterBucket = H(cluster)

        return markerIcons.get(clusterBucket)
            ?: Y1.c_2.b(clusterIconGenerator.d(I(clusterBucket))).also {
                markerIcons.put(clusterBucket, it)
            }
    }

    private fun isAlwaysCluster() = zoom <= MapZoomStage.AlwaysCluster.zoom

    private fun isNeverCluster() = zoom >= MapZoomStage.NeverCluster.zoom

    private fun crossesThreshold(stage: MapZoomStage) =
        isZoomingInPast(stage) ||
                isZoomingOutPast(stage)

    /**
     * With layers shown, a cluster holding any inactive item is never drawn as a cluster, so its
     * items render one by one.
     */
    private fun shouldRenderClusterBelow(cluster: d4.a_2<ParkingProhibition>) =
        if (allItemsActive(cluster)) {
            super.c0(cluster)
        } else {
            false
        }

    /**
     * Below the layer zoom a cluster holding any inactive item is always drawn as a cluster; only
     * all-active clusters defer to the base rule.
     */
    private fun shouldRenderClusterAbove(cluster: d4.a_2<ParkingProhibition>) =
        if (allItemsActive(cluster)) {
            super.c0(cluster)
        } else {
            true
        }

    private fun isZoomingInPast(stage: MapZoomStage): Boolean {
        // Inclusive at the threshold: moving from 14.9 to 15.0 past a stage at 15.0 counts as
        // zooming in, and 15.0 back to 14.9 as zooming out.
        return previousZoom < stage.zoom && zoom >= stage.zoom
    }

    private fun isZoomingOutPast(stage: MapZoomStage): Boolean {
        return previousZoom >= stage.zoom && zoom < stage.zoom
    }

    private fun allItemsActive(cluster: d4.a_2<ParkingProhibition>): Boolean {
        val items = cluster.b()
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
            // Insets the coloured oval by 1 pixel so the white oval beneath shows as a thin ring.
            setLayerInset(1, 1, 1, 1, 1)
        }
    }

    /**
     * The cluster view, text style, background and padding are set once here, before any cluster
     * icon is generated and cached.
     */
    init {
        clusterIconGenerator.h(createClusterView(context))
        clusterIconGenerator.j(ColorResources.clusterTextAppearance)
        clusterIconGenerator.e(createClusterBackground(context))
        val padding = context.resources.getDimensionPixelSize(DimenRes.clusterPadding)
        clusterIconGenerator.g(padding, padding, padding, padding)
        a0(2)
    }
}
