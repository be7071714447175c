/*
 * Re-exports R.color IDs under the same names, so other code refers to colours through this class.
 * The values are resource IDs, not colours; a caller still resolves them with a Context, for
 * example through ContextCompat.getColor, which picks the variant for the current configuration.
 */
package app.resources;

import se.drareto.client.android.R;

/**
 * Colour resources.
 */
public final class ColorRes {

    /**
     * BACKGROUND alone is upper case; it is still an ordinary R.color ID like the others.
     */
    public static final int BACKGROUND = R.color.BACKGROUND;
    public static final int accent = R.color.accent;
    public static final int barColorStart = R.color.barColorStart;
    public static final int clusterBackground = R.color.clusterBackground;
    public static final int date_picker_accent = R.color.date_picker_accent;
    public static final int date_picker_background = R.color.date_picker_background;
    public static final int endSeparatorColor = R.color.endSeparatorColor;
    public static final int model_icon_tint = R.color.model_icon_tint;
    public static final int navigationBarColorEnd = R.color.navigationBarColorEnd;
    public static final int newsHeaderBackground = R.color.newsHeaderBackground;
    public static final int primaryColor = R.color.primaryColor;
    public static final int pureWhite = R.color.pureWhite;
    public static final int startSeparatorColor = R.color.startSeparatorColor;
    public static final int statusBarColorEnd = R.color.statusBarColorEnd;
    public static final int systemBarColor = R.color.systemBarColor;
    public static final int systemBarTransitionColor = R.color.systemBarTransitionColor;
    public static final int textInactive = R.color.textInactive;
    public static final int textPrimary = R.color.textPrimary;
    public static final int textSecondary = R.color.textSecondary;
}
