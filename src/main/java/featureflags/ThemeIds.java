/*
 * Holds one theme resource id, assigned once in a static initializer.
 */
package featureflags;

public final class ThemeIds {

    public static final int themeResId;

    static {
        themeResId = 2132082689;
    }
}
