/*
 * Binds the switch_dialog layout, a ScrollView root with a cancel button, a confirm button and a
 * MaterialSwitch. inflate creates the tree and defers to bind, which resolves the three children
 * by id in that order. bind throws NullPointerException naming the first one absent; otherwise it
 * returns a binding whose public final fields point at those views.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.materialswitch.MaterialSwitch;

import se.drareto.client.android.R;

public final class SwitchDialogBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button dialogCancelButton;

  @NonNull
  public final Button dialogConfirmButton;

  /**
   * Looked up through R.id.dialogSwitch, not an id matching the field name.
   */
  @NonNull
  public final MaterialSwitch optionSwitch;

  private SwitchDialogBinding(@NonNull ScrollView rootView, @NonNull Button dialogCancelButton,
      @NonNull Button dialogConfirmButton, @NonNull MaterialSwitch optionSwitch) {
    this.rootView = rootView;
    this.dialogCancelButton = dialogCancelButton;
    this.dialogConfirmButton = dialogConfirmButton;
    this.optionSwitch = optionSwitch;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root because attachToRoot is false; with attachToParent true, a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.switch_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchDialogBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the failed lookup. With both buttons present but dialogSwitch absent,
    // the thrown message names dialogSwitch.
    missingId: {
      id = R.id.dialogCancelButton;
      Button dialogCancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (dialogCancelButton == null) {
        break missingId;
      }

      id = R.id.dialogConfirmButton;
      Button dialogConfirmButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (dialogConfirmButton == null) {
        break missingId;
      }

      id = R.id.dialogSwitch;
      MaterialSwitch optionSwitch = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (optionSwitch == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed; a root of another class then fails
      // with ClassCastException.
      return new SwitchDialogBinding((ScrollView) rootView, dialogCancelButton, dialogConfirmButton,
          optionSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
