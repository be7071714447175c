package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import resources.Ids;
import resources.Layouts;
import views.ViewFinder;

/**
 * View binding for {@code layout/animated_message.xml}.
 */
public final class AnimatedMessageBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout messageContainer;

  @NonNull
  public final TextView messageText;

  /**
   * Private, so the only way in is bind, after both children were found.
   */
  private AnimatedMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout messageContainer, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.messageContainer = messageContainer;
    this.messageText = messageText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The parent is passed only for layout parameters. If attachToParent is true, parent must not be
   * null, or addView throws.
   */
  @NonNull
  public static AnimatedMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layouts.animated_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnimatedMessageBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the exception names the first view that was missing.
    int id;
    missingId: {
      id = Ids.message_container;
      LinearLayout messageContainer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = Ids.message_text;
      TextView messageText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // rootView must be the ConstraintLayout root of animated_message, or this cast throws.
      return new AnimatedMessageBinding((ConstraintLayout) rootView, messageContainer, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
