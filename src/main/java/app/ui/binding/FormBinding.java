package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Holds direct references to the views of the form layout. It is built only through bind or
 * inflate, which check every view, so no field is ever null.
 */
public final class FormBinding {
    public final AppCompatAutoCompleteTextView autoCompleteField;
    public final TextInputLayout autoCompleteLayout;
    public final CheckBox checkBox;
    public final AppCompatAutoCompleteTextView fourthAutoCompleteField;
    public final TextInputLayout fourthAutoCompleteLayout;
    public final AppCompatAutoCompleteTextView secondAutoCompleteField;
    public final TextInputLayout secondAutoCompleteLayout;
    public final TextInputEditText secondTextField;
    public final TextInputLayout secondTextFieldLayout;
    public final AppCompatAutoCompleteTextView thirdAutoCompleteField;
    public final TextInputLayout thirdAutoCompleteLayout;
    public final TextInputEditText textField;
    public final TextInputLayout textFieldLayout;
    private final LinearLayout root;
    public final Button firstButton;
    public final Button secondButton;
    public final ImageView icon;
    public final TextView label;
    public final Spinner spinner;
    public final Spinner secondSpinner;
    public final FrameLayout frameContainer;

    /**
     * Only stores the given views and checks nothing; bind must verify them first.
     */
    private FormBinding(LinearLayout root, Spinner spinner, AppCompatAutoCompleteTextView autoCompleteField, TextInputLayout autoCompleteLayout, TextInputEditText textField, TextInputLayout textFieldLayout, AppCompatAutoCompleteTextView secondAutoCompleteField, TextInputLayout secondAutoCompleteLayout, AppCompatAutoCompleteTextView thirdAutoCompleteField, TextInputLayout thirdAutoCompleteLayout, ImageView icon, AppCompatAutoCompleteTextView fourthAutoCompleteField, TextInputLayout fourthAutoCompleteLayout, CheckBox checkBox, TextView label, Button firstButton, Button secondButton, Spinner secondSpinner, FrameLayout frameContainer, TextInputEditText secondTextField, TextInputLayout secondTextFieldLayout) {
        this.root = root;
        this.spinner = spinner;
        this.autoCompleteField = autoCompleteField;
        this.autoCompleteLayout = autoCompleteLayout;
        this.textField = textField;
        this.textFieldLayout = textFieldLayout;
        this.secondAutoCompleteField = secondAutoCompleteField;
        this.secondAutoCompleteLayout = secondAutoCompleteLayout;
        this.thirdAutoCompleteField = thirdAutoCompleteField;
        this.thirdAutoCompleteLayout = thirdAutoCompleteLayout;
        this.icon = icon;
        this.fourthAutoCompleteField = fourthAutoCompleteField;
        this.fourthAutoCompleteLayout = fourthAutoCompleteLayout;
        this.checkBox = checkBox;
        this.label = label;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.secondSpinner = secondSpinner;
        this.frameContainer = frameContainer;
        this.secondTextField = secondTextField;
        this.secondTextFieldLayout = secondTextFieldLayout;
    }

    public static FormBinding bind(View rootView) {
        int id = ViewIds.formSpinner;
        // Views are found in this fixed order, and the first one absent stops the search. If
        // several views are missing, only the first is reported.
        Spinner spinner = ViewBindings.findChildViewById(rootView, id);
        if (spinner != null) {
            id = ViewIds.formAutoCompleteField;
            AppCompatAutoCompleteTextView autoCompleteField = ViewBindings.findChildViewById(rootView, id);
            if (autoCompleteField != null) {
                id = ViewIds.formAutoCompleteLayout;
                TextInputLayout autoCompleteLayout = ViewBindings.findChildViewById(rootView, id);
                if (autoCompleteLayout != null) {
                    id = ViewIds.formTextField;
                    TextInputEditText textField = ViewBindings.findChildViewById(rootView, id);
                    if (textField != null) {
                        id = ViewIds.formTextFieldLayout;
                        TextInputLayout textFieldLayout = ViewBindings.findChildViewById(rootView, id);
                        if (textFieldLayout != null) {
                            id = ViewIds.formSecondAutoCompleteField;
                            AppCompatAutoCompleteTextView secondAutoCompleteField = ViewBindings.findChildViewById(rootView, id);
                            if (secondAutoCompleteField != null) {
                                id = ViewIds.formSecondAutoCompleteLayout;
                                TextInputLayout secondAutoCompleteLayout = ViewBindings.findChildViewById(rootView, id);
                                if (secondAutoCompleteLayout != null) {
                                    id = ViewIds.formThirdAutoCompleteField;
                                    AppCompatAutoCompleteTextView thirdAutoCompleteField = ViewBindings.findChildViewById(rootView, id);
                                    if (thirdAutoCompleteField != null) {
                                        id = ViewIds.formThirdAutoCompleteLayout;
                                        TextInputLayout thirdAutoCompleteLayout = ViewBindings.findChildViewById(rootView, id);
                                        if (thirdAutoCompleteLayout != null) {
                                            id = ViewIds.formIcon;
                                            ImageView icon = ViewBindings.findChildViewById(rootView, id);
                                            if (icon != null) {
                                                id = ViewIds.formFourthAutoCompleteField;
                                                AppCompatAutoCompleteTextView fourthAutoCompleteField = ViewBindings.findChildViewById(rootView, id);
                                                if (fourthAutoCompleteField != null) {
                                                    id = ViewIds.formFourthAutoCompleteLayout;
                                                    TextInputLayout fourthAutoCompleteLayout = ViewBindings.findChildViewById(rootView, id);
                                                    if (fourthAutoCompleteLayout != null) {
                                                        id = ViewIds.formCheckBox;
                                                        CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
                                                        if (checkBox != null) {
                                                            id = ViewIds.formLabel;
                                                            TextView label = ViewBindings.findChildViewById(rootView, id);
                                                            if (label != null) {
                                                                id = ViewIds.formFirstButton;
                                                                Button firstButton = ViewBindings.findChildViewById(rootView, id);
                                                                if (firstButton != null) {
                                                                    id = ViewIds.formSecondButton;
                                                                    Button secondButton = ViewBindings.findChildViewById(rootView, id);
                                                                    if (secondButton != null) {
                                                                        id = ViewIds.formSecondSpinner;
                                                                        Spinner secondSpinner = ViewBindings.findChildViewById(rootView, id);
                                                                        if (secondSpinner != null) {
                                                                            id = ViewIds.formFrameContainer;
                                                                            FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
                                                                            if (frameContainer != null) {
                                                                                id = ViewIds.formSecondTextField;
                                                                                TextInputEditText secondTextField = ViewBindings.findChildViewById(rootView, id);
                                                                                if (secondTextField != null) {
                                                                                    id = ViewIds.formSecondTextFieldLayout;
                                                                                    TextInputLayout secondTextFieldLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (secondTextFieldLayout != null) {
                                                                                        // Reached only when all twenty views were found, so
                                                                                        // every public field of the result is non-null. The
                                                                                        // cast assumes the layout's top-level element is a
                                                                                        // LinearLayout; any other root type throws
                                                                                        // ClassCastException.
                                                                                        return new FormBinding((LinearLayout) rootView, spinner, autoCompleteField, autoCompleteLayout, textField, textFieldLayout, secondAutoCompleteField, secondAutoCompleteLayout, thirdAutoCompleteField, thirdAutoCompleteLayout, icon, fourthAutoCompleteField, fourthAutoCompleteLayout, checkBox, label, firstButton, secondButton, secondSpinner, frameContainer, secondTextField, secondTextFieldLayout);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. At that point id still holds the ID of that
        // view, because each step assigns id before it searches.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view fails at bind time with the resource name in the message, rather than
        // handing back a binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false, so the returned view is always the layout's own root
        // and not the parent. Attaching is done by hand below.
        View root = inflater.inflate(LayoutIds.form, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws. Passing false
        // with a null parent is allowed, though layout params from a parent are then not applied.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after the view is attached, so a missing view throws even though the
        // root has already been added to parent.
        return bind(root);
    }

    /**
     * Returns the top-level view that the binding was created from.
     */
    public LinearLayout getRoot() {
        return root;
    }
}
