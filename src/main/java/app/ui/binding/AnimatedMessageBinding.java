/*
 * Wraps a constraint-layout root and its two required child views so callers reach them as typed
 * fields instead of looking them up by id. inflate builds the view tree, optionally adds it to the
 * given parent, then hands the root to bind. bind looks up each child by id and, if any is absent,
 * throws with that id's resource name.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ViewIds;
import app.resources.LayoutIds;

/**
 * View binding for {@code layout/animated_message.xml}.
 */
public final class AnimatedMessageBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView title;

  private AnimatedMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnimatedMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the returned view is the layout root itself, not the
    // parent; attaching is done separately just below.
    View root = inflater.inflate(LayoutIds.animated_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnimatedMessageBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break out with id still holding the id that was
    // not found, so the error message below names exactly that view.
    missingId: {
      id = ViewIds.message_container;
      LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.message_text;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with a class cast error.
      return new AnimatedMessageBinding((ConstraintLayout) rootView, container, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
