/*
 * Gives typed access to the required views of the ev_charging_zone_details layout. inflate builds
 * the layout and hands its root to bind, which looks up nine descendants by ID and throws a
 * NullPointerException naming the first ID it cannot find. Once all are found, bind casts the root
 * to ScrollView and stores everything in final fields, and getRoot then returns that same root.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.drareto.client.android.R;
import se.drareto.client.android.base.view.DisplayMessagesLayout;
import se.drareto.client.android.base.view.SplitButton;
import se.drareto.client.android.base.view.evcharging.EvChargingButton;
import se.drareto.client.android.base.view.evcharging.EvChargingSelectedButton;
import se.drareto.client.android.base.view.parking.ZoneHeaderLayout;

/**
 * Binds the EV charging zone details layout: zone header, messages, account choice, charge point
 * buttons and the start button, under a ScrollView root.
 */
public final class EvChargingZoneDetailsBinding {
  /**
   * Private, so the root is reached only through getRoot, already typed as a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ZoneHeaderLayout zoneHeader;

  @NonNull
  public final ImageView directionsImage;

  @NonNull
  public final DisplayMessagesLayout evChargingZoneDetailsMessagesLayout;

  @NonNull
  public final SplitButton splitButton;

  @NonNull
  public final TextView chargingPricesLayout;

  @NonNull
  public final EvChargingButton evChargingButton;

  @NonNull
  public final EvChargingSelectedButton evChargingSelectedButton;

  @NonNull
  public final TextView noChargersLayout;

  @NonNull
  public final Button button;

  /**
   * Only bind calls this, after every argument has passed its null check.
   */
  private EvChargingZoneDetailsBinding(@NonNull ScrollView rootView,
      @NonNull ZoneHeaderLayout zoneHeader, @NonNull ImageView directionsImage,
      @NonNull DisplayMessagesLayout evChargingZoneDetailsMessagesLayout,
      @NonNull SplitButton splitButton, @NonNull TextView chargingPricesLayout,
      @NonNull EvChargingButton evChargingButton,
      @NonNull EvChargingSelectedButton evChargingSelectedButton,
      @NonNull TextView noChargersLayout, @NonNull Button button) {
    this.rootView = rootView;
    this.zoneHeader = zoneHeader;
    this.directionsImage = directionsImage;
    this.evChargingZoneDetailsMessagesLayout = evChargingZoneDetailsMessagesLayout;
    this.splitButton = splitButton;
    this.chargingPricesLayout = chargingPricesLayout;
    this.evChargingButton = evChargingButton;
    this.evChargingSelectedButton = evChargingSelectedButton;
    this.noChargersLayout = noChargersLayout;
    this.button = button;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EvChargingZoneDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding by hand means bind always receives the layout's own root,
    // never parent, while parent still supplies the layout params.
    View root = inflater.inflate(R.layout.ev_charging_zone_details, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static EvChargingZoneDetailsBinding bind(@NonNull View rootView) {
    int id;
    // The first view missing ends the block, and id then names that view in the thrown message.
    missingId: {
      id = R.id.zoneHeader;
      // findChildViewById is generic, so a view of another class under this ID fails the implicit
      // cast at this assignment with ClassCastException before the null check is reached.
      ZoneHeaderLayout zoneHeader = ViewBindings.findChildViewById(rootView, id);
      if (zoneHeader == null) {
        // break skips the return, so control reaches the throw below only by way of a missing
        // view.
        break missingId;
      }

      id = R.id.directionsImage;
      ImageView directionsImage = ViewBindings.findChildViewById(rootView, id);
      if (directionsImage == null) {
        break missingId;
      }

      id = R.id.evChargingZoneDetailsMessagesLayout;
      DisplayMessagesLayout evChargingZoneDetailsMessagesLayout =
          ViewBindings.findChildViewById(rootView, id);
      if (evChargingZoneDetailsMessagesLayout == null) {
        break missingId;
      }

      id = R.id.splitButton;
      SplitButton splitButton = ViewBindings.findChildViewById(rootView, id);
      if (splitButton == null) {
        break missingId;
      }

      id = R.id.chargingPricesLayout;
      TextView chargingPricesLayout = ViewBindings.findChildViewById(rootView, id);
      if (chargingPricesLayout == null) {
        break missingId;
      }

      id = R.id.evChargingButton;
      EvChargingButton evChargingButton = ViewBindings.findChildViewById(rootView, id);
      if (evChargingButton == null) {
        break missingId;
      }

      id = R.id.evChargingSelectedButton;
      EvChargingSelectedButton evChargingSelectedButton =
          ViewBindings.findChildViewById(rootView, id);
      if (evChargingSelectedButton == null) {
        break missingId;
      }

      id = R.id.noChargersLayout;
      TextView noChargersLayout = ViewBindings.findChildViewById(rootView, id);
      if (noChargersLayout == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all nine lookups succeed, so a root of another type
      // throws ClassCastException here and never a missing-view error.
      return new EvChargingZoneDetailsBinding((ScrollView) rootView, zoneHeader, directionsImage,
          evChargingZoneDetailsMessagesLayout, splitButton, chargingPricesLayout, evChargingButton,
          evChargingSelectedButton, noChargersLayout, button);
    }
    // getResourceName turns the int ID into its full package:type/entry name, so the message names
    // the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as an unchecked NullPointerException, so callers need no throws
    // clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
