/*
 * Wraps the views of the input_form layout in one object, so callers reach each view through a
 * final field instead of repeated lookups. inflate builds the layout without attaching it, adds it
 * to a parent only on request, and hands the root to bind. bind casts the root to LinearLayout,
 * then fetches fourteen child views by id in a fixed order. The first lookup that returns null
 * ends the chain and becomes a NullPointerException naming that id, so a binding is only built
 * when every field is set.
 */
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
 * Holds one view from the input_form layout per field; both rootView and contentLayout refer to the
 * same root LinearLayout.
 */
public final class InputFormBinding {
  /**
   * Private and reachable only through getRoot; it holds the same object as contentLayout, so the
   * two can be used interchangeably.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AppCompatAutoCompleteTextView autoCompleteField;

  /**
   * Found by the id autoCompleteLayout rather than by an id matching the field name, so renaming
   * that id in the layout means changing the lookup in bind.
   */
  @NonNull
  public final TextInputLayout thirdInputLayout;

  @NonNull
  public final TextInputEditText firstInput;

  @NonNull
  public final TextInputLayout firstInputLayout;

  @NonNull
  public final TextInputEditText secondInput;

  @NonNull
  public final TextInputLayout secondInputLayout;

  /**
   * Found by the id firstSpinnerContainer; the field name and the id differ.
   */
  @NonNull
  public final FrameLayout pickerContainer;

  @NonNull
  public final Spinner firstSpinner;

  /**
   * Found by the id toggle, not by a name containing agree.
   */
  @NonNull
  public final CheckBox agreeCheckBox;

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

  /**
   * Private, so instances come only from bind, which calls this only after every view has been
   * checked as non-null.
   */
  private InputFormBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull AppCompatAutoCompleteTextView autoCompleteField,
      @NonNull TextInputLayout thirdInputLayout, @NonNull TextInputEditText firstInput,
      @NonNull TextInputLayout firstInputLayout, @NonNull TextInputEditText secondInput,
      @NonNull TextInputLayout secondInputLayout, @NonNull FrameLayout pickerContainer,
      @NonNull Spinner firstSpinner, @NonNull CheckBox agreeCheckBox, @NonNull ImageView helpIcon,
      @NonNull Button saveButton, @NonNull Button deleteButton, @NonNull Spinner secondSpinner,
      @NonNull FrameLayout secondSpinnerContainer) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.autoCompleteField = autoCompleteField;
    this.thirdInputLayout = thirdInputLayout;
    this.firstInput = firstInput;
    this.firstInputLayout = firstInputLayout;
    this.secondInput = secondInput;
    this.secondInputLayout = secondInputLayout;
    this.pickerContainer = pickerContainer;
    this.firstSpinner = firstSpinner;
    this.agreeCheckBox = agreeCheckBox;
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

  @NonNull
  public static InputFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, while a non-null parent still supplies
    // layout params for the root; this way the call returns the inflated root and not the parent,
    // which is what bind needs.
    View root = inflater.inflate(R.layout.input_form, parent, false);
    // Attaching is done by hand, so attachToParent set to true with a null parent throws
    // NullPointerException at addView; parent may be null only when attachToParent is false.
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
      // The cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException instead of a missing-id error.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.autoComplete;
      // findChildViewById searches the views under rootView; a null result means no view with this
      // id of the expected kind was found there.
      AppCompatAutoCompleteTextView autoCompleteField = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteField == null) {
        break missingId;
      }

      id = R.id.autoCompleteLayout;
      TextInputLayout thirdInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdInputLayout == null) {
        break missingId;
      }

      // Lookup order decides the error: if textField1 and saveButton were both absent, the chain
      // breaks here and the message names textField1, while saveButton is never checked.
      id = R.id.textField1;
      TextInputEditText firstInput = ViewBindings.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = R.id.field1Layout;
      TextInputLayout firstInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstInputLayout == null) {
        break missingId;
      }

      id = R.id.textField2;
      TextInputEditText secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = R.id.field2Layout;
      TextInputLayout secondInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondInputLayout == null) {
        break missingId;
      }

      id = R.id.firstSpinnerContainer;
      FrameLayout pickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (pickerContainer == null) {
        break missingId;
      }

      id = R.id.firstSpinner;
      Spinner firstSpinner = ViewBindings.findChildViewById(rootView, id);
      if (firstSpinner == null) {
        break missingId;
      }

      id = R.id.toggle;
      CheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckBox == null) {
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

      // contentLayout is passed twice because the layout root doubles as the contentLayout field; both
      // names refer to one view.
      return new InputFormBinding(contentLayout, contentLayout, autoCompleteField, thirdInputLayout,
          firstInput, firstInputLayout, secondInput, secondInputLayout, pickerContainer, firstSpinner,
          agreeCheckBox, helpIcon, saveButton, deleteButton, secondSpinner, secondSpinnerContainer);
    }
    // This line is reached only through a break, so id always holds the lookup that failed;
    // getResourceName turns that int into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
