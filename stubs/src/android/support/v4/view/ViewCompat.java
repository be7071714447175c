// Stand-in for the old support library's ViewCompat, with the calls SlidingUpPanelLayout 3.4.0 makes.
package android.support.v4.view;

import android.view.View;

/**
 * Unlike the support library's ViewCompat, only these four methods exist.
 */
public final class ViewCompat {
    private ViewCompat() {}

    public static boolean canScrollHorizontally(View view, int direction) { return view.canScrollHorizontally(direction); }
    public static boolean canScrollVertically(View view, int direction) { return view.canScrollVertically(direction); }
    public static void postInvalidateOnAnimation(View view) { view.postInvalidateOnAnimation(); }
    public static void setTranslationY(View view, float translationY) { view.setTranslationY(translationY); }
}
