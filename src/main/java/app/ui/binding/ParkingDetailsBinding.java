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
public final class ParkingDetailsBinding {
  /**
   * The layout's top view, the ScrollView at the root of parking_details. It is private and only
   * reachable through getRoot().
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final Button thirdButton;

  /**
   * This holds a binding for an included layout rather than a plain view. Its own children are
   * resolved by SingleButtonBinding.bind, not by this class.
   */
  @NonNull
  public final SingleButtonBinding includedZoneLayout;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final Button fourthButton;

  @NonNull
  public final Button fifthButton;

  @NonNull
  public final AvailableDiscountLayout availableDiscount;

  @NonNull
  public final RelativeLayout relativeContainer;

  @NonNull
  public final LinearLayout detailsContainer;

  @NonNull
  public final ParkedInDetailsLayout parkedInDetails;

  @NonNull
  public final DiscountApplicationLayout discountApplication;

  @NonNull
  public final EvChargingButton evChargingButton;

  @NonNull
  public final PriraVanLayout priraVan;

  @NonNull
  public final ParkedInHeaderLayout parkedInHeader;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final WarningLayout warning;

  @NonNull
  public final ImageView sixthImage;

  @NonNull
  public final LinearLayout footerContainer;

  @NonNull
  public final ZoneHeaderLayout zoneHeader;

  /**
   * Instances are built only by bind, which has already checked every argument against null.
   */
  private ParkingDetailsBinding(@NonNull ScrollView rootView, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull Button thirdButton,
      @NonNull SingleButtonBinding includedZoneLayout, @NonNull LinearLayout infoContainer,
      @NonNull TextView titleText, @NonNull ImageView iconImage, @NonNull TextView subtitleText,
      @NonNull ImageView firstImage, @NonNull ImageView secondImage, @NonNull ImageView thirdImage,
      @NonNull Button fourthButton, @NonNull Button fifthButton,
      @NonNull AvailableDiscountLayout availableDiscount,
      @NonNull RelativeLayout relativeContainer, @NonNull LinearLayout detailsContainer,
      @NonNull ParkedInDetailsLayout parkedInDetails,
      @NonNull DiscountApplicationLayout discountApplication,
      @NonNull EvChargingButton evChargingButton,
      @NonNull PriraVanLayout priraVan, @NonNull ParkedInHeaderLayout parkedInHeader,
      @NonNull LinearLayout headerContainer, @NonNull WarningLayout warning,
      @NonNull ImageView sixthImage, @NonNull LinearLayout footerContainer,
      @NonNull ZoneHeaderLayout zoneHeader) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.includedZoneLayout = includedZoneLayout;
    this.infoContainer = infoContainer;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.fourthButton = fourthButton;
    this.fifthButton = fifthButton;
    this.availableDiscount = availableDiscount;
    this.relativeContainer = relativeContainer;
    this.detailsContainer = detailsContainer;
    this.parkedInDetails = parkedInDetails;
    this.discountApplication = discountApplication;
    this.evChargingButton = evChargingButton;
    this.priraVan = priraVan;
    this.parkedInHeader = parkedInHeader;
    this.headerContainer = headerContainer;
    this.warning = warning;
    this.sixthImage = sixthImage;
    this.footerContainer = footerContainer;
    this.zoneHeader = zoneHeader;
  }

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
  public static ParkingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.parking_details, parent, false);
    if (attachToParent) {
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
  public static ParkingDetailsBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a break it names the first view that
    // was missing.
    int id;
    // Any null lookup breaks out of this block and skips the constructor call. The code after the
    // block is reached only that way.
    missingId: {
      id = ViewIds.first_button;
      Button firstButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ViewIds.second_button;
      Button secondButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ViewIds.third_button;
      Button thirdButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = ViewIds.included_zone_layout;
      View includedZoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedZoneLayout == null) {
        break missingId;
      }
      // The include view is bound only after it is found. A null here would otherwise reach the
      // nested bind.
      SingleButtonBinding binding_includedZoneLayout = SingleButtonBinding.bind(includedZoneLayout);

      id = ViewIds.info_container;
      LinearLayout infoContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = ViewIds.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.icon_image;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.subtitle_text;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.first_image;
      ImageView firstImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = ViewIds.second_image;
      ImageView secondImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = ViewIds.third_image;
      ImageView thirdImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = ViewIds.fourth_button;
      Button fourthButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = ViewIds.fifth_button;
      Button fifthButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (fifthButton == null) {
        break missingId;
      }

      id = ViewIds.available_discount;
      AvailableDiscountLayout availableDiscount =
          (AvailableDiscountLayout) ViewBindings.findChildViewById(rootView, id);
      if (availableDiscount == null) {
        break missingId;
      }

      id = ViewIds.relative_container;
      RelativeLayout relativeContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeContainer == null) {
        break missingId;
      }

      id = ViewIds.details_container;
      LinearLayout detailsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = ViewIds.parked_in_details;
      ParkedInDetailsLayout parkedInDetails =
          (ParkedInDetailsLayout) ViewBindings.findChildViewById(rootView, id);
      if (parkedInDetails == null) {
        break missingId;
      }

      id = ViewIds.discount_application;
      DiscountApplicationLayout discountApplication =
          (DiscountApplicationLayout) ViewBindings.findChildViewById(rootView, id);
      if (discountApplication == null) {
        break missingId;
      }

      id = ViewIds.ev_charging_button;
      EvChargingButton evChargingButton =
          (EvChargingButton) ViewBindings.findChildViewById(rootView, id);
      if (evChargingButton == null) {
        break missingId;
      }

      id = ViewIds.ev_charge_session;
      PriraVanLayout priraVan =
          (PriraVanLayout) ViewBindings.findChildViewById(rootView, id);
      if (priraVan == null) {
        break missingId;
      }

      id = ViewIds.parked_in_header;
      ParkedInHeaderLayout parkedInHeader =
          (ParkedInHeaderLayout) ViewBindings.findChildViewById(rootView, id);
      if (parkedInHeader == null) {
        break missingId;
      }

      id = ViewIds.header_container;
      LinearLayout headerContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = ViewIds.warning;
      WarningLayout warning = (WarningLayout) ViewBindings.findChildViewById(rootView, id);
      if (warning == null) {
        break missingId;
      }

      id = ViewIds.sixth_image;
      ImageView sixthImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sixthImage == null) {
        break missingId;
      }

      id = ViewIds.footer_container;
      LinearLayout footerContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = ViewIds.zone_header;
      ZoneHeaderLayout zoneHeader = (ZoneHeaderLayout) ViewBindings.findChildViewById(rootView, id);
      if (zoneHeader == null) {
        break missingId;
      }

      return new ParkingDetailsBinding((ScrollView) rootView, firstButton, secondButton,
          thirdButton, binding_includedZoneLayout, infoContainer, titleText, iconImage, subtitleText,
          firstImage, secondImage, thirdImage, fourthButton, fifthButton, availableDiscount,
          relativeContainer, detailsContainer, parkedInDetails, discountApplication, evChargingButton,
          priraVan, parkedInHeader, headerContainer, warning, sixthImage, footerContainer, zoneHeader);
    }
    // getResourceName gives the "package:type/entry" form of the id, so the message names the
    // entry, such as zone_header. It throws Resources.NotFoundException if the id is not a known
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view produces the same exception type, whichever lookup failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
