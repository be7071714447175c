package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import se.drareto.client.android.R;
import se.drareto.client.android.base.feature.directpayment.view.DirectPaymentMethodSelector;
import se.drareto.client.android.base.feature.sylatro.view.LongTermFeesLayout;
import se.drareto.client.android.base.view.CheckboxRightLayout;
import se.drareto.client.android.base.view.ErrorLayout;
import se.drareto.client.android.base.view.SplitButton;
import se.drareto.client.android.base.view.SwitchPreferenceLayout;
import se.drareto.client.android.base.view.discount.ApprovedDiscountLayout;
import se.drareto.client.android.base.view.discount.AvailableDiscountLayout;
import se.drareto.client.android.base.view.parking.ZoneHeaderLayout;

/**
 * Holds typed references to every view in the parking payment layout, all resolved once in bind,
 * so callers never look views up by ID themselves. Every field is non-null once construction
 * succeeds.
 */
public final class ParkingPaymentBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SplitButton splitButton;

  @NonNull
  public final DirectPaymentMethodSelector directPaymentMethodSelector;

  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final ImageView thirdImageView;

  @NonNull
  public final ImageView fourthImageView;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final ApprovedDiscountLayout approvedDiscount;

  @NonNull
  public final AvailableDiscountLayout availableDiscount;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final ErrorLayout errorLayout;

  @NonNull
  public final LongTermFeesLayout longTermFees;

  @NonNull
  public final CheckboxRightLayout showCheckboxRight;

  @NonNull
  public final SwitchPreferenceLayout switchPreference;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final TextView fourthTextView;

  @NonNull
  public final TextView fifthTextView;

  @NonNull
  public final ImageView fifthImageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView sixthTextView;

  @NonNull
  public final TextView seventhTextView;

  @NonNull
  public final ZoneHeaderLayout zoneHeader;

  private ParkingPaymentBinding(@NonNull ScrollView rootView, @NonNull SplitButton splitButton,
      @NonNull DirectPaymentMethodSelector directPaymentMethodSelector,
      @NonNull ImageView firstImageView, @NonNull ImageView secondImageView,
      @NonNull ImageView thirdImageView, @NonNull ImageView fourthImageView,
      @NonNull CircularProgressIndicator progressIndicator,
      @NonNull ApprovedDiscountLayout approvedDiscount,
      @NonNull AvailableDiscountLayout availableDiscount, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull ErrorLayout errorLayout,
      @NonNull LongTermFeesLayout longTermFees, @NonNull CheckboxRightLayout showCheckboxRight,
      @NonNull SwitchPreferenceLayout switchPreference, @NonNull TextView firstTextView,
      @NonNull RelativeLayout relativeLayout, @NonNull TextView secondTextView,
      @NonNull TextView thirdTextView, @NonNull TextView fourthTextView,
      @NonNull TextView fifthTextView, @NonNull ImageView fifthImageView,
      @NonNull LinearLayout linearLayout, @NonNull TextView sixthTextView,
      @NonNull TextView seventhTextView, @NonNull ZoneHeaderLayout zoneHeader) {
    this.rootView = rootView;
    this.splitButton = splitButton;
    this.directPaymentMethodSelector = directPaymentMethodSelector;
    this.firstImageView = firstImageView;
    this.secondImageView = secondImageView;
    this.thirdImageView = thirdImageView;
    this.fourthImageView = fourthImageView;
    this.progressIndicator = progressIndicator;
    this.approvedDiscount = approvedDiscount;
    this.availableDiscount = availableDiscount;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.errorLayout = errorLayout;
    this.longTermFees = longTermFees;
    this.showCheckboxRight = showCheckboxRight;
    this.switchPreference = switchPreference;
    this.firstTextView = firstTextView;
    this.relativeLayout = relativeLayout;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.fifthTextView = fifthTextView;
    this.fifthImageView = fifthImageView;
    this.linearLayout = linearLayout;
    this.sixthTextView = sixthTextView;
    this.seventhTextView = seventhTextView;
    this.zoneHeader = zoneHeader;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ParkingPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params without adding the
    // view yet. Adding happens below, so the inflated root is always the view returned, not the
    // parent.
    View root = inflater.inflate(R.layout.parking_payment, parent, false);
    // If attachToParent is true, parent must be non-null even though it is marked nullable.
    // Passing null with true throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkingPaymentBinding bind(@NonNull View rootView) {
    // Always holds the ID being looked up. After a break it therefore names exactly the view that
    // was missing.
    int id;
    // The labeled block stands in for an early exit. Any break skips the constructor call and
    // drops through to the exception below. This keeps one shared error path for all twenty-six
    // lookups.
    missingId: {
      id = R.id.splitButton;
      // A null result means the ID is absent from this hierarchy. Any view found is cast to the
      // declared type, so a view with the right ID but a different class throws
      // ClassCastException, not the missing-view error.
      SplitButton splitButton = (SplitButton) w0.a_2.a(rootView, id);
      if (splitButton == null) {
        break missingId;
      }

      id = R.id.directPaymentMethodSelector;
      DirectPaymentMethodSelector directPaymentMethodSelector =
          (DirectPaymentMethodSelector) w0.a_2.a(rootView, id);
      if (directPaymentMethodSelector == null) {
        break missingId;
      }

      id = R.id.parkingPaymentFirstImageView;
      ImageView firstImageView = (ImageView) w0.a_2.a(rootView, id);
      if (firstImageView == null) {
        break missingId;
      }

      id = R.id.parkingPaymentSecondImageView;
      ImageView secondImageView = (ImageView) w0.a_2.a(rootView, id);
      if (secondImageView == null) {
        break missingId;
      }

      id = R.id.parkingPaymentThirdImageView;
      ImageView thirdImageView = (ImageView) w0.a_2.a(rootView, id);
      if (thirdImageView == null) {
        break missingId;
      }

      id = R.id.parkingPaymentFourthImageView;
      ImageView fourthImageView = (ImageView) w0.a_2.a(rootView, id);
      if (fourthImageView == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      CircularProgressIndicator progressIndicator =
          (CircularProgressIndicator) w0.a_2.a(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.approvedDiscount;
      ApprovedDiscountLayout approvedDiscount = (ApprovedDiscountLayout) w0.a_2.a(rootView, id);
      if (approvedDiscount == null) {
        break missingId;
      }

      id = R.id.availableDiscount;
      AvailableDiscountLayout availableDiscount = (AvailableDiscountLayout) w0.a_2.a(rootView, id);
      if (availableDiscount == null) {
        break missingId;
      }

      id = R.id.parkingPaymentFirstButton;
      Button firstButton = (Button) w0.a_2.a(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.parkingPaymentSecondButton;
      Button secondButton = (Button) w0.a_2.a(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      ErrorLayout errorLayout = (ErrorLayout) w0.a_2.a(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.longTermFees;
      LongTermFeesLayout longTermFees = (LongTermFeesLayout) w0.a_2.a(rootView, id);
      if (longTermFees == null) {
        break missingId;
      }

      id = R.id.showCheckboxRight;
      CheckboxRightLayout showCheckboxRight = (CheckboxRightLayout) w0.a_2.a(rootView, id);
      if (showCheckboxRight == null) {
        break missingId;
      }

      id = R.id.switchPreference;
      SwitchPreferenceLayout switchPreference = (SwitchPreferenceLayout) w0.a_2.a(rootView, id);
      if (switchPreference == null) {
        break missingId;
      }

      id = R.id.parkingPaymentFirstTextView;
      TextView firstTextView = (TextView) w0.a_2.a(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.parkingPaymentRelativeLayout;
      RelativeLayout relativeLayout = (RelativeLayout) w0.a_2.a(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.parkingPaymentSecondTextView;
      TextView secondTextView = (TextView) w0.a_2.a(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.parkingPaymentThirdTextView;
      TextView thirdTextView = (TextView) w0.a_2.a(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = R.id.parkingPaymentFourthTextView;
      TextView fourthTextView = (TextView) w0.a_2.a(rootView, id);
      if (fourthTextView == null) {
        break missingId;
      }

      id = R.id.parkingPaymentFifthTextView;
      TextView fifthTextView = (TextView) w0.a_2.a(rootView, id);
      if (fifthTextView == null) {
        break missingId;
      }

      id = R.id.parkingPaymentFifthImageView;
      ImageView fifthImageView = (ImageView) w0.a_2.a(rootView, id);
      if (fifthImageView == null) {
        break missingId;
      }

      id = R.id.parkingPaymentLinearLayout;
      LinearLayout linearLayout = (LinearLayout) w0.a_2.a(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.parkingPaymentSixthTextView;
      TextView sixthTextView = (TextView) w0.a_2.a(rootView, id);
      if (sixthTextView == null) {
        break missingId;
      }

      id = R.id.parkingPaymentSeventhTextView;
      TextView seventhTextView = (TextView) w0.a_2.a(rootView, id);
      if (seventhTextView == null) {
        break missingId;
      }

      id = R.id.zoneHeader;
      ZoneHeaderLayout zoneHeader = (ZoneHeaderLayout) w0.a_2.a(rootView, id);
      if (zoneHeader == null) {
        break missingId;
      }

      // This is reached only when every lookup above found its view. The argument order must match
      // the constructor's parameter order exactly, since several neighbours share a type and a
      // swap would still compile.
      return new ParkingPaymentBinding((ScrollView) rootView, splitButton,
          directPaymentMethodSelector, firstImageView, secondImageView, thirdImageView,
          fourthImageView, progressIndicator, approvedDiscount, availableDiscount, firstButton,
          secondButton, errorLayout, longTermFees, showCheckboxRight, switchPreference,
          firstTextView, relativeLayout, secondTextView, thirdTextView, fourthTextView,
          fifthTextView, fifthImageView, linearLayout, sixthTextView, seventhTextView, zoneHeader);
    }
    // The ID is turned into its resource name so the message names the layout entry, not a bare
    // integer. Because of this, the exception names only the first missing view even if several
    // are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
