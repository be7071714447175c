/*
 * Binds a layout that is inflated directly into a caller's ViewGroup rather than returned as its
 * own root. inflateInto inflates LayoutIds.progressIndicator into parent, then calls bind on
 * parent itself, so the stored root is the parent and every field is found beneath it. bind looks
 * up thirteen children in a fixed order and throws a NullPointerException naming the first one
 * that is absent. Because root is typed View, there is no root cast that can fail.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ProgressIndicatorBinding {
    /**
     * Holds the view passed to bind. After inflateInto, that is the caller's parent, not a view
     * from the inflated layout.
     */
    private final View root;

    public final RelativeLayout container;

    public final TextView titleText;

    /**
     * Found under ViewIds.leftPanel.
     */
    public final LinearLayout feesPanel;

    public final TextView leftText;

    public final TextView rightText;

    public final LinearLayout rightPanel;

    public final TextView bottomText;

    /**
     * Found under ViewIds.progressIndicator. It shares its name with the LayoutIds constant, but
     * this is the view id from ViewIds.
     */
    public final CircularProgressIndicator probableCostProgress;

    /**
     * The six detail views are looked up last, from firstDetail to sixthDetail, after the progress
     * indicator.
     */
    public final TextView firstDetail;

    public final TextView secondDetail;

    public final TextView thirdDetail;

    public final TextView fourthDetail;

    public final TextView fifthDetail;

    public final TextView sixthDetail;

    private ProgressIndicatorBinding(View root, RelativeLayout container, TextView titleText,
            LinearLayout feesPanel, TextView leftText, TextView rightText, LinearLayout rightPanel,
            TextView bottomText, CircularProgressIndicator probableCostProgress,
            TextView firstDetail, TextView secondDetail, TextView thirdDetail,
            TextView fourthDetail, TextView fifthDetail, TextView sixthDetail) {
        this.root = root;
        this.container = container;
        this.titleText = titleText;
        this.feesPanel = feesPanel;
        this.leftText = leftText;
        this.rightText = rightText;
        this.rightPanel = rightPanel;
        this.bottomText = bottomText;
        this.probableCostProgress = probableCostProgress;
        this.firstDetail = firstDetail;
        this.secondDetail = secondDetail;
        this.thirdDetail = thirdDetail;
        this.fourthDetail = fourthDetail;
        this.fifthDetail = fifthDetail;
        this.sixthDetail = sixthDetail;
    }

    /**
     * parent is required because the layout is attached to it and then bound through it. A null
     * parent is rejected up front with a NullPointerException whose message is "parent".
     */
    public static ProgressIndicatorBinding inflateInto(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // This two-argument inflate attaches to parent because parent is non-null, so no addView
        // step is needed; the inflated views become parent's children.
        inflater.inflate(LayoutIds.progressIndicator, parent);
        // Binding parent means the lookups below search parent's descendants, which now include
        // the inflated views.
        return bind(parent);
    }

    /**
     * Accepts any View. If the view has none of the required descendants, the first lookup fails
     * and ViewIds.container is reported.
     */
    public static ProgressIndicatorBinding bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.container;
            RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ViewIds.titleText;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.leftPanel;
            LinearLayout feesPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (feesPanel == null) {
                break missingId;
            }

            id = ViewIds.leftText;
            TextView leftText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (leftText == null) {
                break missingId;
            }

            id = ViewIds.rightText;
            TextView rightText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (rightText == null) {
                break missingId;
            }

            id = ViewIds.rightPanel;
            LinearLayout rightPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (rightPanel == null) {
                break missingId;
            }

            id = ViewIds.bottomText;
            TextView bottomText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bottomText == null) {
                break missingId;
            }

            id = ViewIds.progressIndicator;
            CircularProgressIndicator probableCostProgress = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
            if (probableCostProgress == null) {
                break missingId;
            }

            id = ViewIds.firstDetail;
            TextView firstDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstDetail == null) {
                break missingId;
            }

            id = ViewIds.secondDetail;
            TextView secondDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondDetail == null) {
                break missingId;
            }

            id = ViewIds.thirdDetail;
            TextView thirdDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (thirdDetail == null) {
                break missingId;
            }

            id = ViewIds.fourthDetail;
            TextView fourthDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (fourthDetail == null) {
                break missingId;
            }

            id = ViewIds.fifthDetail;
            TextView fifthDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (fifthDetail == null) {
                break missingId;
            }

            id = ViewIds.sixthDetail;
            TextView sixthDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (sixthDetail == null) {
                break missingId;
            }

            // rootView is stored without a cast, which lets inflateInto pass a plain ViewGroup
            // parent.
            return new ProgressIndicatorBinding(rootView, container, titleText, feesPanel, leftText,
                    rightText, rightPanel, bottomText, probableCostProgress, firstDetail, secondDetail,
                    thirdDetail, fourthDetail, fifthDetail, sixthDetail);
        }
        // id holds whichever lookup broke out of the block, for example ViewIds.leftText if
        // feesPanel was found but leftText was not.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown instead of returning a partial binding, so every field
        // of a returned binding is non-null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
