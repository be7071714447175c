/*
 * Binds a merge-style layout with a LinearLayout container, an icon, a circular progress indicator
 * and a SwitchPreferenceLayout, whose views are placed directly into a caller's parent. inflate
 * adds them to parent and binds parent itself, so the stored root is that parent. bind checks the
 * four ids in turn and throws, naming the first missing one, instead of returning a partial
 * binding.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import se.drareto.client.android.base.view.SwitchPreferenceLayout;

public final class SwitchPreferenceBinding {
  /**
   * Stored as a plain View with no getter, since the root is whichever view bind was given, which
   * is the parent when called from inflate.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final SwitchPreferenceLayout switchPreference;

  private SwitchPreferenceBinding(@NonNull View rootView, @NonNull LinearLayout container,
      @NonNull ImageView icon, @NonNull CircularProgressIndicator progressIndicator,
      @NonNull SwitchPreferenceLayout switchPreference) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.progressIndicator = progressIndicator;
    this.switchPreference = switchPreference;
  }

  @NonNull
  public static SwitchPreferenceBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup keeps the failing id available after break, so the exception
    // reports the exact view that is absent.
    missingId: {
      id = app.resources.ViewIds.switch_preference_container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = app.resources.ViewIds.switch_preference_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = app.resources.ViewIds.switch_preference_progress;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = app.resources.ViewIds.switch_preference_switch;
      SwitchPreferenceLayout switchPreference = ViewBindings.findChildViewById(rootView, id);
      if (switchPreference == null) {
        break missingId;
      }

      return new SwitchPreferenceBinding(rootView, container, icon, progressIndicator, switchPreference);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  // The layout's views are inflated straight into the parent, which then serves as root.
  @NonNull
  public static SwitchPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation gives no runtime check, so this explicit test turns a null parent into an
    // exception naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(app.resources.LayoutIds.layout_switch_preference, parent);
    // Binding the parent works because findChildViewById searches parent's children, where the
    // inflated views now are.
    return bind(parent);
  }
}
