/*
 * Relays R.array.newsItems through a public static field of the same name.
 */
package res;

import se.drareto.client.android.R;

/**
 * Array resources of the main activity.
 */
public final class ResourceArrays {

    public static final int newsItems = R.array.newsItems;
}
