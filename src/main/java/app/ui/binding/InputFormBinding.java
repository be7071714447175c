package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.drareto.client.android.R;

/**
 * Holds one view from the input_form layout per field; both rootView and container refer to the
 * same root LinearLayout.
 */
public final class InputFormBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatAutoCompleteTextView autoComplete;

  @NonNull
  public final TextInputLayout autoCompleteLayout;

  @NonNull
  public final TextInputEditText textField1;

  @NonNull
  public final TextInputLayout field1Layout;

  @NonNull
  public final TextInputEditText textField2;

  @NonNull
  public final TextInputLayout field2Layout;

  @NonNull
  public final FrameLayout firstSpinnerContainer;

  @NonNull
  public final Spinner firstSpinner;

  @NonNull
  public final CheckBox toggle;

  @NonNull
  public final ImageView helpIcon;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final Spinner secondSpinner;

  @NonNull
  public final FrameLayout secondSpinnerContainer;

  private InputFormBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull AppCompatAutoCompleteTextView autoComplete,
      @NonNull TextInputLayout autoCompleteLayout, @NonNull TextInputEditText textField1,
      @NonNull TextInputLayout field1Layout, @NonNull TextInputEditText textField2,
      @NonNull TextInputLayout field2Layout, @NonNull FrameLayout firstSpinnerContainer,
      @NonNull Spinner firstSpinner, @NonNull CheckBox toggle, @NonNull ImageView helpIcon,
      @NonNull Button saveButton, @NonNull Button deleteButton, @NonNull Spinner secondSpinner,
      @NonNull FrameLayout secondSpinnerContainer) {
    this.rootView = rootView;
    this.container = container;
    this.autoComplete = autoComplete;
    this.autoCompleteLayout = autoCompleteLayout;
    this.textField1 = textField1;
    this.field1Layout = field1Layout;
    this.textField2 = textField2;
    this.field2Layout = field2Layout;
    this.firstSpinnerContainer = firstSpinnerContainer;
    this.firstSpinner = firstSpinner;
    this.toggle = toggle;
    this.helpIcon = helpIcon;
    this.saveButton = saveButton;
    this.deleteButton = deleteButton;
    this.secondSpinner = secondSpinner;
    this.secondSpinnerContainer = secondSpinnerContainer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same contract as the other inflate methods: parent must be non-null when attachToParent is
   * true.
   */
  @NonNull
  public static InputFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.input_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFormBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of the wrong type fails with
      // ClassCastException before any missing-id check.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.autoComplete;
      AppCompatAutoCompleteTextView autoComplete = ViewBindings.findChildViewById(rootView, id);
      if (autoComplete == null) {
        break missingId;
      }

      id = R.id.autoCompleteLayout;
      TextInputLayout autoCompleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteLayout == null) {
        break missingId;
      }

      id = R.id.textField1;
      TextInputEditText textField1 = ViewBindings.findChildViewById(rootView, id);
      if (textField1 == null) {
        break missingId;
      }

      id = R.id.field1Layout;
      TextInputLayout field1Layout = ViewBindings.findChildViewById(rootView, id);
      if (field1Layout == null) {
        break missingId;
      }

      id = R.id.textField2;
      TextInputEditText textField2 = ViewBindings.findChildViewById(rootView, id);
      if (textField2 == null) {
        break missingId;
      }

      id = R.id.field2Layout;
      TextInputLayout field2Layout = ViewBindings.findChildViewById(rootView, id);
      if (field2Layout == null) {
        break missingId;
      }

      id = R.id.firstSpinnerContainer;
      FrameLayout firstSpinnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstSpinnerContainer == null) {
        break missingId;
      }

      id = R.id.firstSpinner;
      Spinner firstSpinner = ViewBindings.findChildViewById(rootView, id);
      if (firstSpinner == null) {
        break missingId;
      }

      id = R.id.toggle;
      CheckBox toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.helpIcon;
      ImageView helpIcon = ViewBindings.findChildViewById(rootView, id);
      if (helpIcon == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.secondSpinner;
      Spinner secondSpinner = ViewBindings.findChildViewById(rootView, id);
      if (secondSpinner == null) {
        break missingId;
      }

      id = R.id.secondSpinnerContainer;
      FrameLayout secondSpinnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondSpinnerContainer == null) {
        break missingId;
      }

      // container is passed twice because the layout root doubles as the container field; both
      // names refer to one view.
      return new InputFormBinding(container, container, autoComplete, autoCompleteLayout,
          textField1, field1Layout, textField2, field2Layout, firstSpinnerContainer, firstSpinner,
          toggle, helpIcon, saveButton, deleteButton, secondSpinner, secondSpinnerContainer);
    }
    // id still holds whichever lookup failed, so the message names the first missing view in
    // lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
