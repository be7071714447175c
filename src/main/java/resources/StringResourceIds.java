/*
 * Relays the single R.string.favoriteSettingsTitle id through a public static field.
 */
package resources;

import se.drareto.client.android.R;

/**
 * String resources of the favorite settings.
 */
public final class StringResourceIds {

    public static final int favoriteSettingsTitle = R.string.favoriteSettingsTitle;
}
