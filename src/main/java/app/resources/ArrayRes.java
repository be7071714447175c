/*
 * Re-exports the R.array IDs for the legal texts and news images.
 */
package app.resources;

import se.drareto.client.android.R;

/**
 * Array resources.
 */
public final class ArrayRes {

    public static final int legalTexts = R.array.legalTexts;
    public static final int newsImages = R.array.newsImages;
}
