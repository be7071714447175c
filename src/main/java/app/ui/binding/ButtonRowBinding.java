/*
 * Wraps the four child views of an inflated row layout so callers reach them as typed fields
 * instead of repeated lookups. Callers get an instance either from inflate, which builds the view
 * tree from the layout resource and then hands it to bind, or from bind on an existing tree. The
 * private constructor is reached only through bind, so every instance holds non-null views.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


/**
 * Holds the views of a okButton row whose root is a LinearLayout: an image, a titleText, a okButton and a
 * messageText.
 */
public final class ButtonRowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Button okButton;

  @NonNull
  public final TextView messageText;

  private ButtonRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull TextView titleText, @NonNull Button okButton, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.image = image;
    this.titleText = titleText;
    this.okButton = okButton;
    this.messageText = messageText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout params from parent
    // without adding the view, and attaching is then done explicitly. When attachToParent is true,
    // parent must be non-null, since addView is called on it.
    View root = inflater.inflate(app.resources.LayoutIds.layout_button_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonRowBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first missing
    // view for the message below.
    missingId: {
      id = app.resources.ViewIds.button_row_icon;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = app.resources.ViewIds.button_row_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = app.resources.ViewIds.button_row_button;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = app.resources.ViewIds.button_row_subtitle;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type throws ClassCastException
      // here.
      return new ButtonRowBinding((LinearLayout) rootView, image, titleText, okButton, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
