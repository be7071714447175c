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
  public final SwitchContainer vehicleSettingsSwitchContainer;

  @NonNull
  public final ImageView vehicleSettingsImageView;

  @NonNull
  public final RelativeLayout vehicleSettingsFirstRow;

  @NonNull
  public final RelativeLayout vehicleSettingsSecondRow;

  @NonNull
  public final RelativeLayout vehicleSettingsThirdRow;

  @NonNull
  public final TextView vehicleSettingsFirstTextView;

  @NonNull
  public final RecyclerView vehicleSettingsFirstList;

  @NonNull
  public final Button vehicleSettingsFirstButton;

  @NonNull
  public final Button vehicleSettingsSecondButton;

  @NonNull
  public final Button vehicleSettingsThirdButton;

  @NonNull
  public final LicensePlateView vehicleSettingsView;

  @NonNull
  public final RelativeLayout vehicleSettingsFourthRow;

  @NonNull
  public final RelativeLayout vehicleSettingsFifthRow;

  @NonNull
  public final RelativeLayout vehicleSettingsSixthRow;

  @NonNull
  public final RecyclerView vehicleSettingsSecondList;

  @NonNull
  public final TextView vehicleSettingsSecondTextView;

  @NonNull
  public final TextInputEditText vehicleSettingsInputName;

  @NonNull
  public final TextInputLayout vehicleSettingsInputNameLayout;

  @NonNull
  public final VehicleVisualizer vehicleSettingsVisualizer;

  @NonNull
  public final Button vehicleSettingsFourthButton;

  private VehicleSettingsBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView vehicleSettingsScrollView,
      @NonNull SwitchContainer vehicleSettingsSwitchContainer,
      @NonNull ImageView vehicleSettingsImageView,
      @NonNull RelativeLayout vehicleSettingsFirstRow,
      @NonNull RelativeLayout vehicleSettingsSecondRow,
      @NonNull RelativeLayout vehicleSettingsThirdRow,
      @NonNull TextView vehicleSettingsFirstTextView,
      @NonNull RecyclerView vehicleSettingsFirstList,
      @NonNull Button vehicleSettingsFirstButton, @NonNull Button vehicleSettingsSecondButton,
      @NonNull Button vehicleSettingsThirdButton,
      @NonNull LicensePlateView vehicleSettingsView,
      @NonNull RelativeLayout vehicleSettingsFourthRow,
      @NonNull RelativeLayout vehicleSettingsFifthRow,
      @NonNull RelativeLayout vehicleSettingsSixthRow,
      @NonNull RecyclerView vehicleSettingsSecondList,
      @NonNull TextView vehicleSettingsSecondTextView,
      @NonNull TextInputEditText vehicleSettingsInputName,
      @NonNull TextInputLayout vehicleSettingsInputNameLayout,
      @NonNull VehicleVisualizer vehicleSettingsVisualizer,
      @NonNull Button vehicleSettingsFourthButton) {
    this.rootView = rootView;
    this.vehicleSettingsScrollView = vehicleSettingsScrollView;
    this.vehicleSettingsSwitchContainer = vehicleSettingsSwitchContainer;
    this.vehicleSettingsImageView = vehicleSettingsImageView;
    this.vehicleSettingsFirstRow = vehicleSettingsFirstRow;
    this.vehicleSettingsSecondRow = vehicleSettingsSecondRow;
    this.vehicleSettingsThirdRow = vehicleSettingsThirdRow;
    this.vehicleSettingsFirstTextView = vehicleSettingsFirstTextView;
    this.vehicleSettingsFirstList = vehicleSettingsFirstList;
    this.vehicleSettingsFirstButton = vehicleSettingsFirstButton;
    this.vehicleSettingsSecondButton = vehicleSettingsSecondButton;
    this.vehicleSettingsThirdButton = vehicleSettingsThirdButton;
    this.vehicleSettingsView = vehicleSettingsView;
    this.vehicleSettingsFourthRow = vehicleSettingsFourthRow;
    this.vehicleSettingsFifthRow = vehicleSettingsFifthRow;
    this.vehicleSettingsSixthRow = vehicleSettingsSixthRow;
    this.vehicleSettingsSecondList = vehicleSettingsSecondList;
    this.vehicleSettingsSecondTextView = vehicleSettingsSecondTextView;
    this.vehicleSettingsInputName = vehicleSettingsInputName;
    this.vehicleSettingsInputNameLayout = vehicleSettingsInputNameLayout;
    this.vehicleSettingsVisualizer = vehicleSettingsVisualizer;
    this.vehicleSettingsFourthButton = vehicleSettingsFourthButton;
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
      SwitchContainer vehicleSettingsSwitchContainer =
          (SwitchContainer) w0.a_2.a(rootView, id);
      if (vehicleSettingsSwitchContainer == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsImageView;
      ImageView vehicleSettingsImageView = (ImageView) w0.a_2.a(rootView, id);
      if (vehicleSettingsImageView == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsFirstRow;
      RelativeLayout vehicleSettingsFirstRow = (RelativeLayout) w0.a_2.a(rootView, id);
      if (vehicleSettingsFirstRow == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsSecondRow;
      RelativeLayout vehicleSettingsSecondRow = (RelativeLayout) w0.a_2.a(rootView, id);
      if (vehicleSettingsSecondRow == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsThirdRow;
      RelativeLayout vehicleSettingsThirdRow = (RelativeLayout) w0.a_2.a(rootView, id);
      if (vehicleSettingsThirdRow == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsFirstTextView;
      TextView vehicleSettingsFirstTextView = (TextView) w0.a_2.a(rootView, id);
      if (vehicleSettingsFirstTextView == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsFirstList;
      RecyclerView vehicleSettingsFirstList = (RecyclerView) w0.a_2.a(rootView, id);
      if (vehicleSettingsFirstList == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsFirstButton;
      Button vehicleSettingsFirstButton = (Button) w0.a_2.a(rootView, id);
      if (vehicleSettingsFirstButton == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsSecondButton;
      Button vehicleSettingsSecondButton = (Button) w0.a_2.a(rootView, id);
      if (vehicleSettingsSecondButton == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsThirdButton;
      Button vehicleSettingsThirdButton = (Button) w0.a_2.a(rootView, id);
      if (vehicleSettingsThirdButton == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsView;
      LicensePlateView vehicleSettingsView = (LicensePlateView) w0.a_2.a(rootView, id);
      if (vehicleSettingsView == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsFourthRow;
      RelativeLayout vehicleSettingsFourthRow = (RelativeLayout) w0.a_2.a(rootView, id);
      if (vehicleSettingsFourthRow == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsFifthRow;
      RelativeLayout vehicleSettingsFifthRow = (RelativeLayout) w0.a_2.a(rootView, id);
      if (vehicleSettingsFifthRow == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsSixthRow;
      RelativeLayout vehicleSettingsSixthRow = (RelativeLayout) w0.a_2.a(rootView, id);
      if (vehicleSettingsSixthRow == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsSecondList;
      RecyclerView vehicleSettingsSecondList = (RecyclerView) w0.a_2.a(rootView, id);
      if (vehicleSettingsSecondList == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsSecondTextView;
      TextView vehicleSettingsSecondTextView = (TextView) w0.a_2.a(rootView, id);
      if (vehicleSettingsSecondTextView == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsInputName;
      TextInputEditText vehicleSettingsInputName = (TextInputEditText) w0.a_2.a(rootView, id);
      if (vehicleSettingsInputName == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsInputNameLayout;
      TextInputLayout vehicleSettingsInputNameLayout = (TextInputLayout) w0.a_2.a(rootView, id);
      if (vehicleSettingsInputNameLayout == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsVisualizer;
      VehicleVisualizer vehicleSettingsVisualizer = (VehicleVisualizer) w0.a_2.a(rootView, id);
      if (vehicleSettingsVisualizer == null) {
        break missingId;
      }

      id = R.id.vehicleSettingsFourthButton;
      Button vehicleSettingsFourthButton = (Button) w0.a_2.a(rootView, id);
      if (vehicleSettingsFourthButton == null) {
        break missingId;
      }

      // The same ScrollView instance fills both the root and the scroll view field. The rest of
      // the arguments must follow the constructor's parameter order, since rows, buttons and lists
      // each share a type.
      return new VehicleSettingsBinding(vehicleSettingsScrollView, vehicleSettingsScrollView,
          vehicleSettingsSwitchContainer, vehicleSettingsImageView, vehicleSettingsFirstRow,
          vehicleSettingsSecondRow, vehicleSettingsThirdRow, vehicleSettingsFirstTextView,
          vehicleSettingsFirstList, vehicleSettingsFirstButton, vehicleSettingsSecondButton,
          vehicleSettingsThirdButton, vehicleSettingsView, vehicleSettingsFourthRow,
          vehicleSettingsFifthRow, vehicleSettingsSixthRow, vehicleSettingsSecondList,
          vehicleSettingsSecondTextView, vehicleSettingsInputName,
          vehicleSettingsInputNameLayout, vehicleSettingsVisualizer, vehicleSettingsFourthButton);
    }
    // Only the first missing ID is reported, because the scan stops at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
