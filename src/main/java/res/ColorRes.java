/*
 * Holds five R.color ids in public static int fields named like the colours; the class only relays
 * them and adds no behaviour.
 */
package res;

import se.drareto.client.android.R;

/**
 * Colour resources of the tab badge and the form step indicator.
 */
public final class ColorRes {

    public static final int badgeDefault = R.color.badgeDefault;
    public static final int badgeHighlight = R.color.badgeHighlight;
    public static final int badgeText = R.color.badgeText;
    public static final int formStepActive = R.color.formStepActive;
    public static final int formStepInactive = R.color.formStepInactive;
}
