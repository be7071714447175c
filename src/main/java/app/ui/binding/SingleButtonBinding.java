/*
 * Binds a LinearLayout root holding one Button, found by id, into a two-field object; only bind is
 * offered, so the caller must supply a view that is already inflated.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import se.drareto.client.android.R;

public final class SingleButtonBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button moreDetailsButton;

  /**
   * Private; bind is the only caller and passes the button only after it is found.
   */
  private SingleButtonBinding(@NonNull LinearLayout rootView, @NonNull Button moreDetailsButton) {
    this.rootView = rootView;
    this.moreDetailsButton = moreDetailsButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is actionButton although the field is named moreDetailsButton.
      id = R.id.actionButton;
      Button moreDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (moreDetailsButton == null) {
        break missingId;
      }

      // The cast runs after the lookup, so a non-LinearLayout root throws ClassCastException only
      // once the button has been found.
      return new SingleButtonBinding((LinearLayout) rootView, moreDetailsButton);
    }
    // Names actionButton when the moreDetailsButton is absent from the given root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
