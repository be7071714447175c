/*
 * Relays R.string.newsTitle through a public static field of that name.
 */
package res;

import se.drareto.client.android.R;

/**
 * String resources of the main activity.
 */
public final class ResourceStrings {

    public static final int newsTitle = R.string.newsTitle;
}
