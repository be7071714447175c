/*
 * Maps the nine child views of the address-edit layout, rooted at a RelativeLayout, onto public
 * final fields. bind checks the ids in a fixed sequence and throws on the first one it cannot
 * find, so callers get either every view or no binding at all. inflate creates the view tree from
 * LayoutIds.addressEdit and hands it to bind, adding it to the parent first only when asked.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class AddressEditBinding {
    /**
     * Each view field is assigned once in the private constructor and is non-null whenever bind
     * returns.
     */
    public final Button positiveButton;

    public final ImageView iconImage;

    public final AppCompatAutoCompleteTextView loginEmailEditText;

    public final TextInputLayout inputLayout;

    public final Button secondaryButton;

    public final TextInputEditText textInput;

    public final TextInputLayout secondaryInputLayout;

    public final TextView statusText;

    public final Spinner spinner;

    /**
     * Reached through getRoot or getRootView, which return the same object.
     */
    private final RelativeLayout rootView;

    private AddressEditBinding(RelativeLayout rootView, Button positiveButton,
            ImageView iconImage,
            AppCompatAutoCompleteTextView loginEmailEditText,
            TextInputLayout inputLayout, Button secondaryButton,
            TextInputEditText textInput,
            TextInputLayout secondaryInputLayout, TextView statusText,
            Spinner spinner) {
        this.rootView = rootView;
        this.positiveButton = positiveButton;
        this.iconImage = iconImage;
        this.loginEmailEditText = loginEmailEditText;
        this.inputLayout = inputLayout;
        this.secondaryButton = secondaryButton;
        this.textInput = textInput;
        this.secondaryInputLayout = secondaryInputLayout;
        this.statusText = statusText;
        this.spinner = spinner;
    }

    public RelativeLayout getRootView() {
        return rootView;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Each lookup goes through ViewBindings.findChildViewById under rootView. A null result breaks
     * out at once, and later ids are not checked. Example: if both the icon image and the spinner
     * are missing, the exception names only the icon's id, since it comes second in the sequence.
     */
    public static AddressEditBinding bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.addressEditPositiveButton;
            Button positiveButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }

            id = ViewIds.addressEditIconImage;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ViewIds.addressEditAutoCompleteField;
            // If a view with this id exists but is not an AppCompatAutoCompleteTextView, the cast
            // throws ClassCastException instead of the missing-view error.
            AppCompatAutoCompleteTextView loginEmailEditText = (AppCompatAutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
            if (loginEmailEditText == null) {
                break missingId;
            }

            id = ViewIds.addressEditInputLayout;
            TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = ViewIds.addressEditSecondaryButton;
            Button secondaryButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = ViewIds.addressEditTextInput;
            TextInputEditText textInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (textInput == null) {
                break missingId;
            }

            id = ViewIds.addressEditSecondaryInputLayout;
            TextInputLayout secondaryInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (secondaryInputLayout == null) {
                break missingId;
            }

            id = ViewIds.addressEditStatusText;
            TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = ViewIds.addressEditSpinner;
            Spinner spinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
            if (spinner == null) {
                break missingId;
            }

            return new AddressEditBinding((RelativeLayout) rootView, positiveButton, iconImage,
                    loginEmailEditText, inputLayout, secondaryButton, textInput, secondaryInputLayout,
                    statusText, spinner);
        }
        // id still holds the last id tried, which is the missing one. getResourceName turns it
        // into a package:type/entry name for the message, and it throws
        // Resources.NotFoundException if the resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static AddressEditBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing false and adding the root manually below avoids attaching it twice. With
        // attachToParent true, parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(LayoutIds.addressEdit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
