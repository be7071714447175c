/*
 * Binds the parking session layout, rooted at a ScrollView, to 37 typed view fields covering
 * icons, dividers, text labels, discount entry views, EV charging and PriraVan views, action and
 * footer areas, a warning layout and a zone header. inflate builds the tree from
 * LayoutIds.parkingSession, optionally attaches it, and hands the root to bind. bind looks up the
 * 37 IDs in a fixed order and breaks out at the first one missing. The resulting exception names
 * that ID, so every field of a returned binding is non-null. Field names do not always match the
 * IDs they are read from, so the ID noted for each field is the one bind uses.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import se.drareto.client.android.base.view.WarningLayout;
import se.drareto.client.android.base.view.discount.AvailableDiscountLayout;
import se.drareto.client.android.base.view.discount.DiscountApplicationLayout;
import se.drareto.client.android.base.view.evcharging.PriraVanLayout;
import se.drareto.client.android.base.view.evcharging.EvChargingButton;
import se.drareto.client.android.base.view.parking.ZoneHeaderLayout;

public final class ParkingSessionBinding {
  private final ScrollView rootView;

  /**
   * Filled from parkingSessionIcon1, the first lookup in bind.
   */
  public final ImageView commentDivider;

  /**
   * Filled from parkingSessionIcon2.
   */
  public final ImageView divider6;

  /**
   * Filled from parkingSessionIcon3.
   */
  public final ImageView evChargingDivider;

  /**
   * Filled from parkingSessionIcon4.
   */
  public final ImageView longTermNotificationWarningLayoutDivider;

  /**
   * fifthIcon, sixthIcon and seventhIcon come from parkingSessionIcon5, 6 and 7.
   */
  public final ImageView fifthIcon;

  public final ImageView sixthIcon;

  public final ImageView seventhIcon;

  /**
   * Filled from parkingSessionIcon8, which is looked up as a TextView, unlike the seven ImageView
   * icons before it. A view of another class under that ID fails with ClassCastException.
   */
  public final TextView validToLabel;

  /**
   * Filled from parkingSessionDiscountContent.
   */
  public final LinearLayout discountContentLayout;

  /**
   * Filled from parkingSessionTitle.
   */
  public final TextView commentText;

  /**
   * Filled from parkingSessionSubtitle.
   */
  public final TextView licenseNumberText;

  /**
   * Filled from parkingSessionAvailableDiscount.
   */
  public final AvailableDiscountLayout longTermAvailableDiscountLayout;

  /**
   * applyButton, discountInput, discountIcon and discountInputLayout come from
   * parkingSessionApplyButton, parkingSessionDiscountInput, parkingSessionDiscountIcon and
   * parkingSessionDiscountInputLayout, in that lookup order.
   */
  public final Button applyButton;

  public final TextInputEditText discountInput;

  public final ImageView discountIcon;

  public final TextInputLayout discountInputLayout;

  /**
   * Filled from parkingSessionContent.
   */
  public final LinearLayout contentLayout;

  /**
   * Filled from parkingSessionDiscountApplication.
   */
  public final DiscountApplicationLayout longTermDiscountApplicationLayout;

  /**
   * evChargingButton and priraVanLayout come from parkingSessionEvChargingButton and
   * parkingSessionPriraVan.
   */
  public final EvChargingButton evChargingButton;

  public final PriraVanLayout priraVanLayout;

  /**
   * actionButton, actionLayout, footerLayout and secondaryButton come from
   * parkingSessionActionButton, parkingSessionActionLayout, parkingSessionFooter and
   * parkingSessionSecondaryButton.
   */
  public final Button actionButton;

  public final LinearLayout actionLayout;

  public final LinearLayout footerLayout;

  public final Button secondaryButton;

  /**
   * Filled from parkingSessionWarning.
   */
  public final WarningLayout longTermNotificationWarningLayout;

  /**
   * detailIcon, detailTitle and nicknameText come from parkingSessionDetailIcon,
   * parkingSessionDetailTitle and parkingSessionDetailSubtitle.
   */
  public final ImageView detailIcon;

  public final TextView detailTitle;

  public final TextView nicknameText;

  /**
   * Filled from parkingSessionHeaderIcon.
   */
  public final ImageView vehicleImage;

  /**
   * Filled from parkingSessionHeaderLayout.
   */
  public final LinearLayout commentLayout;

  /**
   * paymentAccountText comes from parkingSessionHeaderTitle, and paymentAccountTitle from
   * parkingSessionHeaderSubtitle.
   */
  public final TextView paymentAccountText;

  public final TextView paymentAccountTitle;

  /**
   * validToSummaryIcon, detailLayout, validToSummary and validToValue come from
   * parkingSessionSummaryIcon, parkingSessionSummaryLayout, parkingSessionSummaryTitle and
   * parkingSessionSummarySubtitle.
   */
  public final ImageView validToSummaryIcon;

  public final LinearLayout detailLayout;

  public final TextView validToSummary;

  public final TextView validToValue;

  /**
   * Filled from parkingSessionZoneHeader, the last lookup in bind.
   */
  public final ZoneHeaderLayout zoneHeaderLayout;

  /**
   * bind passes arguments in exactly this order. Many neighbours share a type (seven ImageViews in
   * a row, several TextViews and LinearLayouts), so a swap still compiles but binds the wrong
   * views.
   */
  private ParkingSessionBinding(ScrollView rootView, ImageView commentDivider, ImageView divider6,
      ImageView evChargingDivider, ImageView longTermNotificationWarningLayoutDivider, ImageView fifthIcon, ImageView sixthIcon,
      ImageView seventhIcon, TextView validToLabel, LinearLayout discountContentLayout,
      TextView commentText, TextView licenseNumberText, AvailableDiscountLayout longTermAvailableDiscountLayout,
      Button applyButton, TextInputEditText discountInput, ImageView discountIcon,
      TextInputLayout discountInputLayout, LinearLayout contentLayout,
      DiscountApplicationLayout longTermDiscountApplicationLayout, EvChargingButton evChargingButton,
      PriraVanLayout priraVanLayout, Button actionButton, LinearLayout actionLayout,
      LinearLayout footerLayout, Button secondaryButton, WarningLayout longTermNotificationWarningLayout,
      ImageView detailIcon, TextView detailTitle, TextView nicknameText, ImageView vehicleImage,
      LinearLayout commentLayout, TextView paymentAccountText, TextView paymentAccountTitle,
      ImageView validToSummaryIcon, LinearLayout detailLayout, TextView validToSummary,
      TextView validToValue, ZoneHeaderLayout zoneHeaderLayout) {
    this.rootView = rootView;
    this.commentDivider = commentDivider;
    this.divider6 = divider6;
    this.evChargingDivider = evChargingDivider;
    this.longTermNotificationWarningLayoutDivider = longTermNotificationWarningLayoutDivider;
    this.fifthIcon = fifthIcon;
    this.sixthIcon = sixthIcon;
    this.seventhIcon = seventhIcon;
    this.validToLabel = validToLabel;
    this.discountContentLayout = discountContentLayout;
    this.commentText = commentText;
    this.licenseNumberText = licenseNumberText;
    this.longTermAvailableDiscountLayout = longTermAvailableDiscountLayout;
    this.applyButton = applyButton;
    this.discountInput = discountInput;
    this.discountIcon = discountIcon;
    this.discountInputLayout = discountInputLayout;
    this.contentLayout = contentLayout;
    this.longTermDiscountApplicationLayout = longTermDiscountApplicationLayout;
    this.evChargingButton = evChargingButton;
    this.priraVanLayout = priraVanLayout;
    this.actionButton = actionButton;
    this.actionLayout = actionLayout;
    this.footerLayout = footerLayout;
    this.secondaryButton = secondaryButton;
    this.longTermNotificationWarningLayout = longTermNotificationWarningLayout;
    this.detailIcon = detailIcon;
    this.detailTitle = detailTitle;
    this.nicknameText = nicknameText;
    this.vehicleImage = vehicleImage;
    this.commentLayout = commentLayout;
    this.paymentAccountText = paymentAccountText;
    this.paymentAccountTitle = paymentAccountTitle;
    this.validToSummaryIcon = validToSummaryIcon;
    this.detailLayout = detailLayout;
    this.validToSummary = validToSummary;
    this.validToValue = validToValue;
    this.zoneHeaderLayout = zoneHeaderLayout;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static ParkingSessionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that parent supplies only layout parameters. attachToParent true
    // requires a non-null parent for addView.
    View root = inflater.inflate(LayoutIds.parkingSession, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each generic lookup is assigned to a typed local, so a view of an unexpected class throws
   * ClassCastException at that assignment rather than taking the null branch.
   */
  public static ParkingSessionBinding bind(View rootView) {
    int id;
    // A break from any of the 37 checks jumps past the constructor call to the throw. id still
    // holds the ID of the failed lookup at that point.
    missingId: {
      id = ViewIds.parkingSessionIcon1;
      ImageView commentDivider = ViewBindings.findChildViewById(rootView, id);
      if (commentDivider == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionIcon2;
      ImageView divider6 = ViewBindings.findChildViewById(rootView, id);
      if (divider6 == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionIcon3;
      ImageView evChargingDivider = ViewBindings.findChildViewById(rootView, id);
      if (evChargingDivider == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionIcon4;
      ImageView longTermNotificationWarningLayoutDivider = ViewBindings.findChildViewById(rootView, id);
      if (longTermNotificationWarningLayoutDivider == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionIcon5;
      ImageView fifthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fifthIcon == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionIcon6;
      ImageView sixthIcon = ViewBindings.findChildViewById(rootView, id);
      if (sixthIcon == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionIcon7;
      ImageView seventhIcon = ViewBindings.findChildViewById(rootView, id);
      if (seventhIcon == null) {
        break missingId;
      }

      // For example, if parkingSessionIcon8 is absent, seven lookups succeed, the break leaves id
      // at parkingSessionIcon8, and the message names it.
      id = ViewIds.parkingSessionIcon8;
      TextView validToLabel = ViewBindings.findChildViewById(rootView, id);
      if (validToLabel == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionDiscountContent;
      LinearLayout discountContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountContentLayout == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionTitle;
      TextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionSubtitle;
      TextView licenseNumberText = ViewBindings.findChildViewById(rootView, id);
      if (licenseNumberText == null) {
        break missingId;
      }

      // The discount views, from here through the discount input layout, are looked up in the same
      // order as the constructor parameters that receive them.
      id = ViewIds.parkingSessionAvailableDiscount;
      AvailableDiscountLayout longTermAvailableDiscountLayout = ViewBindings.findChildViewById(rootView, id);
      if (longTermAvailableDiscountLayout == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionApplyButton;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionDiscountInput;
      TextInputEditText discountInput = ViewBindings.findChildViewById(rootView, id);
      if (discountInput == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionDiscountIcon;
      ImageView discountIcon = ViewBindings.findChildViewById(rootView, id);
      if (discountIcon == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionDiscountInputLayout;
      TextInputLayout discountInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountInputLayout == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionContent;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionDiscountApplication;
      DiscountApplicationLayout longTermDiscountApplicationLayout = ViewBindings.findChildViewById(rootView, id);
      if (longTermDiscountApplicationLayout == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionEvChargingButton;
      EvChargingButton evChargingButton = ViewBindings.findChildViewById(rootView, id);
      if (evChargingButton == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionPriraVan;
      PriraVanLayout priraVanLayout = ViewBindings.findChildViewById(rootView, id);
      if (priraVanLayout == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionActionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionActionLayout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionFooter;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionSecondaryButton;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // The warning layout is found after the footer and secondary button; if both the warning and
      // an earlier view are missing, only the earlier ID is reported.
      id = ViewIds.parkingSessionWarning;
      WarningLayout longTermNotificationWarningLayout = ViewBindings.findChildViewById(rootView, id);
      if (longTermNotificationWarningLayout == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionDetailIcon;
      ImageView detailIcon = ViewBindings.findChildViewById(rootView, id);
      if (detailIcon == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionDetailTitle;
      TextView detailTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailTitle == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionDetailSubtitle;
      TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameText == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionHeaderIcon;
      ImageView vehicleImage = ViewBindings.findChildViewById(rootView, id);
      if (vehicleImage == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionHeaderLayout;
      LinearLayout commentLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentLayout == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionHeaderTitle;
      TextView paymentAccountText = ViewBindings.findChildViewById(rootView, id);
      if (paymentAccountText == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionHeaderSubtitle;
      TextView paymentAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentAccountTitle == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionSummaryIcon;
      ImageView validToSummaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (validToSummaryIcon == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionSummaryLayout;
      LinearLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionSummaryTitle;
      TextView validToSummary = ViewBindings.findChildViewById(rootView, id);
      if (validToSummary == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionSummarySubtitle;
      TextView validToValue = ViewBindings.findChildViewById(rootView, id);
      if (validToValue == null) {
        break missingId;
      }

      // Reaching this lookup means all 36 earlier views were found.
      id = ViewIds.parkingSessionZoneHeader;
      ZoneHeaderLayout zoneHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoneHeaderLayout == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after all lookups succeed, so a root of another class
      // throws ClassCastException even when every child exists.
      return new ParkingSessionBinding((ScrollView) rootView, commentDivider, divider6, evChargingDivider,
          longTermNotificationWarningLayoutDivider, fifthIcon, sixthIcon, seventhIcon, validToLabel, discountContentLayout,
          commentText, licenseNumberText, longTermAvailableDiscountLayout, applyButton, discountInput,
          discountIcon, discountInputLayout, contentLayout, longTermDiscountApplicationLayout,
          evChargingButton, priraVanLayout, actionButton, actionLayout, footerLayout,
          secondaryButton, longTermNotificationWarningLayout, detailIcon, detailTitle, nicknameText, vehicleImage,
          commentLayout, paymentAccountText, paymentAccountTitle, validToSummaryIcon, detailLayout, validToSummary,
          validToValue, zoneHeaderLayout);
    }
    // The message carries the resource name of the failing ID. An ID unknown to these resources
    // makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
