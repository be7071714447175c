/*
 * This class sits in R's own package, so it uses R without an import.
 */
package se.drareto.client.android;

/**
 * Styleables of the project's own views, under the names the views read.
 */
public final class StyleableAttrs {
    public static final int[] SwitchPreferenceLayout = R.styleable.SwitchPreferenceLayout;
}
