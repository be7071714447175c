package app.ui.binding;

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
import app.views.ViewFinder;
import se.drareto.client.android.base.view.WarningLayout;
import se.drareto.client.android.base.view.discount.AvailableDiscountLayout;
import se.drareto.client.android.base.view.discount.DiscountApplicationLayout;
import se.drareto.client.android.base.view.evcharging.PriraVanLayout;
import se.drareto.client.android.base.view.evcharging.EvChargingButton;
import se.drareto.client.android.base.view.parking.ZoneHeaderLayout;

/**
 * Typed view holder for the parking session screen, covering icons, discount entry, EV charging,
 * header, summary and footer views. All 37 child views are required, so bind either returns a
 * fully populated instance or throws.
 */
public final class ParkingSessionBinding {
  private final ScrollView rootView;

  public final ImageView firstIcon;

  public final ImageView secondIcon;

  public final ImageView thirdIcon;

  public final ImageView fourthIcon;

  public final ImageView fifthIcon;

  public final ImageView sixthIcon;

  public final ImageView seventhIcon;

  public final ImageView eighthIcon;

  public final LinearLayout discountContentLayout;

  public final TextView titleView;

  public final TextView subtitleView;

  public final AvailableDiscountLayout availableDiscountLayout;

  public final Button applyButton;

  public final TextInputEditText discountInput;

  public final ImageView discountIcon;

  public final TextInputLayout discountInputLayout;

  public final LinearLayout contentLayout;

  public final DiscountApplicationLayout discountApplicationLayout;

  public final EvChargingButton evChargingButton;

  public final PriraVanLayout priraVanLayout;

  public final Button actionButton;

  public final LinearLayout actionLayout;

  public final LinearLayout footerLayout;

  public final Button secondaryButton;

  public final WarningLayout warningLayout;

  public final ImageView detailIcon;

  public final TextView detailTitle;

  public final TextView detailSubtitle;

  public final ImageView headerIcon;

  public final LinearLayout headerLayout;

  public final TextView headerTitle;

  public final TextView headerSubtitle;

  public final ImageView summaryIcon;

  public final LinearLayout summaryLayout;

  public final TextView summaryTitle;

  public final TextView summarySubtitle;

  public final ZoneHeaderLayout zoneHeaderLayout;

  /**
   * The parameter list mirrors the lookup order in bind. With 38 arguments, several of the same
   * type side by side, swapping two of them still compiles, so new parameters must be matched
   * carefully at the single call site.
   */
  private ParkingSessionBinding(ScrollView rootView, ImageView firstIcon, ImageView secondIcon,
      ImageView thirdIcon, ImageView fourthIcon, ImageView fifthIcon, ImageView sixthIcon,
      ImageView seventhIcon, ImageView eighthIcon, LinearLayout discountContentLayout,
      TextView titleView, TextView subtitleView, AvailableDiscountLayout availableDiscountLayout,
      Button applyButton, TextInputEditText discountInput, ImageView discountIcon,
      TextInputLayout discountInputLayout, LinearLayout contentLayout,
      DiscountApplicationLayout discountApplicationLayout, EvChargingButton evChargingButton,
      PriraVanLayout priraVanLayout, Button actionButton, LinearLayout actionLayout,
      LinearLayout footerLayout, Button secondaryButton, WarningLayout warningLayout,
      ImageView detailIcon, TextView detailTitle, TextView detailSubtitle, ImageView headerIcon,
      LinearLayout headerLayout, TextView headerTitle, TextView headerSubtitle,
      ImageView summaryIcon, LinearLayout summaryLayout, TextView summaryTitle,
      TextView summarySubtitle, ZoneHeaderLayout zoneHeaderLayout) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.fourthIcon = fourthIcon;
    this.fifthIcon = fifthIcon;
    this.sixthIcon = sixthIcon;
    this.seventhIcon = seventhIcon;
    this.eighthIcon = eighthIcon;
    this.discountContentLayout = discountContentLayout;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.availableDiscountLayout = availableDiscountLayout;
    this.applyButton = applyButton;
    this.discountInput = discountInput;
    this.discountIcon = discountIcon;
    this.discountInputLayout = discountInputLayout;
    this.contentLayout = contentLayout;
    this.discountApplicationLayout = discountApplicationLayout;
    this.evChargingButton = evChargingButton;
    this.priraVanLayout = priraVanLayout;
    this.actionButton = actionButton;
    this.actionLayout = actionLayout;
    this.footerLayout = footerLayout;
    this.secondaryButton = secondaryButton;
    this.warningLayout = warningLayout;
    this.detailIcon = detailIcon;
    this.detailTitle = detailTitle;
    this.detailSubtitle = detailSubtitle;
    this.headerIcon = headerIcon;
    this.headerLayout = headerLayout;
    this.headerTitle = headerTitle;
    this.headerSubtitle = headerSubtitle;
    this.summaryIcon = summaryIcon;
    this.summaryLayout = summaryLayout;
    this.summaryTitle = summaryTitle;
    this.summarySubtitle = summarySubtitle;
    this.zoneHeaderLayout = zoneHeaderLayout;
  }

  /**
   * The root is the ScrollView cast in bind. Callers that need the scrolling container should use
   * this rather than a child layout.
   */
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching and then adds to parent only when attachToParent is true, so the
   * same root view is returned in both cases. A null parent with attachToParent true throws.
   */
  public static ParkingSessionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.parkingSession, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every view in sequence and breaks out on the first null. Because id is rewritten
   * before each lookup, the exception names exactly the first missing view, even if later ones are
   * missing too.
   */
  public static ParkingSessionBinding bind(View rootView) {
    int id;
    missingId: {
      // The eight icons are checked first, so if the layout drops one of them, nothing after it is
      // searched.
      id = ViewIds.parkingSessionIcon1;
      ImageView firstIcon = ViewFinder.find(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionIcon2;
      ImageView secondIcon = ViewFinder.find(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionIcon3;
      ImageView thirdIcon = ViewFinder.find(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionIcon4;
      ImageView fourthIcon = ViewFinder.find(rootView, id);
      if (fourthIcon == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionIcon5;
      ImageView fifthIcon = ViewFinder.find(rootView, id);
      if (fifthIcon == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionIcon6;
      ImageView sixthIcon = ViewFinder.find(rootView, id);
      if (sixthIcon == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionIcon7;
      ImageView seventhIcon = ViewFinder.find(rootView, id);
      if (seventhIcon == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionIcon8;
      ImageView eighthIcon = ViewFinder.find(rootView, id);
      if (eighthIcon == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionDiscountContent;
      LinearLayout discountContentLayout = ViewFinder.find(rootView, id);
      if (discountContentLayout == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionTitle;
      TextView titleView = ViewFinder.find(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionSubtitle;
      TextView subtitleView = ViewFinder.find(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // The discount, EV charging, warning and zone header types are custom views. Their lookup
      // fails here if the layout declares them as a different class, so the layout and these field
      // types must change together.
      id = ViewIds.parkingSessionAvailableDiscount;
      AvailableDiscountLayout availableDiscountLayout = ViewFinder.find(rootView, id);
      if (availableDiscountLayout == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionApplyButton;
      Button applyButton = ViewFinder.find(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionDiscountInput;
      TextInputEditText discountInput = ViewFinder.find(rootView, id);
      if (discountInput == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionDiscountIcon;
      ImageView discountIcon = ViewFinder.find(rootView, id);
      if (discountIcon == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionDiscountInputLayout;
      TextInputLayout discountInputLayout = ViewFinder.find(rootView, id);
      if (discountInputLayout == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionContent;
      LinearLayout contentLayout = ViewFinder.find(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionDiscountApplication;
      DiscountApplicationLayout discountApplicationLayout = ViewFinder.find(rootView, id);
      if (discountApplicationLayout == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionEvChargingButton;
      EvChargingButton evChargingButton = ViewFinder.find(rootView, id);
      if (evChargingButton == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionPriraVan;
      PriraVanLayout priraVanLayout = ViewFinder.find(rootView, id);
      if (priraVanLayout == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionActionButton;
      Button actionButton = ViewFinder.find(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionActionLayout;
      LinearLayout actionLayout = ViewFinder.find(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionFooter;
      LinearLayout footerLayout = ViewFinder.find(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionSecondaryButton;
      Button secondaryButton = ViewFinder.find(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionWarning;
      WarningLayout warningLayout = ViewFinder.find(rootView, id);
      if (warningLayout == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionDetailIcon;
      ImageView detailIcon = ViewFinder.find(rootView, id);
      if (detailIcon == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionDetailTitle;
      TextView detailTitle = ViewFinder.find(rootView, id);
      if (detailTitle == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionDetailSubtitle;
      TextView detailSubtitle = ViewFinder.find(rootView, id);
      if (detailSubtitle == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionHeaderIcon;
      ImageView headerIcon = ViewFinder.find(rootView, id);
      if (headerIcon == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionHeaderLayout;
      LinearLayout headerLayout = ViewFinder.find(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionHeaderTitle;
      TextView headerTitle = ViewFinder.find(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionHeaderSubtitle;
      TextView headerSubtitle = ViewFinder.find(rootView, id);
      if (headerSubtitle == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionSummaryIcon;
      ImageView summaryIcon = ViewFinder.find(rootView, id);
      if (summaryIcon == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionSummaryLayout;
      LinearLayout summaryLayout = ViewFinder.find(rootView, id);
      if (summaryLayout == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionSummaryTitle;
      TextView summaryTitle = ViewFinder.find(rootView, id);
      if (summaryTitle == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionSummarySubtitle;
      TextView summarySubtitle = ViewFinder.find(rootView, id);
      if (summarySubtitle == null) {
        break missingId;
      }

      id = ViewIds.parkingSessionZoneHeader;
      ZoneHeaderLayout zoneHeaderLayout = ViewFinder.find(rootView, id);
      if (zoneHeaderLayout == null) {
        break missingId;
      }

      // The root must be a ScrollView, otherwise this cast throws ClassCastException and no
      // missing-view message is produced.
      return new ParkingSessionBinding((ScrollView) rootView, firstIcon, secondIcon, thirdIcon,
          fourthIcon, fifthIcon, sixthIcon, seventhIcon, eighthIcon, discountContentLayout,
          titleView, subtitleView, availableDiscountLayout, applyButton, discountInput,
          discountIcon, discountInputLayout, contentLayout, discountApplicationLayout,
          evChargingButton, priraVanLayout, actionButton, actionLayout, footerLayout,
          secondaryButton, warningLayout, detailIcon, detailTitle, detailSubtitle, headerIcon,
          headerLayout, headerTitle, headerSubtitle, summaryIcon, summaryLayout, summaryTitle,
          summarySubtitle, zoneHeaderLayout);
    }
    // getResourceName turns the failing numeric ID into its resource name for the message, and
    // throws its own exception if the ID is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
