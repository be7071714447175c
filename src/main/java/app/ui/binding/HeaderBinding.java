/*
 * Binds a header whose RelativeLayout root holds a nested summary row, a ConstraintLayout
 * container and four text views. bind finds the summary row first and hands it straight to
 * SummaryRowBinding.bind, so that row's own children are checked before any of the header's other
 * children. It then checks the container and the texts in order, throwing for the first missing
 * id. There is no inflate method; ImageItemBinding reaches this class by binding its content child
 * with it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

public final class HeaderBinding {
    private final RelativeLayout root;
    /**
     * A nested holder rather than a view, built by SummaryRowBinding.bind from the child with id
     * header_summary_row.
     */
    public final SummaryRowBinding zoneInfo;
    public final ConstraintLayout guidanceContainer;
    public final TextView guidanceText;
    public final TextView zoneAddress;
    public final TextView thirdText;
    public final TextView fourthText;

    private HeaderBinding(
            RelativeLayout root,
            SummaryRowBinding zoneInfo,
            ConstraintLayout guidanceContainer,
            TextView guidanceText,
            TextView zoneAddress,
            TextView thirdText,
            TextView fourthText) {
        this.root = root;
        this.zoneInfo = zoneInfo;
        this.guidanceContainer = guidanceContainer;
        this.guidanceText = guidanceText;
        this.zoneAddress = zoneAddress;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    public static HeaderBinding bind(View view) {
        int resourceId = ViewIds.header_summary_row;
        // Found as a plain View because its children are bound by SummaryRowBinding rather than
        // here.
        View summaryView = ViewBindings.findChildViewById(view, resourceId);
        if (summaryView != null) {
            // Runs right away, so a row missing summary_title, for example, throws with that id
            // from inside SummaryRowBinding. In that case header_layout and the four texts are
            // never checked.
            SummaryRowBinding zoneInfo = SummaryRowBinding.bind(summaryView);
            resourceId = ViewIds.header_layout;
            ConstraintLayout guidanceContainer = ViewBindings.findChildViewById(view, resourceId);
            if (guidanceContainer != null) {
                resourceId = ViewIds.header_first_text;
                // The four text ids run from header_first_text to header_fourth_text and fill
                // guidanceText, zoneAddress, thirdText and fourthText in that order.
                TextView guidanceText = ViewBindings.findChildViewById(view, resourceId);
                if (guidanceText != null) {
                    resourceId = ViewIds.header_second_text;
                    TextView zoneAddress = ViewBindings.findChildViewById(view, resourceId);
                    if (zoneAddress != null) {
                        resourceId = ViewIds.header_third_text;
                        TextView thirdText = ViewBindings.findChildViewById(view, resourceId);
                        if (thirdText != null) {
                            resourceId = ViewIds.header_fourth_text;
                            TextView fourthText = ViewBindings.findChildViewById(view, resourceId);
                            if (fourthText != null) {
                                // The RelativeLayout cast is reached only after every child check
                                // passes; a root of another type throws ClassCastException here.
                                return new HeaderBinding(
                                        (RelativeLayout) view,
                                        zoneInfo,
                                        guidanceContainer,
                                        guidanceText,
                                        zoneAddress,
                                        thirdText,
                                        fourthText);
                            }
                        }
                    }
                }
            }
        }

        String missingId = view.getResources().getResourceName(resourceId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
