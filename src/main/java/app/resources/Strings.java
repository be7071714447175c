/*
 * Re-exports four R.string IDs: a recognition title, a parking end-time format, and
 * sylaTroDateFormat and sylaTroNoEndTime.
 */
package app.resources;

import se.drareto.client.android.R;

/**
 * String resources of the parking list and camera parking.
 */
public final class Strings {

    public static final int automaticNumberPlateRecognitionTitle =
            R.string.automaticNumberPlateRecognitionTitle;
    public static final int parkingEndTimeFormat = R.string.parkingEndTimeFormat;
    public static final int sylaTroDateFormat = R.string.sylaTroDateFormat;
    public static final int sylaTroNoEndTime = R.string.sylaTroNoEndTime;
}
