package app.ui.binding;

import androidx.viewbinding.ViewBindings;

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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Typed references to the sixteen views of the overview layout, barriers included; every one is
 * required.
 */
public final class OverviewBinding {
    public final FrameLayout manageBusinessAvailableBusinessAccountContainer;

    public final TextView manageBusinessPageTitle;

    public final TextView manageBusinessAvailableBusinessTitle;

    public final Button manageBusinessChangePaymentMethod;

    public final Button manageBusinessCloseAccount;

    public final TextView manageBusinessAvailableBusinessDescription;

    public final TextView manageBusinessDescription;

    public final ConstraintLayout manageBusinessContainer;

    public final TextView manageBusinessCompanyNameLabel;

    public final Barrier topBarrier;

    public final TextView manageBusinessCompanyNameValue;

    public final Button manageBusinessRegisterCompanyButton;

    public final TextInputEditText inputText;

    public final TextInputLayout manageBusinessRegisterCompanyInputLayout;

    public final Barrier bottomBarrier;

    private final LinearLayout rootView;

    private OverviewBinding(LinearLayout rootView, FrameLayout manageBusinessAvailableBusinessAccountContainer,
            TextView manageBusinessPageTitle, TextView manageBusinessAvailableBusinessTitle,
            Button manageBusinessChangePaymentMethod, Button manageBusinessCloseAccount,
            TextView manageBusinessAvailableBusinessDescription, TextView manageBusinessDescription,
            ConstraintLayout manageBusinessContainer, TextView manageBusinessCompanyNameLabel,
            Barrier topBarrier, TextView manageBusinessCompanyNameValue,
            Button manageBusinessRegisterCompanyButton, TextInputEditText inputText,
            TextInputLayout manageBusinessRegisterCompanyInputLayout, Barrier bottomBarrier) {
        this.rootView = rootView;
        this.manageBusinessAvailableBusinessAccountContainer = manageBusinessAvailableBusinessAccountContainer;
        this.manageBusinessPageTitle = manageBusinessPageTitle;
        this.manageBusinessAvailableBusinessTitle = manageBusinessAvailableBusinessTitle;
        this.manageBusinessChangePaymentMethod = manageBusinessChangePaymentMethod;
        this.manageBusinessCloseAccount = manageBusinessCloseAccount;
        this.manageBusinessAvailableBusinessDescription = manageBusinessAvailableBusinessDescription;
        this.manageBusinessDescription = manageBusinessDescription;
        this.manageBusinessContainer = manageBusinessContainer;
        this.manageBusinessCompanyNameLabel = manageBusinessCompanyNameLabel;
        this.topBarrier = topBarrier;
        this.manageBusinessCompanyNameValue = manageBusinessCompanyNameValue;
        this.manageBusinessRegisterCompanyButton = manageBusinessRegisterCompanyButton;
        this.inputText = inputText;
        this.manageBusinessRegisterCompanyInputLayout = manageBusinessRegisterCompanyInputLayout;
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
            FrameLayout manageBusinessAvailableBusinessAccountContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (manageBusinessAvailableBusinessAccountContainer == null) {
                break missingId;
            }

            id = ViewIds.overviewTitleText;
            TextView manageBusinessPageTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (manageBusinessPageTitle == null) {
                break missingId;
            }

            id = ViewIds.overviewSubtitleText;
            TextView manageBusinessAvailableBusinessTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (manageBusinessAvailableBusinessTitle == null) {
                break missingId;
            }

            id = ViewIds.overviewPrimaryButton;
            Button manageBusinessChangePaymentMethod = (Button) ViewBindings.findChildViewById(rootView, id);
            if (manageBusinessChangePaymentMethod == null) {
                break missingId;
            }

            id = ViewIds.overviewSecondaryButton;
            Button manageBusinessCloseAccount = (Button) ViewBindings.findChildViewById(rootView, id);
            if (manageBusinessCloseAccount == null) {
                break missingId;
            }

            id = ViewIds.overviewInfoText;
            TextView manageBusinessAvailableBusinessDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (manageBusinessAvailableBusinessDescription == null) {
                break missingId;
            }

            id = ViewIds.overviewDetailText;
            TextView manageBusinessDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (manageBusinessDescription == null) {
                break missingId;
            }

            id = ViewIds.overviewContentLayout;
            ConstraintLayout manageBusinessContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (manageBusinessContainer == null) {
                break missingId;
            }

            id = ViewIds.overviewLabelText;
            TextView manageBusinessCompanyNameLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (manageBusinessCompanyNameLabel == null) {
                break missingId;
            }

            // Barriers are looked up like the other views, and a missing one fails binding.
            id = ViewIds.overviewTopBarrier;
            Barrier topBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
            if (topBarrier == null) {
                break missingId;
            }

            id = ViewIds.overviewValueText;
            TextView manageBusinessCompanyNameValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (manageBusinessCompanyNameValue == null) {
                break missingId;
            }

            id = ViewIds.overviewActionButton;
            Button manageBusinessRegisterCompanyButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (manageBusinessRegisterCompanyButton == null) {
                break missingId;
            }

            id = ViewIds.overviewInputText;
            TextInputEditText inputText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (inputText == null) {
                break missingId;
            }

            id = ViewIds.overviewInputLayout;
            TextInputLayout manageBusinessRegisterCompanyInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (manageBusinessRegisterCompanyInputLayout == null) {
                break missingId;
            }

            id = ViewIds.overviewBottomBarrier;
            Barrier bottomBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
            if (bottomBarrier == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws.
            return new OverviewBinding((LinearLayout) rootView, manageBusinessAvailableBusinessAccountContainer, manageBusinessPageTitle, manageBusinessAvailableBusinessTitle,
                    manageBusinessChangePaymentMethod, manageBusinessCloseAccount, manageBusinessAvailableBusinessDescription, manageBusinessDescription, manageBusinessContainer, manageBusinessCompanyNameLabel,
                    topBarrier, manageBusinessCompanyNameValue, manageBusinessRegisterCompanyButton, inputText, manageBusinessRegisterCompanyInputLayout, bottomBarrier);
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
