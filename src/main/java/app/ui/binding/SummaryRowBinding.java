package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

/**
 * Binding for a summary row whose root is a LinearLayout, used inside HeaderBinding.
 */
public final class SummaryRowBinding {
    private final LinearLayout root;
    public final TextView titleText;
    public final TextView subtitleText;
    public final LinearLayout rowLayout;
    public final ConstraintLayout contentLayout;
    public final TextView footerText;

    private SummaryRowBinding(
            LinearLayout root,
            TextView titleText,
            TextView subtitleText,
            LinearLayout rowLayout,
            ConstraintLayout contentLayout,
            TextView footerText) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.rowLayout = rowLayout;
        this.contentLayout = contentLayout;
        this.footerText = footerText;
    }

    public static SummaryRowBinding bind(View view) {
        int resourceId = ViewIds.summary_title;
        TextView titleText = ViewBindings.findChildViewById(view, resourceId);
        if (titleText != null) {
            resourceId = ViewIds.summary_subtitle;
            TextView subtitleText = ViewBindings.findChildViewById(view, resourceId);
            if (subtitleText != null) {
                // The root is cast here, after the two texts are found; a non-LinearLayout root
                // throws ClassCastException before the remaining IDs are checked.
                LinearLayout rowLayout = (LinearLayout) view;
                resourceId = ViewIds.summary_content;
                ConstraintLayout contentLayout = ViewBindings.findChildViewById(view, resourceId);
                if (contentLayout != null) {
                    resourceId = ViewIds.summary_footer;
                    TextView footerText = ViewBindings.findChildViewById(view, resourceId);
                    if (footerText != null) {
                        // rowLayout is passed as both root and rowLayout, so the two fields are
                        // the same object.
                        return new SummaryRowBinding(rowLayout, titleText, subtitleText, rowLayout, contentLayout, footerText);
                    }
                }
            }
        }

        // Names the missing ID; a wrong root type fails with the cast above instead.
        String missingId = view.getResources().getResourceName(resourceId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
