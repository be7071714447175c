package app.ui.binding;

import androidx.viewbinding.ViewBindings;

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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.drareto.client.android.R;
import se.drareto.client.android.base.feature.vehicle.view.VehicleVisualizer;
import se.drareto.client.android.base.view.LicensePlateView;
import se.drareto.client.android.base.view.SwitchContainer;

/**
 * Holds typed references to the views of the vehicle settings layout. The root ScrollView is
 * exposed twice, once privately for getRoot and once as a public field.
 */
public final class VehicleSettingsBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScrollView vehicleSettingsScrollView;

  @NonNull
  public final SwitchContainer switchContainer;

  @NonNull
  public final ImageView vehicleSettingsImageView;

  @NonNull
  public final RelativeLayout firstContainer;

  @NonNull
  public final RelativeLayout secondContainer;

  @NonNull
  public final RelativeLayout thirdContainer;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final RecyclerView firstList;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final Button thirdButton;

  @NonNull
  public final LicensePlateView licensePlateView;

  @NonNull
  public final RelativeLayout fourthContainer;

  @NonNull
  public final RelativeLayout fifthContainer;

  @NonNull
  public final RelativeLayout sixthContainer;

  @NonNull
  public final RecyclerView secondList;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextInputEditText plateInput;

  @NonNull
  public final TextInputLayout plateInputLayout;

  @NonNull
  public final VehicleVisualizer vehicleVisualizer;

  @NonNull
  public final Button saveButton;

  private VehicleSettingsBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView vehicleSettingsScrollView,
      @NonNull SwitchContainer switchContainer,
      @NonNull ImageView vehicleSettingsImageView,
      @NonNull RelativeLayout firstContainer,
      @NonNull RelativeLayout secondContainer,
      @NonNull RelativeLayout thirdContainer,
      @NonNull TextView headerText,
      @NonNull RecyclerView firstList,
      @NonNull Button firstButton, @NonNull Button secondButton,
      @NonNull Button thirdButton,
      @NonNull LicensePlateView licensePlateView,
      @NonNull RelativeLayout fourthContainer,
      @NonNull RelativeLayout fifthContainer,
      @NonNull RelativeLayout sixthContainer,
      @NonNull RecyclerView secondList,
      @NonNull TextView statusText,
      @NonNull TextInputEditText plateInput,
      @NonNull TextInputLayout plateInputLayout,
      @NonNull VehicleVisualizer vehicleVisualizer,
      @NonNull Button saveButton) {
    this.rootView = rootView;
    this.vehicleSettingsScrollView = vehicleSettingsScrollView;
    this.switchContainer = switchContainer;
    this.vehicleSettingsImageView = vehicleSettingsImageView;
    this.firstContainer = firstContainer;
    this.secondContainer = secondContainer;
    this.thirdContainer = thirdContainer;
    this.headerText = headerText;
    this.firstList = firstList;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.licensePlateView = licensePlateView;
    this.fourthContainer = fourthContainer;
    this.fifthContainer = fifthContainer;
    this.sixthContainer = sixthContainer;
    this.secondList = secondList;
    this.statusText = statusText;
    this.plateInput = plateInput;
    this.plateInputLayout = plateInputLayout;
    this.vehicleVisualizer = vehicleVisualizer;
    this.saveButton = saveButton;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and then adds the view by hand, so the returned root is always the
    // inflated view. If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.vehicle_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleSettingsBinding bind(@NonNull View rootView) {
    // The root view doubles as the scroll view field
    ScrollView vehicleSettingsScrollView = (ScrollView) rootView;
    int id;
    // Any break jumps past the constructor to the exception below. At that point id names the view
    // that was not found.
    missingId: {
      id = R.id.vehicleSettingsSwitchContainer;
      // A lookup that finds nothing returns null and ends the scan. A view of the wrong class
      // fails at the cast instead.
      SwitchContainer switchContainer =
          (SwitchContainer) ViewBindings.findChildViewById(rootView, id);
      if (switchContainer == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsImageView;
      ImageView vehicleSettingsImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (vehicleSettingsImageView == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsFirstRow;
      RelativeLayout firstContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstContainer == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsSecondRow;
      RelativeLayout secondContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsThirdRow;
      RelativeLayout thirdContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (thirdContainer == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsFirstTextView;
      TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsFirstList;
      RecyclerView firstList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (firstList == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsFirstButton;
      Button firstButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsSecondButton;
      Button secondButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsThirdButton;
      Button thirdButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsView;
      LicensePlateView licensePlateView = (LicensePlateView) ViewBindings.findChildViewById(rootView, id);
      if (licensePlateView == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsFourthRow;
      RelativeLayout fourthContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (fourthContainer == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsFifthRow;
      RelativeLayout fifthContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (fifthContainer == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsSixthRow;
      RelativeLayout sixthContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (sixthContainer == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsSecondList;
      RecyclerView secondList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsSecondTextView;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsInputName;
      TextInputEditText plateInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (plateInput == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsInputNameLayout;
      TextInputLayout plateInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (plateInputLayout == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsVisualizer;
      VehicleVisualizer vehicleVisualizer = (VehicleVisualizer) ViewBindings.findChildViewById(rootView, id);
      if (vehicleVisualizer == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsFourthButton;
      Button saveButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The same ScrollView instance fills both the root and the scroll view field. The rest of
      // the arguments must follow the constructor's parameter order, since rows, buttons and lists
      // each share a type.
      return new VehicleSettingsBinding(vehicleSettingsScrollView, vehicleSettingsScrollView,
          switchContainer, vehicleSettingsImageView, firstContainer,
          secondContainer, thirdContainer, headerText,
          firstList, firstButton, secondButton,
          thirdButton, licensePlateView, fourthContainer,
          fifthContainer, sixthContainer, secondList,
          statusText, plateInput,
          plateInputLayout, vehicleVisualizer, saveButton);
    }
    // Only the first missing ID is reported, because the scan stops at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
