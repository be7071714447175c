/*
 * Relays R.menu.main through a public static field named main.
 */
package res;

import se.drareto.client.android.R;

/**
 * Menu resources of the main activity.
 */
public final class ResourceMenus {

    public static final int main = R.menu.main;
}
