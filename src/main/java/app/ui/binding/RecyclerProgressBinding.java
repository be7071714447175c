/*
 * Gives typed access to a layout rooted at a RelativeLayout that holds a frame container, a title,
 * a circular progress indicator and a RecyclerView. inflate creates the tree from the layout
 * resource, optionally attaches it to parent, and passes the new root to bind. bind checks that
 * all four child views exist before building the binding, so every instance holds non-null views.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;


public final class RecyclerProgressBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView title;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final RecyclerView list;

  private RecyclerProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout container, @NonNull TextView title,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.container = container;
    this.title = title;
    this.progressIndicator = progressIndicator;
    this.list = list;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerProgressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so layout params come from parent, while attachment is left to the
    // explicit addView below, which runs only when attachToParent is true.
    View root = inflater.inflate(app.resources.LayoutIds.layout_recycler_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerProgressBinding bind(@NonNull View rootView) {
    int id;
    // If any lookup returns null, the block is left early and id still holds that view's id, which
    // is turned into a resource name for the exception text.
    missingId: {
      id = app.resources.ViewIds.recycler_progress_container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = app.resources.ViewIds.recycler_progress_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = app.resources.ViewIds.recycler_progress_indicator;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = app.resources.ViewIds.recycler_progress_list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // bind must receive a RelativeLayout root; any other root type fails this cast with
      // ClassCastException.
      return new RecyclerProgressBinding((RelativeLayout) rootView, container, title,
          progressIndicator, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
