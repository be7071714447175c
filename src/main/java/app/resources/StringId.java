/*
 * Re-exports the R.string IDs for a confirm label, a parking label and the long-term and
 * short-term titles.
 */
package app.resources;

import se.drareto.client.android.R;

/**
 * String resources of the parking zone details.
 */
public final class StringId {

    public static final int confirm = R.string.confirm;
    public static final int parking = R.string.parking;
    public static final int title_long_term = R.string.title_long_term;
    public static final int title_short_term = R.string.title_short_term;
}
