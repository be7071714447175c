/*
 * Collects the twenty child views of a form layout rooted in a LinearLayout into final public
 * fields. Callers can then reach spinners, auto-complete fields with their TextInputLayout
 * wrappers, edit fields, a check box, an icon, a label, two buttons and a frame container without
 * repeated lookups. inflate builds the view tree from LayoutIds.form and calls bind, and bind can
 * also be called on a tree inflated elsewhere. bind resolves each id in one fixed sequence and
 * either returns a fully populated binding or throws for the first id it cannot find, so none of
 * the twenty looked-up fields is ever null.
 */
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

public final class FormBinding {
    /**
     * Filled from ViewIds.formAutoCompleteField. Field names here do not match the id names, so
     * the pairing is fixed only by bind.
     */
    public final AppCompatAutoCompleteTextView firstNameField;
    public final TextInputLayout firstNameLayout;
    public final CheckBox checkBox;
    public final AppCompatAutoCompleteTextView cityField;
    public final TextInputLayout cityLayout;
    public final AppCompatAutoCompleteTextView lastNameField;
    public final TextInputLayout lastNameLayout;
    public final TextInputEditText streetNumberField;
    /**
     * Wrapper looked up by ViewIds.formSecondTextFieldLayout, paired with streetNumberField from
     * ViewIds.formSecondTextField.
     */
    public final TextInputLayout secondTextFieldLayout;
    public final AppCompatAutoCompleteTextView streetField;
    public final TextInputLayout streetLayout;
    public final TextInputEditText zipCodeField;
    public final TextInputLayout zipCodeLayout;
    /**
     * The view passed to bind, cast to LinearLayout. It is the tree root and is not among the
     * lookups, which search only below it.
     */
    private final LinearLayout root;
    public final Button saveButton;
    public final Button laterButton;
    public final ImageView icon;
    public final TextView invoiceInfoText;
    public final Spinner spinner;
    public final Spinner secondSpinner;
    public final FrameLayout focusView;

    /**
     * Arguments arrive in lookup order, not field order. Several parameters share a type: four
     * AppCompatAutoCompleteTextView, six TextInputLayout, two Spinner, two Button and two
     * TextInputEditText. A swapped argument therefore still compiles and silently binds the wrong
     * view, so keep this signature and the call in bind aligned.
     */
    private FormBinding(LinearLayout root, Spinner spinner, AppCompatAutoCompleteTextView firstNameField, TextInputLayout firstNameLayout, TextInputEditText zipCodeField, TextInputLayout zipCodeLayout, AppCompatAutoCompleteTextView lastNameField, TextInputLayout lastNameLayout, AppCompatAutoCompleteTextView streetField, TextInputLayout streetLayout, ImageView icon, AppCompatAutoCompleteTextView cityField, TextInputLayout cityLayout, CheckBox checkBox, TextView invoiceInfoText, Button saveButton, Button laterButton, Spinner secondSpinner, FrameLayout focusView, TextInputEditText streetNumberField, TextInputLayout secondTextFieldLayout) {
        this.root = root;
        this.spinner = spinner;
        this.firstNameField = firstNameField;
        this.firstNameLayout = firstNameLayout;
        this.zipCodeField = zipCodeField;
        this.zipCodeLayout = zipCodeLayout;
        this.lastNameField = lastNameField;
        this.lastNameLayout = lastNameLayout;
        this.streetField = streetField;
        this.streetLayout = streetLayout;
        this.icon = icon;
        this.cityField = cityField;
        this.cityLayout = cityLayout;
        this.checkBox = checkBox;
        this.invoiceInfoText = invoiceInfoText;
        this.saveButton = saveButton;
        this.laterButton = laterButton;
        this.secondSpinner = secondSpinner;
        this.focusView = focusView;
        this.streetNumberField = streetNumberField;
        this.secondTextFieldLayout = secondTextFieldLayout;
    }

    /**
     * Requires rootView to be a LinearLayout that contains all twenty ids below it. Each level
     * does one ViewBindings.findChildViewById lookup, and the nesting means a later view is
     * searched only after every earlier one was found.
     */
    public static FormBinding bind(View rootView) {
        // id is reassigned before every lookup and read again only on failure, so it always holds
        // the id of the view that came back null. Example: if the first five lookups succeed and
        // ViewIds.formSecondAutoCompleteField returns null, control falls through every closing
        // brace to the throw with id equal to that constant, and the remaining fourteen ids are
        // never searched.
        int id = ViewIds.formSpinner;
        // The generic result is cast to the declared type at this assignment, so a view with the
        // right id but another class throws ClassCastException here instead of reaching the
        // missing-view message.
        Spinner spinner = ViewBindings.findChildViewById(rootView, id);
        if (spinner != null) {
            id = ViewIds.formAutoCompleteField;
            AppCompatAutoCompleteTextView firstNameField = ViewBindings.findChildViewById(rootView, id);
            if (firstNameField != null) {
                id = ViewIds.formAutoCompleteLayout;
                TextInputLayout firstNameLayout = ViewBindings.findChildViewById(rootView, id);
                if (firstNameLayout != null) {
                    id = ViewIds.formTextField;
                    TextInputEditText zipCodeField = ViewBindings.findChildViewById(rootView, id);
                    if (zipCodeField != null) {
                        id = ViewIds.formTextFieldLayout;
                        TextInputLayout zipCodeLayout = ViewBindings.findChildViewById(rootView, id);
                        if (zipCodeLayout != null) {
                            id = ViewIds.formSecondAutoCompleteField;
                            AppCompatAutoCompleteTextView lastNameField = ViewBindings.findChildViewById(rootView, id);
                            if (lastNameField != null) {
                                id = ViewIds.formSecondAutoCompleteLayout;
                                TextInputLayout lastNameLayout = ViewBindings.findChildViewById(rootView, id);
                                if (lastNameLayout != null) {
                                    id = ViewIds.formThirdAutoCompleteField;
                                    AppCompatAutoCompleteTextView streetField = ViewBindings.findChildViewById(rootView, id);
                                    if (streetField != null) {
                                        id = ViewIds.formThirdAutoCompleteLayout;
                                        TextInputLayout streetLayout = ViewBindings.findChildViewById(rootView, id);
                                        if (streetLayout != null) {
                                            id = ViewIds.formIcon;
                                            ImageView icon = ViewBindings.findChildViewById(rootView, id);
                                            if (icon != null) {
                                                id = ViewIds.formFourthAutoCompleteField;
                                                AppCompatAutoCompleteTextView cityField = ViewBindings.findChildViewById(rootView, id);
                                                if (cityField != null) {
                                                    id = ViewIds.formFourthAutoCompleteLayout;
                                                    TextInputLayout cityLayout = ViewBindings.findChildViewById(rootView, id);
                                                    if (cityLayout != null) {
                                                        id = ViewIds.formCheckBox;
                                                        CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
                                                        if (checkBox != null) {
                                                            id = ViewIds.formLabel;
                                                            TextView invoiceInfoText = ViewBindings.findChildViewById(rootView, id);
                                                            if (invoiceInfoText != null) {
                                                                id = ViewIds.formFirstButton;
                                                                Button saveButton = ViewBindings.findChildViewById(rootView, id);
                                                                if (saveButton != null) {
                                                                    id = ViewIds.formSecondButton;
                                                                    Button laterButton = ViewBindings.findChildViewById(rootView, id);
                                                                    if (laterButton != null) {
                                                                        id = ViewIds.formSecondSpinner;
                                                                        Spinner secondSpinner = ViewBindings.findChildViewById(rootView, id);
                                                                        if (secondSpinner != null) {
                                                                            id = ViewIds.formFrameContainer;
                                                                            FrameLayout focusView = ViewBindings.findChildViewById(rootView, id);
                                                                            if (focusView != null) {
                                                                                id = ViewIds.formSecondTextField;
                                                                                TextInputEditText streetNumberField = ViewBindings.findChildViewById(rootView, id);
                                                                                if (streetNumberField != null) {
                                                                                    id = ViewIds.formSecondTextFieldLayout;
                                                                                    TextInputLayout secondTextFieldLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (secondTextFieldLayout != null) {
                                                                                        // The cast happens only after all twenty views were
                                                                                        // found. A root that is not a LinearLayout throws
                                                                                        // ClassCastException here rather than the
                                                                                        // missing-view exception.
                                                                                        return new FormBinding((LinearLayout) rootView, spinner, firstNameField, firstNameLayout, zipCodeField, zipCodeLayout, lastNameField, lastNameLayout, streetField, streetLayout, icon, cityField, cityLayout, checkBox, invoiceInfoText, saveButton, laterButton, secondSpinner, focusView, streetNumberField, secondTextFieldLayout);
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
        // Reached only by falling out of the nest after a null lookup. getResourceName turns the
        // numeric id into its package:type/entry name for the message. The exception type is
        // NullPointerException, so callers catching it see the same type as a plain null
        // dereference.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates LayoutIds.form with attachToParent false so the inflater returns the form's own
     * root instead of parent. parent is still passed so the root gets layout parameters generated
     * from it. parent may be null only when attachToParent is false, because addView is called on
     * it.
     */
    public static FormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.form, parent, false);
        if (attachToParent) {
            // Adding happens before bind, so a tree that fails to bind is already a child of
            // parent when the exception leaves this method.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the LinearLayout that bind received, keeping its type so callers need no cast. This
     * binding holds no state beyond the view references.
     */
    public LinearLayout getRoot() {
        return root;
    }
}
