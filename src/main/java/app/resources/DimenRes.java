/*
 * Re-exports R.dimen IDs for insets, padding, spacing, line and stroke widths and the vehicle icon
 * size. They are IDs, not pixel values; callers convert them through Resources, for example
 * getDimensionPixelSize, which resolves the value for the current screen density.
 */
package app.resources;

import se.drareto.client.android.R;

/**
 * Dimension resources.
 */
public final class DimenRes {

    public static final int baseInset = R.dimen.baseInset;
    public static final int clusterPadding = R.dimen.clusterPadding;
    public static final int edgeInset = R.dimen.edgeInset;
    public static final int fillStrokeWidth = R.dimen.fillStrokeWidth;
    public static final int lineWidth = R.dimen.lineWidth;
    /**
     * The selected widths are separate resources, so changing lineWidth or fillStrokeWidth leaves
     * selectedLineWidth and selectedFillStrokeWidth as they are.
     */
    public static final int selectedFillStrokeWidth = R.dimen.selectedFillStrokeWidth;
    public static final int selectedLineWidth = R.dimen.selectedLineWidth;
    public static final int splitButtonHorizontalPadding = R.dimen.splitButtonHorizontalPadding;
    public static final int splitButtonVerticalPadding = R.dimen.splitButtonVerticalPadding;
    public static final int switch_bottom_margin = R.dimen.switch_bottom_margin;
    public static final int vehicleIconSize = R.dimen.vehicleIconSize;
    public static final int vehicle_color_spacing = R.dimen.vehicle_color_spacing;
    public static final int vehicle_model_spacing = R.dimen.vehicle_model_spacing;
    public static final int viewPadding = R.dimen.viewPadding;
}
