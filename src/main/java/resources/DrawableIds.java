/*
 * Relays five R.drawable ids; the field names are camelCase forms of the snake_case resource
 * names, such as firstStepIcon for first_step_icon.
 */
package resources;

import se.drareto.client.android.R;

/**
 * Drawable resources of the form steps and lists.
 */
public final class DrawableIds {

    public static final int firstStepIcon = R.drawable.first_step_icon;
    public static final int lastStepIcon = R.drawable.last_step_icon;
    public static final int listDivider = R.drawable.list_divider;
    public static final int loadingStepIcon = R.drawable.loading_step_icon;
    public static final int nextStepIcon = R.drawable.next_step_icon;
}
