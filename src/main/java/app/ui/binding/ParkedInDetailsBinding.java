/*
 * Binds the parked_in_details layout, rooted in a ScrollView, to one object holding a final field
 * for each of thirteen child views, among them a Material Slider and a ParkedInDetailsLayout.
 * inflate creates the layout detached, adds it to the parent only when asked, and passes the root
 * to bind. bind checks the ids one by one and stops at the first null with a NullPointerException
 * naming that id. The root is cast to ScrollView only in the constructor call, after every lookup
 * has passed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;

import se.drareto.client.android.R;
import se.drareto.client.android.base.feature.cyrato.view.ParkedInDetailsLayout;

public final class ParkedInDetailsBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Found by the id headerIcon, not by a statusIcon id.
   */
  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final ImageView headerWave;

  @NonNull
  public final ParkedInDetailsLayout parkedInDetails;

  @NonNull
  public final RelativeLayout topContainer;

  /**
   * Found by the id bottomContainer; the field name and the id differ.
   */
  @NonNull
  public final RelativeLayout sliderContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView sliderIcon;

  @NonNull
  public final Slider durationSlider;

  @NonNull
  public final RelativeLayout buttonContainer;

  @NonNull
  public final Button cancelButton;

  /**
   * Found by the id historyButton, so a layout change to that id has to be matched in bind.
   */
  @NonNull
  public final Button confirmButton;

  /**
   * Found by the id linkText, although the field is named amountText.
   */
  @NonNull
  public final TextView amountText;

  private ParkedInDetailsBinding(@NonNull ScrollView rootView, @NonNull ImageView statusIcon,
      @NonNull ImageView headerWave, @NonNull ParkedInDetailsLayout parkedInDetails,
      @NonNull RelativeLayout topContainer, @NonNull RelativeLayout sliderContainer,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull ImageView sliderIcon,
      @NonNull Slider durationSlider, @NonNull RelativeLayout buttonContainer,
      @NonNull Button cancelButton, @NonNull Button confirmButton, @NonNull TextView amountText) {
    this.rootView = rootView;
    this.statusIcon = statusIcon;
    this.headerWave = headerWave;
    this.parkedInDetails = parkedInDetails;
    this.topContainer = topContainer;
    this.sliderContainer = sliderContainer;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.sliderIcon = sliderIcon;
    this.durationSlider = durationSlider;
    this.buttonContainer = buttonContainer;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.amountText = amountText;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ParkedInDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the inflated root, not the parent, comes back
    // for bind; a non-null parent still gives layout params.
    View root = inflater.inflate(R.layout.parked_in_details, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkedInDetailsBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    missingId: {
      // The order of the checks sets which id is reported: with headerWave and durationSlider both
      // absent, the message names headerWave and the chain ends there.
      id = R.id.headerIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.headerWave;
      ImageView headerWave = ViewBindings.findChildViewById(rootView, id);
      if (headerWave == null) {
        break missingId;
      }

      id = R.id.parkedInDetailsLayout;
      ParkedInDetailsLayout parkedInDetails = ViewBindings.findChildViewById(rootView, id);
      if (parkedInDetails == null) {
        break missingId;
      }

      id = R.id.topContainer;
      RelativeLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.bottomContainer;
      RelativeLayout sliderContainer = ViewBindings.findChildViewById(rootView, id);
      if (sliderContainer == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.sliderIcon;
      ImageView sliderIcon = ViewBindings.findChildViewById(rootView, id);
      if (sliderIcon == null) {
        break missingId;
      }

      id = R.id.durationSlider;
      Slider durationSlider = ViewBindings.findChildViewById(rootView, id);
      if (durationSlider == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      RelativeLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.historyButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.linkText;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all thirteen lookups succeed, so a root of another
      // type throws ClassCastException here rather than at the start.
      return new ParkedInDetailsBinding((ScrollView) rootView, statusIcon, headerWave,
          parkedInDetails, topContainer, sliderContainer, titleText, subtitleText, sliderIcon,
          durationSlider, buttonContainer, cancelButton, confirmButton, amountText);
    }
    // Only a break reaches this line, so id holds the lookup that failed; getResourceName turns it
    // into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
