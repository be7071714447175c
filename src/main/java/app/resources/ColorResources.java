/*
 * Gathers R.color and R.style IDs in one place: three system and navigation bar colours, two
 * progress indicator styles and the text appearances for country names, country titles, clusters
 * and payment methods.
 */
package app.resources;

import se.drareto.client.android.R;

/**
 * System bar colours, and the styles of spinners and texts.
 */
public final class ColorResources {

    public static final int NAVIGATION_BAR_COLOR = R.color.NAVIGATION_BAR_COLOR;
    public static final int PROGRESS_INDICATOR_STYLE = R.style.Widget_Drareto_ProgressIndicator;
    public static final int SYSTEM_BAR_COLOR = R.color.SYSTEM_BAR_COLOR;
    public static final int SYSTEM_BAR_L_COLOR = R.color.SYSTEM_BAR_L_COLOR;
    /**
     * b and c point at the alternate and plain country-name text appearances, and d and e at the
     * alternate and plain country-title ones.
     */
    public static final int b = R.style.TextAppearance_Drareto_Country_Name_Alternate;
    public static final int c = R.style.TextAppearance_Drareto_Country_Name;
    public static final int clusterTextAppearance = R.style.TextAppearance_Drareto_Cluster;
    public static final int d = R.style.TextAppearance_Drareto_Country_Title_Alternate;
    public static final int e = R.style.TextAppearance_Drareto_Country_Title;
    public static final int progressStyle = R.style.Widget_Drareto_ProgressIndicator_Button;
    public static final int textAppearanceLong = R.style.TextAppearance_Drareto_PaymentMethod_Long;
    public static final int textAppearanceShort =
            R.style.TextAppearance_Drareto_PaymentMethod_Short;
}
