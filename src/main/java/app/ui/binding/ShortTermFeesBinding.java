/*
 * Binds the nineteen views of a ScrollView-rooted fee screen. These are close and pay buttons, a
 * summary RelativeLayout, four LinearLayout rows, fee labels and values, a total label and value,
 * a ShortTermFeesLayout and several texts. inflate inflates the layout detached, attaches it to
 * parent when asked and binds the new root, which getRoot later returns. bind looks up every id in
 * a fixed sequence, stopping at the first one missing and throwing with its resource name. Only
 * when all nineteen resolve does it cast the root to ScrollView and build the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import se.drareto.client.android.base.feature.cyrato.view.ShortTermFeesLayout;

public final class ShortTermFeesBinding {
    private final ScrollView rootView;

    public final Button closeButton;

    public final RelativeLayout summaryLayout;

    /**
     * The row containers and the fee labels and values are independent fields. Which label or
     * value sits in which row is decided by the layout, not by this class.
     */
    public final LinearLayout feeRowOne;

    public final TextView feeLabelOne;

    public final LinearLayout feeRowTwo;

    public final TextView feeLabelTwo;

    public final LinearLayout feeRowThree;

    public final LinearLayout feeRowFour;

    public final TextView feeValueOne;

    public final TextView feeValueTwo;

    public final TextView feeValueThree;

    public final Button payButton;

    public final TextView totalLabel;

    public final TextView totalValue;

    public final ShortTermFeesLayout feesView;

    public final TextView noteText;

    public final TextView footnoteText;

    public final TextView bannerText;

    public final TextView hintText;

    /**
     * Parameter order matches both the field order and the lookup order in bind. With many
     * TextView and LinearLayout parameters side by side, a reordering would still compile but
     * would bind views to the wrong fields.
     */
    private ShortTermFeesBinding(final ScrollView rootView, final Button closeButton,
            final RelativeLayout summaryLayout, final LinearLayout feeRowOne,
            final TextView feeLabelOne, final LinearLayout feeRowTwo, final TextView feeLabelTwo,
            final LinearLayout feeRowThree, final LinearLayout feeRowFour,
            final TextView feeValueOne, final TextView feeValueTwo, final TextView feeValueThree,
            final Button payButton, final TextView totalLabel, final TextView totalValue,
            final ShortTermFeesLayout feesView, final TextView noteText,
            final TextView footnoteText, final TextView bannerText, final TextView hintText) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.summaryLayout = summaryLayout;
        this.feeRowOne = feeRowOne;
        this.feeLabelOne = feeLabelOne;
        this.feeRowTwo = feeRowTwo;
        this.feeLabelTwo = feeLabelTwo;
        this.feeRowThree = feeRowThree;
        this.feeRowFour = feeRowFour;
        this.feeValueOne = feeValueOne;
        this.feeValueTwo = feeValueTwo;
        this.feeValueThree = feeValueThree;
        this.payButton = payButton;
        this.totalLabel = totalLabel;
        this.totalValue = totalValue;
        this.feesView = feesView;
        this.noteText = noteText;
        this.footnoteText = footnoteText;
        this.bannerText = bannerText;
        this.hintText = hintText;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ShortTermFeesBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflating with attachToParent false returns the layout's own ScrollView root, which bind
        // needs for its cast. Had the layout been attached here, inflate would return parent
        // instead.
        final View root = inflater.inflate(LayoutIds.shortTermFees, parent, false);
        if (attachToParent) {
            // Attachment happens only after inflation, and a null parent here throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShortTermFeesBinding bind(@NonNull final View rootView) {
        // On the first missing view, break out with its id so the error can name it.
        int id;
        // Example: if all views up to feeValueTwo resolve but feeValueThree is missing, the break
        // leaves id at ViewIds.feeValueThree. The remaining eight lookups, from payButton onward,
        // are skipped, and the message names feeValueThree's resource.
        missingId: {
            id = ViewIds.closeButton;
            final Button closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = ViewIds.summaryLayout;
            final RelativeLayout summaryLayout = ViewBindings.findChildViewById(rootView, id);
            if (summaryLayout == null) {
                break missingId;
            }

            id = ViewIds.feeRowOne;
            final LinearLayout feeRowOne = ViewBindings.findChildViewById(rootView, id);
            if (feeRowOne == null) {
                break missingId;
            }

            id = ViewIds.feeLabelOne;
            final TextView feeLabelOne = ViewBindings.findChildViewById(rootView, id);
            if (feeLabelOne == null) {
                break missingId;
            }

            id = ViewIds.feeRowTwo;
            final LinearLayout feeRowTwo = ViewBindings.findChildViewById(rootView, id);
            if (feeRowTwo == null) {
                break missingId;
            }

            id = ViewIds.feeLabelTwo;
            final TextView feeLabelTwo = ViewBindings.findChildViewById(rootView, id);
            if (feeLabelTwo == null) {
                break missingId;
            }

            id = ViewIds.feeRowThree;
            final LinearLayout feeRowThree = ViewBindings.findChildViewById(rootView, id);
            if (feeRowThree == null) {
                break missingId;
            }

            id = ViewIds.feeRowFour;
            final LinearLayout feeRowFour = ViewBindings.findChildViewById(rootView, id);
            if (feeRowFour == null) {
                break missingId;
            }

            id = ViewIds.feeValueOne;
            final TextView feeValueOne = ViewBindings.findChildViewById(rootView, id);
            if (feeValueOne == null) {
                break missingId;
            }

            id = ViewIds.feeValueTwo;
            final TextView feeValueTwo = ViewBindings.findChildViewById(rootView, id);
            if (feeValueTwo == null) {
                break missingId;
            }

            id = ViewIds.feeValueThree;
            final TextView feeValueThree = ViewBindings.findChildViewById(rootView, id);
            if (feeValueThree == null) {
                break missingId;
            }

            id = ViewIds.payButton;
            final Button payButton = ViewBindings.findChildViewById(rootView, id);
            if (payButton == null) {
                break missingId;
            }

            id = ViewIds.totalLabel;
            final TextView totalLabel = ViewBindings.findChildViewById(rootView, id);
            if (totalLabel == null) {
                break missingId;
            }

            id = ViewIds.totalValue;
            final TextView totalValue = ViewBindings.findChildViewById(rootView, id);
            if (totalValue == null) {
                break missingId;
            }

            id = ViewIds.feesView;
            // findChildViewById returns the view cast to the declared type. If the view under
            // ViewIds.feesView is not a ShortTermFeesLayout, this assignment throws
            // ClassCastException rather than reaching the missing-id error.
            final ShortTermFeesLayout feesView = ViewBindings.findChildViewById(rootView, id);
            if (feesView == null) {
                break missingId;
            }

            id = ViewIds.noteText;
            final TextView noteText = ViewBindings.findChildViewById(rootView, id);
            if (noteText == null) {
                break missingId;
            }

            id = ViewIds.footnoteText;
            final TextView footnoteText = ViewBindings.findChildViewById(rootView, id);
            if (footnoteText == null) {
                break missingId;
            }

            id = ViewIds.bannerText;
            final TextView bannerText = ViewBindings.findChildViewById(rootView, id);
            if (bannerText == null) {
                break missingId;
            }

            id = ViewIds.hintText;
            final TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            // The cast to ScrollView runs last, so a root of another type surfaces as
            // ClassCastException only after all nineteen lookups have succeeded.
            return new ShortTermFeesBinding((ScrollView) rootView, closeButton, summaryLayout, feeRowOne, feeLabelOne, feeRowTwo, feeLabelTwo, feeRowThree, feeRowFour, feeValueOne, feeValueTwo, feeValueThree, payButton, totalLabel, totalValue, feesView, noteText, footnoteText, bannerText, hintText);
        }
        // Reached only by a break, and every break follows an assignment to id, so id always holds
        // the id that failed.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
