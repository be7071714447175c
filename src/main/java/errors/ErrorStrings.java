/*
 * Exposes three string resource ids as static constants, so every caller shares one reference for
 * each form error.
 */
package errors;

import se.drareto.client.android.R;

/**
 * Input error texts of the registration form.
 */
public final class ErrorStrings {

    public static final int firstInputError = R.string.firstInputError;
    public static final int secondInputError = R.string.secondInputError;
    public static final int thirdInputError = R.string.thirdInputError;
}
