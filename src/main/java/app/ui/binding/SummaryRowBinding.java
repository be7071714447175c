/*
 * Binds a LinearLayout row that holds a headline text, a zone name text, a ConstraintLayout
 * content area and a zone code text. HeaderBinding uses it for its nested summary row. bind checks
 * the ids summary_title, summary_subtitle, summary_content and summary_footer in that order and
 * throws naming the first missing one. Unlike the other bindings, it casts the root partway
 * through the sequence rather than at the end.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

public final class SummaryRowBinding {
    /**
     * Same object as rowLayout, because bind passes the one cast root for both.
     */
    private final LinearLayout root;
    public final TextView headlineText;
    public final TextView zoneNameText;
    public final LinearLayout rowLayout;
    public final ConstraintLayout contentLayout;
    public final TextView zoneCodeText;

    private SummaryRowBinding(
            LinearLayout root,
            TextView headlineText,
            TextView zoneNameText,
            LinearLayout rowLayout,
            ConstraintLayout contentLayout,
            TextView zoneCodeText) {
        this.root = root;
        this.headlineText = headlineText;
        this.zoneNameText = zoneNameText;
        this.rowLayout = rowLayout;
        this.contentLayout = contentLayout;
        this.zoneCodeText = zoneCodeText;
    }

    public static SummaryRowBinding bind(View view) {
        int resourceId = ViewIds.summary_title;
        // The field names do not match the ids: headlineText comes from summary_title,
        // zoneNameText from summary_subtitle, and zoneCodeText from summary_footer.
        TextView headlineText = ViewBindings.findChildViewById(view, resourceId);
        if (headlineText != null) {
            resourceId = ViewIds.summary_subtitle;
            TextView zoneNameText = ViewBindings.findChildViewById(view, resourceId);
            if (zoneNameText != null) {
                // This cast runs after the two texts are found but before the content and footer
                // lookups. A root that is not a LinearLayout therefore throws ClassCastException
                // here, even if summary_content or summary_footer is also missing.
                LinearLayout rowLayout = (LinearLayout) view;
                resourceId = ViewIds.summary_content;
                ConstraintLayout contentLayout = ViewBindings.findChildViewById(view, resourceId);
                if (contentLayout != null) {
                    resourceId = ViewIds.summary_footer;
                    TextView zoneCodeText = ViewBindings.findChildViewById(view, resourceId);
                    if (zoneCodeText != null) {
                        // rowLayout is passed twice, once as root and once as the public rowLayout
                        // field.
                        return new SummaryRowBinding(rowLayout, headlineText, zoneNameText, rowLayout, contentLayout, zoneCodeText);
                    }
                }
            }
        }

        // Reached with resourceId set to the first id whose lookup returned null, for example
        // summary_content when both texts exist but the content area does not.
        String missingId = view.getResources().getResourceName(resourceId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
