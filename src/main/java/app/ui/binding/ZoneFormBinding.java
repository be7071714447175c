/*
 * Binds zone_form, a LinearLayout root, to one object holding seven child views and one nested
 * binding. inflate builds the layout detached, adds it to the parent only on request, and calls
 * bind. bind looks up each id in a fixed order and stops at the first null with a
 * NullPointerException naming that id. For the id output, the found view is handed to
 * RelativeImageBinding.bind, and the result is stored in place of the view itself. The root is
 * cast only when the binding is built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.drareto.client.android.base.view.parking.ZoneHeaderLayout;

import se.drareto.client.android.R;

/**
 * Holds the zone_form views; zoneBinding is a nested binding for an included layout, not a plain view.
 */
public final class ZoneFormBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the id button; the field name does not follow the id.
   */
  @NonNull
  public final Button actionButton;

  /**
   * Found by the id container.
   */
  @NonNull
  public final LinearLayout addFavoriteContentLayout;

  /**
   * Found by the id input.
   */
  @NonNull
  public final TextInputEditText addFavoriteEditText;

  /**
   * Built from the view with the id output.
   */
  @NonNull
  public final RelativeImageBinding zoneBinding;

  @NonNull
  public final TextInputLayout searchLayout;

  @NonNull
  public final ImageView searchOptions;

  @NonNull
  public final CircularProgressIndicator loadingProgress;

  @NonNull
  public final ZoneHeaderLayout zoneHeader;

  private ZoneFormBinding(@NonNull LinearLayout rootView, @NonNull Button actionButton,
      @NonNull LinearLayout addFavoriteContentLayout, @NonNull TextInputEditText addFavoriteEditText,
      @NonNull RelativeImageBinding zoneBinding, @NonNull TextInputLayout searchLayout,
      @NonNull ImageView searchOptions, @NonNull CircularProgressIndicator loadingProgress,
      @NonNull ZoneHeaderLayout zoneHeader) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.addFavoriteContentLayout = addFavoriteContentLayout;
    this.addFavoriteEditText = addFavoriteEditText;
    this.zoneBinding = zoneBinding;
    this.searchLayout = searchLayout;
    this.searchOptions = searchOptions;
    this.loadingProgress = loadingProgress;
    this.zoneHeader = zoneHeader;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the inflated root for bind instead of the parent, while a non-null parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.zone_form, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneFormBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    missingId: {
      // Lookups stop at the first null: if both container and zoneHeader were absent, the message
      // names container.
      id = R.id.button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout addFavoriteContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (addFavoriteContentLayout == null) {
        break missingId;
      }

      id = R.id.input;
      TextInputEditText addFavoriteEditText = ViewBindings.findChildViewById(rootView, id);
      if (addFavoriteEditText == null) {
        break missingId;
      }

      id = R.id.output;
      // This local holds the raw view found for output, not a binding; the binding object is
      // binding_output.
      View zoneBinding = ViewBindings.findChildViewById(rootView, id);
      if (zoneBinding == null) {
        break missingId;
      }
      // The nested bind runs before searchLayout is looked up, so it is called even when a later
      // top-level view turns out to be absent.
      RelativeImageBinding binding_output = RelativeImageBinding.bind(zoneBinding);

      id = R.id.searchLayout;
      TextInputLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.searchOptions;
      ImageView searchOptions = ViewBindings.findChildViewById(rootView, id);
      if (searchOptions == null) {
        break missingId;
      }

      // The field loadingProgress is found by id progressIndicator; a rename in the layout must
      // change this id.
      id = R.id.progressIndicator;
      CircularProgressIndicator loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      // This is the last lookup; a null here reports zoneHeader only after every earlier view has
      // been found.
      id = R.id.zoneHeader;
      ZoneHeaderLayout zoneHeader = ViewBindings.findChildViewById(rootView, id);
      if (zoneHeader == null) {
        break missingId;
      }

      // binding_output fills the zoneBinding field, and the LinearLayout cast runs only after all
      // lookups, so a missing view is reported before a wrong root type.
      return new ZoneFormBinding((LinearLayout) rootView, actionButton, addFavoriteContentLayout, addFavoriteEditText, binding_output,
          searchLayout, searchOptions, loadingProgress, zoneHeader);
    }
    // Reports the first missing top-level view; views missing inside zoneBinding are reported by the
    // nested bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
