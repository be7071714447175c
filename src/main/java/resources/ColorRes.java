/*
 * Relays thirteen R.color ids as public static fields that keep the resource names, listed in
 * alphabetical order.
 */
package resources;

import se.drareto.client.android.R;

/**
 * Colour resources of the fees and of the zone shapes on the map.
 */
public final class ColorRes {

    public static final int activeFee = R.color.activeFee;
    /**
     * Zone colours come in an ev family and a parking family. Each has fill, fill stroke and line
     * ids in a plain and a selected form, and activeFee is the only colour outside them.
     */
    public static final int evChargingLineColor = R.color.evChargingLineColor;
    public static final int evFillColor = R.color.evFillColor;
    public static final int evFillStrokeColor = R.color.evFillStrokeColor;
    public static final int evSelectedFillColor = R.color.evSelectedFillColor;
    public static final int evSelectedFillStrokeColor = R.color.evSelectedFillStrokeColor;
    public static final int evSelectedLineColor = R.color.evSelectedLineColor;
    public static final int parkingFillColor = R.color.parkingFillColor;
    public static final int parkingFillStrokeColor = R.color.parkingFillStrokeColor;
    public static final int parkingLineColor = R.color.parkingLineColor;
    public static final int parkingSelectedFillColor = R.color.parkingSelectedFillColor;
    public static final int parkingSelectedFillStrokeColor = R.color.parkingSelectedFillStrokeColor;
    public static final int parkingSelectedLineColor = R.color.parkingSelectedLineColor;
}
