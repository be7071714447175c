/*
 * Binds switch_form, a LinearLayout root with a MaterialButton, a SwitchContainer and a text field
 * with its layout, into one object. inflate builds the layout detached, adds it to the parent only
 * on request, and calls bind. bind casts the root first, then looks up the four children in order,
 * and aborts at the first null with a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.drareto.client.android.base.view.SwitchContainer;

import se.drareto.client.android.R;

public final class SwitchFormBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same LinearLayout as rootView, so it can be used in place of getRoot.
   */
  @NonNull
  public final LinearLayout containerLayout;

  /**
   * Found by the id continueButton and typed as MaterialButton, so a plain Button under that id
   * would not bind as this type.
   */
  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final SwitchContainer switchContainer;

  /**
   * Found by the id textField, and inputLayout by textFieldLayout; the field names do not follow
   * the ids.
   */
  @NonNull
  public final TextInputEditText inputField;

  @NonNull
  public final TextInputLayout inputLayout;

  private SwitchFormBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull MaterialButton submitButton,
      @NonNull SwitchContainer switchContainer, @NonNull TextInputEditText inputField,
      @NonNull TextInputLayout inputLayout) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.submitButton = submitButton;
    this.switchContainer = switchContainer;
    this.inputField = inputField;
    this.inputLayout = inputLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the returned view is the inflated root that bind
    // expects.
    View root = inflater.inflate(R.layout.switch_form, parent, false);
    // Requires a non-null parent when attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchFormBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type throws ClassCastException even when all
      // children exist.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.continueButton;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.switchContainer;
      SwitchContainer switchContainer = ViewBindings.findChildViewById(rootView, id);
      if (switchContainer == null) {
        break missingId;
      }

      id = R.id.textField;
      TextInputEditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.textFieldLayout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      // The root is passed twice because rootView and containerLayout both refer to it.
      return new SwitchFormBinding(containerLayout, containerLayout, submitButton,
          switchContainer, inputField, inputLayout);
    }
    // Reports the first missing child in lookup order: submitButton, switchContainer, inputField,
    // then inputLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
