package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.drareto.client.android.R;

/**
 * Holds the text_entry views; field names differ from their ids, since textField comes from
 * entryField and textFieldLayout from entryFieldLayout.
 */
public final class TextEntryBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText textField;

  @NonNull
  public final TextInputLayout textFieldLayout;

  @NonNull
  public final TextView text;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button textButton;

  private TextEntryBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText textField,
      @NonNull TextInputLayout textFieldLayout, @NonNull TextView text,
      @NonNull Button negativeButton, @NonNull Button textButton) {
    this.rootView = rootView;
    this.textField = textField;
    this.textFieldLayout = textFieldLayout;
    this.text = text;
    this.negativeButton = negativeButton;
    this.textButton = textButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same inflate contract: detached inflation, then manual attach, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.text_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextEntryBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    missingId: {
      // Field names and ids differ here, so renaming the id in the layout means changing this
      // constant, not the field name.
      id = R.id.entryField;
      TextInputEditText textField = ViewBindings.findChildViewById(rootView, id);
      if (textField == null) {
        break missingId;
      }

      id = R.id.entryFieldLayout;
      TextInputLayout textFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (textFieldLayout == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.textButton;
      Button textButton = ViewBindings.findChildViewById(rootView, id);
      if (textButton == null) {
        break missingId;
      }

      // The cast runs only after every child is found, so missing-view errors take precedence over
      // a wrong root type.
      return new TextEntryBinding((LinearLayout) rootView, textField, textFieldLayout, text,
          negativeButton, textButton);
    }
    // Names the first id not found, using the layout id such as entryField rather than the field
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
