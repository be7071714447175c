// Stand-in for the old support library's RecyclerView, which SlidingUpPanelLayout 3.4.0 only tests
// scrollable views against (the app's lists are AndroidX RecyclerViews, never this one).
package android.support.v7.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Abstract, unlike the support library's RecyclerView.
 */
public abstract class RecyclerView extends ViewGroup {
    public RecyclerView(Context context) {
        super(context);
    }
}
