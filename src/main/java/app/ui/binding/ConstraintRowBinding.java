/*
 * Holds typed references to the views of one constraint row layout. inflate builds the view tree
 * from LayoutIds.constraintRow and passes its root to bind. bind looks up the content LinearLayout
 * and the label TextView under that root and returns a binding; if either is missing it throws,
 * naming the first ID that could not be found.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ConstraintRowBinding {
  /**
   * Private and returned only through getRoot. bind casts whatever root it receives to
   * ConstraintLayout, so a root of another class fails with ClassCastException.
   */
  private final ConstraintLayout rootView;

  public final LinearLayout contentLayout;

  public final TextView labelView;

  private ConstraintRowBinding(ConstraintLayout rootView, LinearLayout contentLayout,
      TextView labelView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.labelView = labelView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ConstraintRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false so that parent only supplies layout parameters. Attaching
    // is done by addView below, so attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(LayoutIds.constraintRow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConstraintRowBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so a null result breaks out with id still naming the missing
    // view. For example, if the content layout is found but the label is not, the message names
    // constraintRowLabel.
    missingId: {
      id = ViewIds.constraintRowContent;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.constraintRowLabel;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      return new ConstraintRowBinding((ConstraintLayout) rootView, contentLayout, labelView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
