/*
 * Binds the direct payment layout, whose root is a ScrollView, to 26 typed view fields: fourteen
 * buttons, one floating action button, six frame layouts, two DirectPaymentMethodSelector views
 * and three linear layouts. inflate builds the tree from LayoutIds.directPayment, optionally adds
 * it to the parent, and hands the root to bind. bind looks up each view in a fixed order and stops
 * at the first ID it cannot find, reporting that ID. Only when all 26 lookups succeed does it call
 * the private constructor, so every public field of a returned binding is non-null.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import se.drareto.client.android.base.feature.directpayment.view.DirectPaymentMethodSelector;

public final class DirectPaymentBinding2 {
  private final ScrollView rootView;

  /**
   * button1 through button14 are filled from directPaymentButton1 through directPaymentButton14,
   * with the numbers matching one to one. bind requires all fourteen to be present.
   */
  public final Button button1;

  public final Button button2;

  public final Button button3;

  public final Button button4;

  public final Button button5;

  public final Button button6;

  public final Button button7;

  public final Button button10;

  public final Button button11;

  public final Button button12;

  public final Button button13;

  public final Button button14;

  public final Button button8;

  public final Button button9;

  /**
   * Filled from directPaymentFab. Its lookup runs first, so a layout that lacks every view reports
   * this ID.
   */
  public final FloatingActionButton fab;

  /**
   * frameLayout1 through frameLayout6 come from directPaymentFrame1 through directPaymentFrame6,
   * and each is found directly after the three linear layouts.
   */
  public final FrameLayout frameLayout1;

  public final FrameLayout frameLayout2;

  public final FrameLayout frameLayout3;

  public final FrameLayout frameLayout4;

  public final FrameLayout frameLayout5;

  public final FrameLayout frameLayout6;

  /**
   * paymentSelector1 and paymentSelector2 come from directPaymentSelector1 and
   * directPaymentSelector2. Their lookups sit between button10 and button11, matching the
   * constructor's parameter order.
   */
  public final DirectPaymentMethodSelector paymentSelector1;

  public final DirectPaymentMethodSelector paymentSelector2;

  /**
   * The top, middle and bottom layouts come from directPaymentTopLayout, directPaymentMiddleLayout
   * and directPaymentBottomLayout.
   */
  public final LinearLayout bottomLinearLayout;

  public final LinearLayout middleLinearLayout;

  public final LinearLayout topLinearLayout;

  /**
   * The parameter order differs from the field order. bind must pass arguments in exactly this
   * sequence, because swapping two arguments of the same type, such as two buttons, still compiles
   * but binds the wrong views.
   */
  private DirectPaymentBinding2(ScrollView rootView, FloatingActionButton fab,
      LinearLayout topLinearLayout, LinearLayout middleLinearLayout,
      LinearLayout bottomLinearLayout, FrameLayout frameLayout1, FrameLayout frameLayout2,
      FrameLayout frameLayout3, FrameLayout frameLayout4, FrameLayout frameLayout5,
      FrameLayout frameLayout6, Button button1, Button button2, Button button3, Button button4,
      Button button5, Button button6, Button button7, Button button8, Button button9,
      Button button10, DirectPaymentMethodSelector paymentSelector1,
      DirectPaymentMethodSelector paymentSelector2, Button button11, Button button12, Button button13,
      Button button14) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.button10 = button10;
    this.button11 = button11;
    this.button12 = button12;
    this.button13 = button13;
    this.button14 = button14;
    this.button8 = button8;
    this.button9 = button9;
    this.fab = fab;
    this.frameLayout1 = frameLayout1;
    this.frameLayout2 = frameLayout2;
    this.frameLayout3 = frameLayout3;
    this.frameLayout4 = frameLayout4;
    this.frameLayout5 = frameLayout5;
    this.frameLayout6 = frameLayout6;
    this.paymentSelector1 = paymentSelector1;
    this.paymentSelector2 = paymentSelector2;
    this.bottomLinearLayout = bottomLinearLayout;
    this.middleLinearLayout = middleLinearLayout;
    this.topLinearLayout = topLinearLayout;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static DirectPaymentBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that parent supplies only layout parameters. With attachToParent
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(LayoutIds.directPayment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each findChildViewById result is assigned to a local of the expected type. A view of another
   * class under one of these IDs therefore fails with ClassCastException rather than reaching the
   * null check.
   */
  public static DirectPaymentBinding2 bind(View rootView) {
    int id;
    // A labeled block: any break skips the constructor call and falls through to the throw, with
    // id left at the failing lookup. For example, if button5 is absent, the first fourteen lookups
    // (fab, three layouts, six frames, button1 to button4) succeed and the message names
    // directPaymentButton5.
    missingId: {
      id = ViewIds.directPaymentFab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = ViewIds.directPaymentTopLayout;
      LinearLayout topLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLinearLayout == null) {
        break missingId;
      }

      id = ViewIds.directPaymentMiddleLayout;
      LinearLayout middleLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (middleLinearLayout == null) {
        break missingId;
      }

      id = ViewIds.directPaymentBottomLayout;
      LinearLayout bottomLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLinearLayout == null) {
        break missingId;
      }

      id = ViewIds.directPaymentFrame1;
      FrameLayout frameLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout1 == null) {
        break missingId;
      }

      id = ViewIds.directPaymentFrame2;
      FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = ViewIds.directPaymentFrame3;
      FrameLayout frameLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout3 == null) {
        break missingId;
      }

      id = ViewIds.directPaymentFrame4;
      FrameLayout frameLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout4 == null) {
        break missingId;
      }

      id = ViewIds.directPaymentFrame5;
      FrameLayout frameLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout5 == null) {
        break missingId;
      }

      id = ViewIds.directPaymentFrame6;
      FrameLayout frameLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout6 == null) {
        break missingId;
      }

      // The first ten buttons are looked up in numeric order. button11 to button14 follow only
      // after the two selectors.
      id = ViewIds.directPaymentButton1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = ViewIds.directPaymentButton2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = ViewIds.directPaymentButton3;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = ViewIds.directPaymentButton4;
      Button button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = ViewIds.directPaymentButton5;
      Button button5 = ViewBindings.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = ViewIds.directPaymentButton6;
      Button button6 = ViewBindings.findChildViewById(rootView, id);
      if (button6 == null) {
        break missingId;
      }

      id = ViewIds.directPaymentButton7;
      Button button7 = ViewBindings.findChildViewById(rootView, id);
      if (button7 == null) {
        break missingId;
      }

      id = ViewIds.directPaymentButton8;
      Button button8 = ViewBindings.findChildViewById(rootView, id);
      if (button8 == null) {
        break missingId;
      }

      id = ViewIds.directPaymentButton9;
      Button button9 = ViewBindings.findChildViewById(rootView, id);
      if (button9 == null) {
        break missingId;
      }

      id = ViewIds.directPaymentButton10;
      Button button10 = ViewBindings.findChildViewById(rootView, id);
      if (button10 == null) {
        break missingId;
      }

      // The selectors are looked up here so that their position matches the constructor's
      // parameter list.
      id = ViewIds.directPaymentSelector1;
      DirectPaymentMethodSelector paymentSelector1 = ViewBindings.findChildViewById(rootView, id);
      if (paymentSelector1 == null) {
        break missingId;
      }

      id = ViewIds.directPaymentSelector2;
      DirectPaymentMethodSelector paymentSelector2 = ViewBindings.findChildViewById(rootView, id);
      if (paymentSelector2 == null) {
        break missingId;
      }

      id = ViewIds.directPaymentButton11;
      Button button11 = ViewBindings.findChildViewById(rootView, id);
      if (button11 == null) {
        break missingId;
      }

      id = ViewIds.directPaymentButton12;
      Button button12 = ViewBindings.findChildViewById(rootView, id);
      if (button12 == null) {
        break missingId;
      }

      id = ViewIds.directPaymentButton13;
      Button button13 = ViewBindings.findChildViewById(rootView, id);
      if (button13 == null) {
        break missingId;
      }

      id = ViewIds.directPaymentButton14;
      Button button14 = ViewBindings.findChildViewById(rootView, id);
      if (button14 == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after all views are found, so a root of another class
      // throws ClassCastException even when every child is present.
      return new DirectPaymentBinding2((ScrollView) rootView, fab, topLinearLayout,
          middleLinearLayout, bottomLinearLayout, frameLayout1, frameLayout2, frameLayout3,
          frameLayout4, frameLayout5, frameLayout6, button1, button2, button3, button4,
          button5, button6, button7, button8, button9, button10, paymentSelector1, paymentSelector2,
          button11, button12, button13, button14);
    }
    // Converts the numeric ID that failed into its resource name for the message. An ID not known
    // to these resources makes getResourceName itself throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
