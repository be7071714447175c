/*
 * Re-exports R.anim IDs under fixed names; the four slide* fields slide in and out toward either
 * side.
 */
package app.resources;

import se.drareto.client.android.R;

/**
 * Animation resources. The color* names are activity transitions (BaseActivity2):
 * colorPrimary/colorBackground slide a screen in from and out to the bottom,
 * colorSecondary/colorError fade, colorOnBackground/colorAccent keep the screen below in place.
 */
public final class AnimRes {

    /**
     * colorAccent and colorOnBackground both resolve to R.anim.hold, so editing that animation
     * changes both.
     */
    public static final int colorAccent = R.anim.hold;
    public static final int colorBackground = R.anim.slide_out_bottom;
    public static final int colorError = R.anim.fade_out;
    public static final int colorOnBackground = R.anim.hold;
    public static final int colorPrimary = R.anim.slide_in_bottom;
    public static final int colorSecondary = R.anim.fade_in;
    public static final int slideInLeft = R.anim.slide_in_left;
    public static final int slideInRight = R.anim.slide_in_right;
    public static final int slideOutLeft = R.anim.slide_out_left;
    public static final int slideOutRight = R.anim.slide_out_right;
}
