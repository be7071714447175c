/*
 * Binds the parking_payment layout: a ScrollView root holding 26 required child views, among them
 * payment, discount, fee, checkbox, switch and zone header widgets plus buttons, texts and images.
 * A caller either inflates the layout through inflate or hands an existing root to bind, and both
 * paths end in bind. bind fetches every child by id in a fixed order and fails with
 * NullPointerException at the first absent one. The returned binding keeps only final references,
 * so it reflects the tree it was built from and never looks views up again.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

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

public final class ParkingPaymentBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object bind received, cast to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SplitButton splitButton;

  @NonNull
  public final DirectPaymentMethodSelector paymentMethodSelector;

  /**
   * Filled from R.id.parkingPaymentFirstImageView. Several fields here are named differently from
   * their ids, so trace a view through bind by field name rather than by id.
   */
  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final ImageView thirdImageView;

  @NonNull
  public final ImageView fourthImageView;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  /**
   * Filled from R.id.approvedDiscount.
   */
  @NonNull
  public final ApprovedDiscountLayout discountApprovedLayout;

  @NonNull
  public final AvailableDiscountLayout availableDiscount;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  /**
   * Filled from R.id.errorLayout.
   */
  @NonNull
  public final ErrorLayout footerLayout;

  @NonNull
  public final LongTermFeesLayout longTermFees;

  /**
   * Filled from R.id.showCheckboxRight.
   */
  @NonNull
  public final CheckboxRightLayout checkboxRight;

  @NonNull
  public final SwitchPreferenceLayout switchPreference;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  /**
   * Filled from R.id.parkingPaymentFifthTextView.
   */
  @NonNull
  public final TextView priceText;

  @NonNull
  public final ImageView fifthImageView;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * Filled from R.id.parkingPaymentSixthTextView.
   */
  @NonNull
  public final TextView timeText;

  /**
   * Filled from R.id.parkingPaymentSeventhTextView.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final ZoneHeaderLayout zoneHeader;

  /**
   * Private, so instances come only from bind after every reference has been checked non-null. The
   * parameter order must match the argument list at the end of bind. Many parameters share a type
   * (seven TextViews, five ImageViews, two Buttons), so a swapped pair of same-typed arguments
   * still compiles and binds the wrong view to a field.
   */
  private ParkingPaymentBinding(@NonNull ScrollView rootView, @NonNull SplitButton splitButton,
      @NonNull DirectPaymentMethodSelector paymentMethodSelector,
      @NonNull ImageView badgeImage, @NonNull ImageView secondImageView,
      @NonNull ImageView thirdImageView, @NonNull ImageView fourthImageView,
      @NonNull CircularProgressIndicator progressIndicator,
      @NonNull ApprovedDiscountLayout discountApprovedLayout,
      @NonNull AvailableDiscountLayout availableDiscount, @NonNull Button primaryButton,
      @NonNull Button secondaryButton, @NonNull ErrorLayout footerLayout,
      @NonNull LongTermFeesLayout longTermFees, @NonNull CheckboxRightLayout checkboxRight,
      @NonNull SwitchPreferenceLayout switchPreference, @NonNull TextView firstText,
      @NonNull RelativeLayout relativeLayout, @NonNull TextView secondText,
      @NonNull TextView thirdText, @NonNull TextView fourthText,
      @NonNull TextView priceText, @NonNull ImageView fifthImageView,
      @NonNull LinearLayout contentContainer, @NonNull TextView timeText,
      @NonNull TextView titleText, @NonNull ZoneHeaderLayout zoneHeader) {
    this.rootView = rootView;
    this.splitButton = splitButton;
    this.paymentMethodSelector = paymentMethodSelector;
    this.badgeImage = badgeImage;
    this.secondImageView = secondImageView;
    this.thirdImageView = thirdImageView;
    this.fourthImageView = fourthImageView;
    this.progressIndicator = progressIndicator;
    this.discountApprovedLayout = discountApprovedLayout;
    this.availableDiscount = availableDiscount;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.footerLayout = footerLayout;
    this.longTermFees = longTermFees;
    this.checkboxRight = checkboxRight;
    this.switchPreference = switchPreference;
    this.firstText = firstText;
    this.relativeLayout = relativeLayout;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.priceText = priceText;
    this.fifthImageView = fifthImageView;
    this.contentContainer = contentContainer;
    this.timeText = timeText;
    this.titleText = titleText;
    this.zoneHeader = zoneHeader;
  }

  /**
   * Returns the root passed to bind; no lookup happens here.
   */
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ParkingPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the inflated root rather than parent; bind
    // must receive that root. parent is still used for layout params.
    View root = inflater.inflate(R.layout.parking_payment, parent, false);
    // When attachToParent is true the root is added as a child of parent. A null parent then
    // throws NullPointerException here, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkingPaymentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed.
    int id;
    // Each lookup sets id first and breaks out on null. The block otherwise ends in a return, so
    // reaching the lines after it always means a required view is missing.
    missingId: {
      id = R.id.splitButton;
      // findChildViewById searches below rootView. The cast turns a view of the wrong class under
      // a matching id into ClassCastException instead of the missing-id error.
      SplitButton splitButton = (SplitButton) ViewBindings.findChildViewById(rootView, id);
      if (splitButton == null) {
        break missingId;
      }

      id = R.id.directPaymentMethodSelector;
      DirectPaymentMethodSelector paymentMethodSelector =
          (DirectPaymentMethodSelector) ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodSelector == null) {
        break missingId;
      }

      // Example: if the split button and payment selector are found but this image is not, id now
      // holds R.id.parkingPaymentFirstImageView. The later lookups are skipped, and the message
      // names that id.
      id = R.id.parkingPaymentFirstImageView;
      ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.parkingPaymentSecondImageView;
      ImageView secondImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondImageView == null) {
        break missingId;
      }

      id = R.id.parkingPaymentThirdImageView;
      ImageView thirdImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thirdImageView == null) {
        break missingId;
      }

      id = R.id.parkingPaymentFourthImageView;
      ImageView fourthImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (fourthImageView == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      CircularProgressIndicator progressIndicator =
          (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.approvedDiscount;
      ApprovedDiscountLayout discountApprovedLayout = (ApprovedDiscountLayout) ViewBindings.findChildViewById(rootView, id);
      if (discountApprovedLayout == null) {
        break missingId;
      }

      id = R.id.availableDiscount;
      AvailableDiscountLayout availableDiscount = (AvailableDiscountLayout) ViewBindings.findChildViewById(rootView, id);
      if (availableDiscount == null) {
        break missingId;
      }

      id = R.id.parkingPaymentFirstButton;
      Button primaryButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.parkingPaymentSecondButton;
      Button secondaryButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      ErrorLayout footerLayout = (ErrorLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.longTermFees;
      LongTermFeesLayout longTermFees = (LongTermFeesLayout) ViewBindings.findChildViewById(rootView, id);
      if (longTermFees == null) {
        break missingId;
      }

      id = R.id.showCheckboxRight;
      CheckboxRightLayout checkboxRight = (CheckboxRightLayout) ViewBindings.findChildViewById(rootView, id);
      if (checkboxRight == null) {
        break missingId;
      }

      id = R.id.switchPreference;
      SwitchPreferenceLayout switchPreference = (SwitchPreferenceLayout) ViewBindings.findChildViewById(rootView, id);
      if (switchPreference == null) {
        break missingId;
      }

      id = R.id.parkingPaymentFirstTextView;
      TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.parkingPaymentRelativeLayout;
      RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.parkingPaymentSecondTextView;
      TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.parkingPaymentThirdTextView;
      TextView thirdText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.parkingPaymentFourthTextView;
      TextView fourthText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.parkingPaymentFifthTextView;
      TextView priceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.parkingPaymentFifthImageView;
      ImageView fifthImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (fifthImageView == null) {
        break missingId;
      }

      id = R.id.parkingPaymentLinearLayout;
      LinearLayout contentContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.parkingPaymentSixthTextView;
      TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.parkingPaymentSeventhTextView;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // This is the last lookup. If only this view is missing, the 25 views already found are
      // dropped when the exception is thrown.
      id = R.id.zoneHeader;
      ZoneHeaderLayout zoneHeader = (ZoneHeaderLayout) ViewBindings.findChildViewById(rootView, id);
      if (zoneHeader == null) {
        break missingId;
      }

      // The ScrollView cast happens only here, after all lookups succeed, so a root of another
      // class fails with ClassCastException rather than a missing-id message.
      return new ParkingPaymentBinding((ScrollView) rootView, splitButton,
          paymentMethodSelector, badgeImage, secondImageView, thirdImageView,
          fourthImageView, progressIndicator, discountApprovedLayout, availableDiscount, primaryButton,
          secondaryButton, footerLayout, longTermFees, checkboxRight, switchPreference,
          firstText, relativeLayout, secondText, thirdText, fourthText,
          priceText, fifthImageView, contentContainer, timeText, titleText, zoneHeader);
    }
    // getResourceName turns the numeric id into its full "package:type/entry" name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the literal prefix followed by that resource name. The exception type is
    // NullPointerException, not a resource or layout exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
