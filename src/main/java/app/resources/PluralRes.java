/*
 * Holds the plurals ID for spots, to be resolved with a count through getQuantityString.
 */
package app.resources;

import se.drareto.client.android.R;

/**
 * Plural resources.
 */
public final class PluralRes {

    public static final int spots = R.plurals.spots;
}
