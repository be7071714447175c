/*
 * Binds fragment_swipe_pager, a RelativeLayout root holding a SwipeConfigurableViewPager and a
 * CircularProgressIndicator, into one object. inflate builds the layout detached and adds it to
 * the parent only on request. bind looks up both children, stopping at the first null with a
 * NullPointerException naming that id, and then casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import se.drareto.client.android.base.view.SwipeConfigurableViewPager;

import se.drareto.client.android.R;

public final class SwipePagerBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by the id swipe_view; the field name and the id differ.
   */
  @NonNull
  public final SwipeConfigurableViewPager pager;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  /**
   * The same RelativeLayout as rootView; bind passes one cast root for both.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  private SwipePagerBinding(@NonNull RelativeLayout rootView,
      @NonNull SwipeConfigurableViewPager pager,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.pager = pager;
    this.progressIndicator = progressIndicator;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the call return the inflated root for bind instead of the parent; a non-null
    // parent still supplies the layout params.
    View root = inflater.inflate(R.layout.fragment_swipe_pager, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipePagerBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.swipe_view;
      SwipeConfigurableViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // The cast follows both lookups, so a missing child is reported before a root of the wrong
      // type would throw ClassCastException.
      RelativeLayout rootLayout = (RelativeLayout) rootView;
      return new SwipePagerBinding(rootLayout, pager, progressIndicator, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
