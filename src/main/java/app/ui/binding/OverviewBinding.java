package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import w0.a_2;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Typed references to the sixteen views of the overview layout, barriers included; every one is
 * required.
 */
public final class OverviewBinding {
    public final FrameLayout frameLayout;

    public final TextView titleText;

    public final TextView subtitleText;

    public final Button primaryButton;

    public final Button secondaryButton;

    public final TextView infoText;

    public final TextView detailText;

    public final ConstraintLayout contentLayout;

    public final TextView labelText;

    public final Barrier topBarrier;

    public final TextView valueText;

    public final Button actionButton;

    public final TextInputEditText inputText;

    public final TextInputLayout inputLayout;

    public final Barrier bottomBarrier;

    private final LinearLayout rootView;

    private OverviewBinding(LinearLayout rootView, FrameLayout frameLayout,
            TextView titleText, TextView subtitleText,
            Button primaryButton, Button secondaryButton,
            TextView infoText, TextView detailText,
            ConstraintLayout contentLayout, TextView labelText,
            Barrier topBarrier, TextView valueText,
            Button actionButton, TextInputEditText inputText,
            TextInputLayout inputLayout, Barrier bottomBarrier) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.infoText = infoText;
        this.detailText = detailText;
        this.contentLayout = contentLayout;
        this.labelText = labelText;
        this.topBarrier = topBarrier;
        this.valueText = valueText;
        this.actionButton = actionButton;
        this.inputText = inputText;
        this.inputLayout = inputLayout;
        this.bottomBarrier = bottomBarrier;
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    /**
     * Lookup order sets which missing view gets reported: the first null in this sequence.
     */
    public static OverviewBinding bind(View rootView) {
        int id;
        // Each break leaves id set to the view that was not found, so the exception below can name
        // it.
        missingId: {
            id = ViewIds.overviewFrameLayout;
            FrameLayout frameLayout = (FrameLayout) a_2.a(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = ViewIds.overviewTitleText;
            TextView titleText = (TextView) a_2.a(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.overviewSubtitleText;
            TextView subtitleText = (TextView) a_2.a(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.overviewPrimaryButton;
            Button primaryButton = (Button) a_2.a(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = ViewIds.overviewSecondaryButton;
            Button secondaryButton = (Button) a_2.a(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = ViewIds.overviewInfoText;
            TextView infoText = (TextView) a_2.a(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = ViewIds.overviewDetailText;
            TextView detailText = (TextView) a_2.a(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = ViewIds.overviewContentLayout;
            ConstraintLayout contentLayout = (ConstraintLayout) a_2.a(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.overviewLabelText;
            TextView labelText = (TextView) a_2.a(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            // Barriers are looked up like the other views, and a missing one fails binding.
            id = ViewIds.overviewTopBarrier;
            Barrier topBarrier = (Barrier) a_2.a(rootView, id);
            if (topBarrier == null) {
                break missingId;
            }

            id = ViewIds.overviewValueText;
            TextView valueText = (TextView) a_2.a(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ViewIds.overviewActionButton;
            Button actionButton = (Button) a_2.a(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ViewIds.overviewInputText;
            TextInputEditText inputText = (TextInputEditText) a_2.a(rootView, id);
            if (inputText == null) {
                break missingId;
            }

            id = ViewIds.overviewInputLayout;
            TextInputLayout inputLayout = (TextInputLayout) a_2.a(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = ViewIds.overviewBottomBarrier;
            Barrier bottomBarrier = (Barrier) a_2.a(rootView, id);
            if (bottomBarrier == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws.
            return new OverviewBinding((LinearLayout) rootView, frameLayout, titleText, subtitleText,
                    primaryButton, secondaryButton, infoText, detailText, contentLayout, labelText,
                    topBarrier, valueText, actionButton, inputText, inputLayout, bottomBarrier);
        }
        // Only reached through a break; id holds the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static OverviewBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so the root is returned, then added to parent only if
        // requested.
        View root = inflater.inflate(LayoutIds.overview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
