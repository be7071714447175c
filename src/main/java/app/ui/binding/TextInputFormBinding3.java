/*
 * Binds a form layout, rooted at a LinearLayout, holding a title TextView and two matching groups,
 * each made of a TextInputEditText, its TextInputLayout and a Button. inflate builds the tree from
 * LayoutIds.textInputForm3 and passes the root to bind. bind looks up seven IDs in order and
 * either returns a binding with every field set or throws, naming the first missing ID.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class TextInputFormBinding3 {
  /**
   * Returned through getRoot. bind casts the given root to LinearLayout, so a root of another
   * class fails with ClassCastException.
   */
  private final LinearLayout rootView;

  public final Button firstButton;

  public final TextInputEditText firstInput;

  public final TextInputLayout firstInputLayout;

  public final Button secondButton;

  public final TextInputEditText secondInput;

  public final TextInputLayout secondInputLayout;

  public final TextView titleView;

  /**
   * Parameters are in lookup order (title, then input, input layout and button for the first
   * group, then the same three for the second), which differs from the field order. Swapping the
   * two inputs or the two buttons would still compile.
   */
  private TextInputFormBinding3(LinearLayout rootView, TextView titleView,
      TextInputEditText firstInput, TextInputLayout firstInputLayout, Button firstButton,
      TextInputEditText secondInput, TextInputLayout secondInputLayout, Button secondButton) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.firstInput = firstInput;
    this.firstInputLayout = firstInputLayout;
    this.secondButton = secondButton;
    this.secondInput = secondInput;
    this.secondInputLayout = secondInputLayout;
    this.titleView = titleView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static TextInputFormBinding3 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching. With attachToParent true, a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(LayoutIds.textInputForm3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TextInputFormBinding3 bind(View rootView) {
    int id;
    // Leaving this block by break skips the constructor call, and id then holds the failed
    // lookup's ID. For example, if textInputFormFirstButton is missing, title, first input and
    // first input layout are found, and the message names that button's ID.
    missingId: {
      id = ViewIds.textInputFormTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The edit text is looked up before its layout. If both are missing, the input's ID is the
      // one reported.
      id = ViewIds.textInputFormFirstInput;
      TextInputEditText firstInput = ViewBindings.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = ViewIds.textInputFormFirstInputLayout;
      TextInputLayout firstInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstInputLayout == null) {
        break missingId;
      }

      id = ViewIds.textInputFormFirstButton;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      // The second group is searched only after the whole first group has been found.
      id = ViewIds.textInputFormSecondInput;
      TextInputEditText secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = ViewIds.textInputFormSecondInputLayout;
      TextInputLayout secondInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondInputLayout == null) {
        break missingId;
      }

      id = ViewIds.textInputFormSecondButton;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null.
      return new TextInputFormBinding3((LinearLayout) rootView, titleView, firstInput, firstInputLayout, firstButton, secondInput, secondInputLayout, secondButton);
    }
    // Turns the failing numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
