/*
 * Re-exports the single R.drawable ID for the warning icon.
 */
package app.resources;

import se.drareto.client.android.R;

/**
 * Drawable resources.
 */
public final class DrawableIds {

    public static final int warningIcon = R.drawable.warning_icon;
}
