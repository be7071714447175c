package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import se.drareto.client.android.base.view.LicensePlateView;

/**
 * Binding for a ScrollView layout showing a LicensePlateView with two labels and two buttons.
 */
public final class LicensePlateBinding {
    private final ScrollView root;

    public final LicensePlateView licensePlate;

    public final TextView firstLabel;

    public final Button firstButton;

    public final Button secondButton;

    public final TextView secondLabel;

    private LicensePlateBinding(ScrollView root, LicensePlateView licensePlate,
            TextView firstLabel, Button firstButton, Button secondButton, TextView secondLabel) {
        this.root = root;
        this.licensePlate = licensePlate;
        this.firstLabel = firstLabel;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.secondLabel = secondLabel;
    }

    public ScrollView getRoot() {
        return root;
    }

    /**
     * Inflates detached so the parent only supplies layout params; the root is added afterwards
     * only when attachToParent is true, which then needs a non-null parent.
     */
    public static LicensePlateBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                    boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.licensePlate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks five required views in the order listed; the first absent one decides which id the
     * NullPointerException reports.
     */
    public static LicensePlateBinding bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.licensePlate;
            LicensePlateView licensePlate = (LicensePlateView) ViewBindings.findChildViewById(rootView, id);
            if (licensePlate == null) {
                break missingId;
            }

            id = ViewIds.firstLabel;
            TextView firstLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }

            id = ViewIds.licensePlateFirstButton;
            Button firstButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ViewIds.licensePlateSecondButton;
            Button secondButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = ViewIds.secondLabel;
            TextView secondLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a ScrollView.
            return new LicensePlateBinding((ScrollView) rootView, licensePlate, firstLabel, firstButton,
                    secondButton, secondLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
