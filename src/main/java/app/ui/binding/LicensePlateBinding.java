/*
 * Binds a scroll-view layout containing a license plate view, two labels and two buttons. inflate
 * builds it from LayoutIds.licensePlate, and bind resolves each child in turn, stopping at the
 * first absent id and throwing a NullPointerException that names it. The field names do not match
 * the ids the views are found by, so each field notes its id. Callers reach the views only through
 * these final fields and getRoot.
 */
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

public final class LicensePlateBinding {
    private final ScrollView root;

    /**
     * Found under ViewIds.licensePlate and cast to the plate view type; a view of another type
     * under that id throws a ClassCastException.
     */
    public final LicensePlateView dialogIncorrectMatchVehicleLicenseNumber;

    /**
     * Found under ViewIds.firstLabel.
     */
    public final TextView dialogIncorrectMatchVehicleTitle;

    /**
     * Found under ViewIds.licensePlateFirstButton.
     */
    public final Button dialogIncorrectMatchVehiclePrimaryButton;

    /**
     * Found under ViewIds.licensePlateSecondButton.
     */
    public final Button dialogIncorrectMatchVehicleSecondaryButton;

    /**
     * Found under ViewIds.secondLabel, the last of the five lookups.
     */
    public final TextView dialogIncorrectMatchVehicleMessage;

    private LicensePlateBinding(ScrollView root, LicensePlateView dialogIncorrectMatchVehicleLicenseNumber,
            TextView dialogIncorrectMatchVehicleTitle, Button dialogIncorrectMatchVehiclePrimaryButton, Button dialogIncorrectMatchVehicleSecondaryButton, TextView dialogIncorrectMatchVehicleMessage) {
        this.root = root;
        this.dialogIncorrectMatchVehicleLicenseNumber = dialogIncorrectMatchVehicleLicenseNumber;
        this.dialogIncorrectMatchVehicleTitle = dialogIncorrectMatchVehicleTitle;
        this.dialogIncorrectMatchVehiclePrimaryButton = dialogIncorrectMatchVehiclePrimaryButton;
        this.dialogIncorrectMatchVehicleSecondaryButton = dialogIncorrectMatchVehicleSecondaryButton;
        this.dialogIncorrectMatchVehicleMessage = dialogIncorrectMatchVehicleMessage;
    }

    public ScrollView getRoot() {
        return root;
    }

    public static LicensePlateBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                    boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.licensePlate, parent, false);
        // With attachToParent true, parent must be non-null because addView is called on it.
        // Inflation itself does not attach, so root is the layout's top view.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LicensePlateBinding bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.licensePlate;
            LicensePlateView dialogIncorrectMatchVehicleLicenseNumber = (LicensePlateView) ViewBindings.findChildViewById(rootView, id);
            if (dialogIncorrectMatchVehicleLicenseNumber == null) {
                break missingId;
            }

            id = ViewIds.firstLabel;
            TextView dialogIncorrectMatchVehicleTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dialogIncorrectMatchVehicleTitle == null) {
                break missingId;
            }

            id = ViewIds.licensePlateFirstButton;
            Button dialogIncorrectMatchVehiclePrimaryButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (dialogIncorrectMatchVehiclePrimaryButton == null) {
                break missingId;
            }

            id = ViewIds.licensePlateSecondButton;
            Button dialogIncorrectMatchVehicleSecondaryButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (dialogIncorrectMatchVehicleSecondaryButton == null) {
                break missingId;
            }

            id = ViewIds.secondLabel;
            TextView dialogIncorrectMatchVehicleMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dialogIncorrectMatchVehicleMessage == null) {
                break missingId;
            }

            // The root is cast to ScrollView only after all five lookups succeed.
            return new LicensePlateBinding((ScrollView) rootView, dialogIncorrectMatchVehicleLicenseNumber, dialogIncorrectMatchVehicleTitle, dialogIncorrectMatchVehiclePrimaryButton,
                    dialogIncorrectMatchVehicleSecondaryButton, dialogIncorrectMatchVehicleMessage);
        }
        // Example: if the plate view and first label are found but nothing has
        // ViewIds.licensePlateFirstButton, id still holds that value when control lands here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
