/*
 * Binds a ScrollView-rooted detail layout and exposes nineteen required children: three buttons,
 * an image, a ZoneHeaderLayout header, a TableLayout, three TableRow views and ten row text views.
 * inflate builds the tree from LayoutIds.zoneDetails and passes it to bind. bind looks each id up
 * in a fixed order and constructs the binding only when every lookup returned a view; otherwise it
 * throws, naming the first absent id. The resulting object is a set of final references with no
 * further behavior.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import se.drareto.client.android.base.view.parking.ZoneHeaderLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ZoneDetailsBinding {
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;
    public final TableLayout tableLayout;
    public final ImageView imageView;
    public final TextView firstRowText;
    public final TableRow firstRow;
    public final TextView secondRowText;
    public final TableRow secondRow;
    public final TextView thirdRowText;
    /**
     * Holds the TableRow found under ViewIds.zoneThirdRow, the third of the three rows bind looks
     * up.
     */
    public final TableRow cyraToReceiptDiscountedAmountRow;
    public final TextView fourthRowText;
    public final TextView fifthRowText;
    public final TextView sixthRowText;
    public final TextView seventhRowText;
    public final TextView eighthRowText;
    public final TextView ninthRowText;
    public final TextView tenthRowText;
    /**
     * Resolved by the same lookup as any widget; bind only requires a view of this class to exist
     * under ViewIds.zoneHeader.
     */
    public final ZoneHeaderLayout zoneHeader;
    /**
     * The ScrollView given to bind. It is not searched itself, only the views below it, and
     * getRoot returns it with this type.
     */
    private final ScrollView root;

    /**
     * Arguments follow bind's lookup order. Ten TextView, three Button and three TableRow
     * parameters share types, so keep this list and the call in bind in step: a swap compiles and
     * binds the wrong view.
     */
    private ZoneDetailsBinding(ScrollView root, Button firstButton, ImageView imageView, Button secondButton, Button thirdButton, TableRow firstRow, TextView firstRowText, TableRow secondRow, TextView secondRowText, TextView thirdRowText, TableRow cyraToReceiptDiscountedAmountRow, TextView fourthRowText, TextView fifthRowText, TableLayout tableLayout, TextView sixthRowText, TextView seventhRowText, TextView eighthRowText, TextView ninthRowText, TextView tenthRowText, ZoneHeaderLayout zoneHeader) {
        this.root = root;
        this.firstButton = firstButton;
        this.imageView = imageView;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.firstRow = firstRow;
        this.firstRowText = firstRowText;
        this.secondRow = secondRow;
        this.secondRowText = secondRowText;
        this.thirdRowText = thirdRowText;
        this.cyraToReceiptDiscountedAmountRow = cyraToReceiptDiscountedAmountRow;
        this.fourthRowText = fourthRowText;
        this.fifthRowText = fifthRowText;
        this.tableLayout = tableLayout;
        this.sixthRowText = sixthRowText;
        this.seventhRowText = seventhRowText;
        this.eighthRowText = eighthRowText;
        this.ninthRowText = ninthRowText;
        this.tenthRowText = tenthRowText;
        this.zoneHeader = zoneHeader;
    }

    /**
     * rootView must be a ScrollView with all nineteen ids below it. The nested checks make each
     * lookup depend on every earlier one succeeding, so the first gap ends the search.
     */
    public static ZoneDetailsBinding bind(View rootView) {
        // id holds whichever id was searched last, which is what the throw reports. Example: if
        // everything up to ViewIds.zoneThirdRowText exists but ViewIds.zoneThirdRow does not, id
        // equals zoneThirdRow at the throw and the remaining nine ids are not searched.
        int id = ViewIds.zoneFirstButton;
        Button firstButton = ViewBindings.findChildViewById(rootView, id);
        if (firstButton != null) {
            id = ViewIds.zoneImage;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                id = ViewIds.zoneSecondButton;
                Button secondButton = ViewBindings.findChildViewById(rootView, id);
                if (secondButton != null) {
                    id = ViewIds.zoneThirdButton;
                    Button thirdButton = ViewBindings.findChildViewById(rootView, id);
                    if (thirdButton != null) {
                        id = ViewIds.zoneFirstRow;
                        TableRow firstRow = ViewBindings.findChildViewById(rootView, id);
                        if (firstRow != null) {
                            id = ViewIds.zoneFirstRowText;
                            TextView firstRowText = ViewBindings.findChildViewById(rootView, id);
                            if (firstRowText != null) {
                                id = ViewIds.zoneSecondRow;
                                TableRow secondRow = ViewBindings.findChildViewById(rootView, id);
                                if (secondRow != null) {
                                    id = ViewIds.zoneSecondRowText;
                                    TextView secondRowText = ViewBindings.findChildViewById(rootView, id);
                                    if (secondRowText != null) {
                                        // The third row's text is searched before the third row
                                        // itself, unlike the first two rows, where the row comes
                                        // first. This order decides which id is reported when both
                                        // are absent.
                                        id = ViewIds.zoneThirdRowText;
                                        TextView thirdRowText = ViewBindings.findChildViewById(rootView, id);
                                        if (thirdRowText != null) {
                                            id = ViewIds.zoneThirdRow;
                                            TableRow cyraToReceiptDiscountedAmountRow = ViewBindings.findChildViewById(rootView, id);
                                            if (cyraToReceiptDiscountedAmountRow != null) {
                                                id = ViewIds.zoneFourthRowText;
                                                TextView fourthRowText = ViewBindings.findChildViewById(rootView, id);
                                                if (fourthRowText != null) {
                                                    id = ViewIds.zoneFifthRowText;
                                                    TextView fifthRowText = ViewBindings.findChildViewById(rootView, id);
                                                    if (fifthRowText != null) {
                                                        // The TableLayout is looked up after five of the row
                                                        // text views. Lookups search by id anywhere below
                                                        // the root, so this order does not need to follow
                                                        // nesting in the layout.
                                                        id = ViewIds.zoneTable;
                                                        TableLayout tableLayout = ViewBindings.findChildViewById(rootView, id);
                                                        if (tableLayout != null) {
                                                            id = ViewIds.zoneSixthRowText;
                                                            TextView sixthRowText = ViewBindings.findChildViewById(rootView, id);
                                                            if (sixthRowText != null) {
                                                                id = ViewIds.zoneSeventhRowText;
                                                                TextView seventhRowText = ViewBindings.findChildViewById(rootView, id);
                                                                if (seventhRowText != null) {
                                                                    id = ViewIds.zoneEighthRowText;
                                                                    TextView eighthRowText = ViewBindings.findChildViewById(rootView, id);
                                                                    if (eighthRowText != null) {
                                                                        id = ViewIds.zoneNinthRowText;
                                                                        TextView ninthRowText = ViewBindings.findChildViewById(rootView, id);
                                                                        if (ninthRowText != null) {
                                                                            id = ViewIds.zoneTenthRowText;
                                                                            TextView tenthRowText = ViewBindings.findChildViewById(rootView, id);
                                                                            if (tenthRowText != null) {
                                                                                id = ViewIds.zoneHeader;
                                                                                // The last lookup. A view with this id but another
                                                                                // class fails with ClassCastException at this
                                                                                // assignment rather than with the missing-view
                                                                                // message.
                                                                                ZoneHeaderLayout zoneHeader = ViewBindings.findChildViewById(rootView, id);
                                                                                if (zoneHeader != null) {
                                                                                    // The ScrollView cast runs only after all nineteen
                                                                                    // views were found, so a wrong root type surfaces
                                                                                    // here as ClassCastException.
                                                                                    return new ZoneDetailsBinding((ScrollView) rootView, firstButton, imageView, secondButton, thirdButton, firstRow, firstRowText, secondRow, secondRowText, thirdRowText, cyraToReceiptDiscountedAmountRow, fourthRowText, fifthRowText, tableLayout, sixthRowText, seventhRowText, eighthRowText, ninthRowText, tenthRowText, zoneHeader);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup. The message is built from id's resource name, of the
        // form package:type/entry, and thrown as NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * parent is passed so the inflater can create layout parameters for the root while still
     * returning the root, not parent. parent may be null only when attachToParent is false.
     */
    public static ZoneDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.zoneDetails, parent, false);
        // Attachment precedes bind, so a failed bind leaves the tree attached to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Exposes the root as a ScrollView so callers need no cast.
     */
    public ScrollView getRoot() {
        return root;
    }
}
