/*
 * Binds the parking_details layout to typed, final fields, so callers reach each child without
 * their own lookups. inflate builds the tree without attaching it, adds it to the parent if asked,
 * and hands it to bind. bind can also be called directly on a tree inflated elsewhere. It resolves
 * every child in one pass and hands the included layout to SingleButtonBinding. It then either
 * returns a fully populated binding or throws with the name of the missing id. No field is ever
 * reassigned, so a binding stays tied to the single tree it was built from.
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

import app.resources.ViewIds;
import app.resources.LayoutIds;
import se.drareto.client.android.base.feature.cyrato.view.ParkedInDetailsLayout;
import se.drareto.client.android.base.feature.cyrato.view.ParkedInHeaderLayout;
import se.drareto.client.android.base.view.WarningLayout;
import se.drareto.client.android.base.view.discount.AvailableDiscountLayout;
import se.drareto.client.android.base.view.discount.DiscountApplicationLayout;
import se.drareto.client.android.base.view.evcharging.PriraVanLayout;
import se.drareto.client.android.base.view.evcharging.EvChargingButton;
import se.drareto.client.android.base.view.parking.ZoneHeaderLayout;

/**
 * View binding for {@code layout/parking_details.xml}.
 */
public final class FragmentParkedInBinding {
  /**
   * The layout's top view, the ScrollView at the root of parking_details. It is private and only
   * reachable through getRoot().
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Taken from first_button, the first lookup in bind, so this is the id reported when a tree
   * holds none of the required views.
   */
  @NonNull
  public final Button parkedInActionButton;

  /**
   * Taken from second_button. bind casts the found view to Button, so another widget under that id
   * throws ClassCastException before any later lookup runs.
   */
  @NonNull
  public final Button parkedInDetailsButton;

  /**
   * Taken from third_button, the third lookup.
   */
  @NonNull
  public final Button parkedInStopParkingButton;

  /**
   * This holds a binding for an included layout rather than a plain view. Its own children are
   * resolved by SingleButtonBinding.bind, not by this class.
   */
  @NonNull
  public final SingleButtonBinding parkedInMoreDetails;

  /**
   * Taken from info_container, looked up right after the included layout has been bound.
   */
  @NonNull
  public final LinearLayout parkedInMessagesLayout;

  /**
   * Taken from title_text; the field name and the id differ, so search the layout for title_text
   * when changing this view.
   */
  @NonNull
  public final TextView directPaymentInformationText;

  /**
   * Taken from icon_image.
   */
  @NonNull
  public final ImageView parkedInDetailsIcon;

  /**
   * Taken from subtitle_text.
   */
  @NonNull
  public final TextView subtitleText;

  /**
   * Taken from first_image, despite the field name.
   */
  @NonNull
  public final ImageView directPaymentInformationIcon;

  /**
   * Taken from second_image.
   */
  @NonNull
  public final ImageView divider3;

  /**
   * Taken from third_image.
   */
  @NonNull
  public final ImageView parkedInNotificationWarningLayoutDivider;

  /**
   * Taken from fourth_button and cast to Button.
   */
  @NonNull
  public final Button parkedInStopParkingText;

  /**
   * Taken from fifth_button.
   */
  @NonNull
  public final Button fifthButton;

  /**
   * Taken from available_discount and cast to AvailableDiscountLayout, so the layout must declare
   * that class or a subclass at that id.
   */
  @NonNull
  public final AvailableDiscountLayout parkedInAvailableDiscountLayout;

  /**
   * Taken from relative_container.
   */
  @NonNull
  public final RelativeLayout directPaymentInformationCard;

  /**
   * Taken from details_container.
   */
  @NonNull
  public final LinearLayout parkedInContainer;

  /**
   * Taken from parked_in_details.
   */
  @NonNull
  public final ParkedInDetailsLayout parkedInParkingInfo;

  /**
   * Taken from discount_application.
   */
  @NonNull
  public final DiscountApplicationLayout parkedInDiscountApplicationLayout;

  /**
   * Taken from ev_charging_button.
   */
  @NonNull
  public final EvChargingButton parkedInEvChargingButton;

  /**
   * Taken from ev_charge_session and cast to PriraVanLayout.
   */
  @NonNull
  public final PriraVanLayout parkedInEvChargingLayout;

  /**
   * Taken from parked_in_header.
   */
  @NonNull
  public final ParkedInHeaderLayout parkedInVehicleLayout;

  /**
   * Taken from header_container.
   */
  @NonNull
  public final LinearLayout parkedInPrimaryLayout;

  /**
   * Taken from warning.
   */
  @NonNull
  public final WarningLayout parkedInNotificationWarningLayout;

  /**
   * Taken from sixth_image.
   */
  @NonNull
  public final ImageView sixthImage;

  /**
   * Taken from footer_container.
   */
  @NonNull
  public final LinearLayout parkedInSecondaryLayout;

  /**
   * Taken from zone_header, the last lookup; the binding is constructed only after this one
   * succeeds.
   */
  @NonNull
  public final ZoneHeaderLayout parkedInZoneHeader;

  /**
   * Instances are built only by bind, which has already checked every argument against null.
   */
  private FragmentParkedInBinding(@NonNull ScrollView rootView, @NonNull Button parkedInActionButton,
      @NonNull Button parkedInDetailsButton, @NonNull Button parkedInStopParkingButton,
      @NonNull SingleButtonBinding parkedInMoreDetails, @NonNull LinearLayout parkedInMessagesLayout,
      @NonNull TextView directPaymentInformationText, @NonNull ImageView parkedInDetailsIcon, @NonNull TextView subtitleText,
      @NonNull ImageView directPaymentInformationIcon, @NonNull ImageView divider3, @NonNull ImageView parkedInNotificationWarningLayoutDivider,
      @NonNull Button parkedInStopParkingText, @NonNull Button fifthButton,
      @NonNull AvailableDiscountLayout parkedInAvailableDiscountLayout,
      @NonNull RelativeLayout directPaymentInformationCard, @NonNull LinearLayout parkedInContainer,
      @NonNull ParkedInDetailsLayout parkedInParkingInfo,
      @NonNull DiscountApplicationLayout parkedInDiscountApplicationLayout,
      @NonNull EvChargingButton parkedInEvChargingButton,
      @NonNull PriraVanLayout parkedInEvChargingLayout, @NonNull ParkedInHeaderLayout parkedInVehicleLayout,
      @NonNull LinearLayout parkedInPrimaryLayout, @NonNull WarningLayout parkedInNotificationWarningLayout,
      @NonNull ImageView sixthImage, @NonNull LinearLayout parkedInSecondaryLayout,
      @NonNull ZoneHeaderLayout parkedInZoneHeader) {
    this.rootView = rootView;
    this.parkedInActionButton = parkedInActionButton;
    this.parkedInDetailsButton = parkedInDetailsButton;
    this.parkedInStopParkingButton = parkedInStopParkingButton;
    this.parkedInMoreDetails = parkedInMoreDetails;
    this.parkedInMessagesLayout = parkedInMessagesLayout;
    this.directPaymentInformationText = directPaymentInformationText;
    this.parkedInDetailsIcon = parkedInDetailsIcon;
    this.subtitleText = subtitleText;
    this.directPaymentInformationIcon = directPaymentInformationIcon;
    this.divider3 = divider3;
    this.parkedInNotificationWarningLayoutDivider = parkedInNotificationWarningLayoutDivider;
    this.parkedInStopParkingText = parkedInStopParkingText;
    this.fifthButton = fifthButton;
    this.parkedInAvailableDiscountLayout = parkedInAvailableDiscountLayout;
    this.directPaymentInformationCard = directPaymentInformationCard;
    this.parkedInContainer = parkedInContainer;
    this.parkedInParkingInfo = parkedInParkingInfo;
    this.parkedInDiscountApplicationLayout = parkedInDiscountApplicationLayout;
    this.parkedInEvChargingButton = parkedInEvChargingButton;
    this.parkedInEvChargingLayout = parkedInEvChargingLayout;
    this.parkedInVehicleLayout = parkedInVehicleLayout;
    this.parkedInPrimaryLayout = parkedInPrimaryLayout;
    this.parkedInNotificationWarningLayout = parkedInNotificationWarningLayout;
    this.sixthImage = sixthImage;
    this.parkedInSecondaryLayout = parkedInSecondaryLayout;
    this.parkedInZoneHeader = parkedInZoneHeader;
  }

  /**
   * Returns the same ScrollView that bind received, so placing it in a parent shows the whole
   * bound tree.
   */
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * The parent goes to the inflater with attach set to false, so it can supply layout parameters
   * without taking the view. The view is then added below only when asked. When attachToParent is
   * true, parent must not be null, or addView throws a NullPointerException.
   */
  @NonNull
  public static FragmentParkedInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.parking_details, parent, false);
    if (attachToParent) {
      // Added before bind runs, so the parent already holds the view if a lookup then throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required child under rootView in a fixed order. A partial binding is never
   * returned: either all 26 views are found or an exception is thrown. rootView must be the
   * ScrollView at the top of parking_details, or the cast in the constructor call throws a
   * ClassCastException.
   */
  @NonNull
  public static FragmentParkedInBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a break it names the first view that
    // was missing.
    int id;
    // Any null lookup breaks out of this block and skips the constructor call. The code after the
    // block is reached only that way.
    missingId: {
      id = ViewIds.first_button;
      // findChildViewById searches inside rootView's children, not rootView itself. It returns
      // null when rootView is not a ViewGroup, so such a root fails here with first_button named.
      Button parkedInActionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (parkedInActionButton == null) {
        break missingId;
      }

      id = ViewIds.second_button;
      Button parkedInDetailsButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (parkedInDetailsButton == null) {
        break missingId;
      }

      id = ViewIds.third_button;
      Button parkedInStopParkingButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (parkedInStopParkingButton == null) {
        break missingId;
      }

      id = ViewIds.included_zone_layout;
      // Kept as a plain View, since its type is not checked here; SingleButtonBinding.bind decides
      // what the included root must be.
      View parkedInMoreDetails = ViewBindings.findChildViewById(rootView, id);
      if (parkedInMoreDetails == null) {
        break missingId;
      }
      // The include view is bound only after it is found. A null here would otherwise reach the
      // nested bind.
      SingleButtonBinding binding_includedZoneLayout = SingleButtonBinding.bind(parkedInMoreDetails);

      id = ViewIds.info_container;
      LinearLayout parkedInMessagesLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (parkedInMessagesLayout == null) {
        break missingId;
      }

      id = ViewIds.title_text;
      TextView directPaymentInformationText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (directPaymentInformationText == null) {
        break missingId;
      }

      id = ViewIds.icon_image;
      ImageView parkedInDetailsIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (parkedInDetailsIcon == null) {
        break missingId;
      }

      id = ViewIds.subtitle_text;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.first_image;
      ImageView directPaymentInformationIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (directPaymentInformationIcon == null) {
        break missingId;
      }

      id = ViewIds.second_image;
      ImageView divider3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = ViewIds.third_image;
      ImageView parkedInNotificationWarningLayoutDivider = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (parkedInNotificationWarningLayoutDivider == null) {
        break missingId;
      }

      id = ViewIds.fourth_button;
      Button parkedInStopParkingText = (Button) ViewBindings.findChildViewById(rootView, id);
      if (parkedInStopParkingText == null) {
        break missingId;
      }

      id = ViewIds.fifth_button;
      Button fifthButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (fifthButton == null) {
        break missingId;
      }

      id = ViewIds.available_discount;
      AvailableDiscountLayout parkedInAvailableDiscountLayout =
          (AvailableDiscountLayout) ViewBindings.findChildViewById(rootView, id);
      if (parkedInAvailableDiscountLayout == null) {
        break missingId;
      }

      id = ViewIds.relative_container;
      RelativeLayout directPaymentInformationCard = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (directPaymentInformationCard == null) {
        break missingId;
      }

      id = ViewIds.details_container;
      LinearLayout parkedInContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (parkedInContainer == null) {
        break missingId;
      }

      id = ViewIds.parked_in_details;
      ParkedInDetailsLayout parkedInParkingInfo =
          (ParkedInDetailsLayout) ViewBindings.findChildViewById(rootView, id);
      if (parkedInParkingInfo == null) {
        break missingId;
      }

      id = ViewIds.discount_application;
      DiscountApplicationLayout parkedInDiscountApplicationLayout =
          (DiscountApplicationLayout) ViewBindings.findChildViewById(rootView, id);
      if (parkedInDiscountApplicationLayout == null) {
        break missingId;
      }

      id = ViewIds.ev_charging_button;
      EvChargingButton parkedInEvChargingButton =
          (EvChargingButton) ViewBindings.findChildViewById(rootView, id);
      if (parkedInEvChargingButton == null) {
        break missingId;
      }

      id = ViewIds.ev_charge_session;
      PriraVanLayout parkedInEvChargingLayout =
          (PriraVanLayout) ViewBindings.findChildViewById(rootView, id);
      if (parkedInEvChargingLayout == null) {
        break missingId;
      }

      id = ViewIds.parked_in_header;
      ParkedInHeaderLayout parkedInVehicleLayout =
          (ParkedInHeaderLayout) ViewBindings.findChildViewById(rootView, id);
      if (parkedInVehicleLayout == null) {
        break missingId;
      }

      id = ViewIds.header_container;
      LinearLayout parkedInPrimaryLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (parkedInPrimaryLayout == null) {
        break missingId;
      }

      id = ViewIds.warning;
      WarningLayout parkedInNotificationWarningLayout = (WarningLayout) ViewBindings.findChildViewById(rootView, id);
      if (parkedInNotificationWarningLayout == null) {
        break missingId;
      }

      id = ViewIds.sixth_image;
      ImageView sixthImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sixthImage == null) {
        break missingId;
      }

      id = ViewIds.footer_container;
      LinearLayout parkedInSecondaryLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (parkedInSecondaryLayout == null) {
        break missingId;
      }

      id = ViewIds.zone_header;
      ZoneHeaderLayout parkedInZoneHeader = (ZoneHeaderLayout) ViewBindings.findChildViewById(rootView, id);
      if (parkedInZoneHeader == null) {
        break missingId;
      }

      // The arguments follow the constructor's order, with the nested binding in the fifth slot in
      // place of the raw include view. Swapping two views of the same type here would still
      // compile but bind the wrong widgets.
      return new FragmentParkedInBinding((ScrollView) rootView, parkedInActionButton, parkedInDetailsButton,
          parkedInStopParkingButton, binding_includedZoneLayout, parkedInMessagesLayout, directPaymentInformationText, parkedInDetailsIcon, subtitleText,
          directPaymentInformationIcon, divider3, parkedInNotificationWarningLayoutDivider, parkedInStopParkingText, fifthButton, parkedInAvailableDiscountLayout,
          directPaymentInformationCard, parkedInContainer, parkedInParkingInfo, parkedInDiscountApplicationLayout, parkedInEvChargingButton,
          parkedInEvChargingLayout, parkedInVehicleLayout, parkedInPrimaryLayout, parkedInNotificationWarningLayout, sixthImage, parkedInSecondaryLayout, parkedInZoneHeader);
    }
    // getResourceName gives the "package:type/entry" form of the id, so the message names the
    // entry, such as zone_header. It throws Resources.NotFoundException if the id is not a known
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view produces the same exception type, whichever lookup failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
