/*
 * Inflates view_success directly into a parent and binds the SuccessLayout found under the id
 * contentLayout. The view given to bind, which inflate sets to the parent, becomes rootView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import se.drareto.client.android.base.view.SuccessLayout;

import se.drareto.client.android.R;

public final class SuccessLayoutBinding {
  /**
   * Holds whatever view bind was given; after inflate that is the parent, not a view created from
   * view_success.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final SuccessLayout successLayout;

  private SuccessLayoutBinding(@NonNull View rootView, @NonNull SuccessLayout successLayout) {
    this.rootView = rootView;
    this.successLayout = successLayout;
  }

  @NonNull
  public static SuccessLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so this check makes a null parent fail before any
    // inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent and returns parent; bind is
    // therefore run against parent, and the lookup searches everything under it.
    inflater.inflate(R.layout.view_success, parent);
    return bind(parent);
  }

  @NonNull
  public static SuccessLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field name successLayout differs from the id contentLayout it is found by.
      id = R.id.contentLayout;
      SuccessLayout successLayout = ViewBindings.findChildViewById(rootView, id);
      if (successLayout == null) {
        break missingId;
      }

      return new SuccessLayoutBinding(rootView, successLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
