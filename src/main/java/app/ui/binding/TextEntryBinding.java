/*
 * Binds text_entry, a LinearLayout root with a text input, its layout, a message TextView and two
 * buttons, into one object. inflate creates the layout detached, optionally adds it to the parent,
 * and passes the root to bind. bind looks up five children in order and stops at the first null
 * with a NullPointerException naming that id. The root is cast only when the binding is built.
 */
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
 * Holds the text_entry views; field names differ from their ids, since dialogAddCommentInputEditText comes from
 * entryField and textInputLayout from entryFieldLayout.
 */
public final class TextEntryBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText dialogAddCommentInputEditText;

  @NonNull
  public final TextInputLayout textInputLayout;

  /**
   * Found by the id text; the field name differs from the id.
   */
  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button negativeButton;

  /**
   * Found by the id textButton, not by an id named after the field.
   */
  @NonNull
  public final Button positiveButton;

  private TextEntryBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText dialogAddCommentInputEditText,
      @NonNull TextInputLayout textInputLayout, @NonNull TextView messageText,
      @NonNull Button negativeButton, @NonNull Button positiveButton) {
    this.rootView = rootView;
    this.dialogAddCommentInputEditText = dialogAddCommentInputEditText;
    this.textInputLayout = textInputLayout;
    this.messageText = messageText;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the inflated root rather than the parent, which is what bind needs; a non-null
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.text_entry, parent, false);
    // With attachToParent true, a null parent makes addView throw NullPointerException.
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
      // Check order sets the reported id: with both entryField and negativeButton absent, the
      // message names entryField.
      id = R.id.entryField;
      TextInputEditText dialogAddCommentInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (dialogAddCommentInputEditText == null) {
        break missingId;
      }

      id = R.id.entryFieldLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.textButton;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all five lookups, so a missing child is reported before
      // a wrong root type.
      return new TextEntryBinding((LinearLayout) rootView, dialogAddCommentInputEditText, textInputLayout, messageText,
          negativeButton, positiveButton);
    }
    // Only a break reaches here, so id is the failed lookup; getResourceName names it in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
