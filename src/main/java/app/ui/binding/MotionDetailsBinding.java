/*
 * Binds the motion_details layout, whose root must be a MotionLayout, to one object with a final
 * field per view. inflate builds the layout without attaching it, adds it to the parent only on
 * request, and passes the root to bind. bind looks up eleven children by id, casts the root, and
 * then looks up one more, wave. The first null lookup stops the chain with a NullPointerException
 * naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import se.drareto.client.android.R;

public final class MotionDetailsBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final Guideline midpoint;

  @NonNull
  public final FrameLayout dropdownContainer;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final Button primaryButton;

  /**
   * Found by the id detailText; the field name does not follow the id.
   */
  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final ImageView logo;

  /**
   * Typed as plain View, like wave, so any view class under these ids can be bound.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final ImageView arrow;

  /**
   * The same MotionLayout as rootView, because bind passes the cast root for both constructor
   * arguments.
   */
  @NonNull
  public final MotionLayout motionRoot;

  @NonNull
  public final View wave;

  private MotionDetailsBinding(@NonNull MotionLayout rootView, @NonNull Guideline midpoint,
      @NonNull FrameLayout dropdownContainer, @NonNull Spinner spinner, @NonNull TextView title,
      @NonNull TextView subtitle, @NonNull Button primaryButton, @NonNull TextView firstLabel,
      @NonNull ImageView logo, @NonNull View divider, @NonNull Button secondaryButton,
      @NonNull ImageView arrow, @NonNull MotionLayout motionRoot, @NonNull View wave) {
    this.rootView = rootView;
    this.midpoint = midpoint;
    this.dropdownContainer = dropdownContainer;
    this.spinner = spinner;
    this.title = title;
    this.subtitle = subtitle;
    this.primaryButton = primaryButton;
    this.firstLabel = firstLabel;
    this.logo = logo;
    this.divider = divider;
    this.secondaryButton = secondaryButton;
    this.arrow = arrow;
    this.motionRoot = motionRoot;
    this.wave = wave;
  }

  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MotionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the call returns the inflated root for bind; a
    // non-null parent still supplies its layout params.
    View root = inflater.inflate(R.layout.motion_details, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MotionDetailsBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first null: if both spinner and logo were
      // absent, the error names spinner.
      id = R.id.midpoint;
      Guideline midpoint = ViewBindings.findChildViewById(rootView, id);
      if (midpoint == null) {
        break missingId;
      }

      id = R.id.dropdownContainer;
      FrameLayout dropdownContainer = ViewBindings.findChildViewById(rootView, id);
      if (dropdownContainer == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.primaryButton;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.detailText;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      // The cast comes after eleven lookups, so when one of them fails the missing id is reported
      // first; when all eleven are present, a root that is not a MotionLayout throws
      // ClassCastException here before wave is checked.
      MotionLayout motionRoot = (MotionLayout) rootView;

      id = R.id.wave;
      View wave = ViewBindings.findChildViewById(rootView, id);
      if (wave == null) {
        break missingId;
      }

      return new MotionDetailsBinding(motionRoot, midpoint, dropdownContainer, spinner, title,
          subtitle, primaryButton, firstLabel, logo, divider, secondaryButton, arrow, motionRoot,
          wave);
    }
    // Reached only by a break, so id is the failed lookup; getResourceName gives its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
