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
 * Holds the zone_form views; output is a nested binding for an included layout, not a plain view.
 */
public final class ZoneFormBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextInputEditText input;

  @NonNull
  public final RelativeImageBinding output;

  @NonNull
  public final TextInputLayout searchLayout;

  @NonNull
  public final ImageView searchOptions;

  @NonNull
  public final CircularProgressIndicator searchProgress;

  @NonNull
  public final ZoneHeaderLayout zoneHeader;

  private ZoneFormBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull LinearLayout container, @NonNull TextInputEditText input,
      @NonNull RelativeImageBinding output, @NonNull TextInputLayout searchLayout,
      @NonNull ImageView searchOptions, @NonNull CircularProgressIndicator searchProgress,
      @NonNull ZoneHeaderLayout zoneHeader) {
    this.rootView = rootView;
    this.button = button;
    this.container = container;
    this.input = input;
    this.output = output;
    this.searchLayout = searchLayout;
    this.searchOptions = searchOptions;
    this.searchProgress = searchProgress;
    this.zoneHeader = zoneHeader;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false.
   */
  @NonNull
  public static ZoneFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.zone_form, parent, false);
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
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.input;
      TextInputEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.output;
      // Looked up as a plain View because the included layout is bound on its own in the next
      // step.
      View output = ViewBindings.findChildViewById(rootView, id);
      if (output == null) {
        break missingId;
      }
      // Nested bind throws its own missing-view error for views inside the include, which bypasses
      // this method's message.
      RelativeImageBinding binding_output = RelativeImageBinding.bind(output);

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

      // The field searchProgress is found by id progressIndicator; a rename in the layout must
      // change this id.
      id = R.id.progressIndicator;
      CircularProgressIndicator searchProgress = ViewBindings.findChildViewById(rootView, id);
      if (searchProgress == null) {
        break missingId;
      }

      id = R.id.zoneHeader;
      ZoneHeaderLayout zoneHeader = ViewBindings.findChildViewById(rootView, id);
      if (zoneHeader == null) {
        break missingId;
      }

      return new ZoneFormBinding((LinearLayout) rootView, button, container, input, binding_output,
          searchLayout, searchOptions, searchProgress, zoneHeader);
    }
    // Reports the first missing top-level view; views missing inside output are reported by the
    // nested bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
