package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import views.ViewFinder;

/**
 * Holds the views of a button row whose root is a LinearLayout: an icon, a title, a button and a
 * subtitle.
 */
public final class ButtonRowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView subtitle;

  private ButtonRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView title, @NonNull Button button, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.button = button;
    this.subtitle = subtitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and is added only when attachToParent is true, so a caller can
    // add it later itself.
    View root = inflater.inflate(app.resources.LayoutIds.layout_button_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonRowBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with id still set to its ID, and the failure below reports that
    // name.
    missingId: {
      id = app.resources.ViewIds.button_row_icon;
      ImageView icon = ViewFinder.findView(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = app.resources.ViewIds.button_row_title;
      TextView title = ViewFinder.findView(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = app.resources.ViewIds.button_row_button;
      Button button = ViewFinder.findView(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = app.resources.ViewIds.button_row_subtitle;
      TextView subtitle = ViewFinder.findView(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The cast assumes rootView is the LinearLayout root of this layout, which holds for the
      // inflate method above.
      return new ButtonRowBinding((LinearLayout) rootView, icon, title, button, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
