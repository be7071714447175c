/*
 * Builds a typed binding over a scrolling payment screen, so callers reach its views through
 * fields instead of repeated lookups. inflate creates the tree from LayoutIds.d0, attaches it to
 * the parent if asked, and passes the root to bind; bind can also be called directly on a tree
 * inflated elsewhere. bind resolves ten children in a fixed order. Two of them are included
 * sub-layouts, handed to ConstraintCardBinding and RelativeImageBinding. The binding is built only
 * when every lookup succeeds, and the first missing view stops the chain with a
 * NullPointerException naming that view's resource.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import se.drareto.client.android.base.view.DirectPaymentMethodsLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class DirectPaymentBinding {
    /**
     * Private and exposed through getRoot. bind casts the inflated view to ScrollView, so the
     * layout's top element must be a ScrollView or a subclass of it.
     */
    private final ScrollView root;
    /**
     * Nested binding for the include found under ViewIds.Y0. ConstraintCardBinding.bind resolves
     * that sub-layout's own children and can fail with its own missing-view error.
     */
    public final ConstraintCardBinding headerSection;
    /**
     * Nested binding for the include under ViewIds.B1, the same id IncludedHeaderBinding uses for
     * its RelativeImageBinding header.
     */
    public final RelativeImageBinding footerSection;
    public final CircularProgressIndicator progressIndicator;
    public final TextView summaryText;
    public final LinearLayout leadingContainer;
    public final DirectPaymentMethodsLayout methodsLayout;
    public final LinearLayout trailingContainer;
    public final TextView amountText;
    public final TextView statusText;

    /**
     * Parameters arrive in bind's lookup order, which differs from the field declaration order.
     * bind calls this only after every lookup has returned non-null, so no field of a constructed
     * binding is null.
     */
    private DirectPaymentBinding(
        ScrollView root,
        ConstraintCardBinding headerSection,
        RelativeImageBinding footerSection,
        TextView summaryText,
        LinearLayout leadingContainer,
        DirectPaymentMethodsLayout methodsLayout,
        LinearLayout trailingContainer,
        TextView amountText,
        TextView statusText,
        CircularProgressIndicator progressIndicator
    ) {
        this.root = root;
        this.headerSection = headerSection;
        this.footerSection = footerSection;
        this.summaryText = summaryText;
        this.leadingContainer = leadingContainer;
        this.methodsLayout = methodsLayout;
        this.trailingContainer = trailingContainer;
        this.amountText = amountText;
        this.statusText = statusText;
        this.progressIndicator = progressIndicator;
    }

    /**
     * Each step assigns id before its lookup, so when a lookup returns null the variable still
     * holds that view's id for the error below. findChildViewById searches beneath view and does
     * not match view itself.
     */
    public static DirectPaymentBinding bind(View view) {
        int id = ViewIds.Y0;
        // An include is fetched as a plain View and passed to the nested binding, which looks up
        // the included layout's children inside it.
        View includedView = ViewBindings.findChildViewById(view, id);
        if (includedView != null) {
            ConstraintCardBinding headerSection = ConstraintCardBinding.bind(includedView);
            id = ViewIds.B1;
            includedView = ViewBindings.findChildViewById(view, id);
            if (includedView != null) {
                RelativeImageBinding footerSection = RelativeImageBinding.bind(includedView);
                id = ViewIds.M7;
                // These casts assume the layout declares exactly these widget types. A view of
                // another type under one of these ids throws ClassCastException instead of the
                // missing-view error.
                TextView summaryText = (TextView)ViewBindings.findChildViewById(view, id);
                if (summaryText != null) {
                    id = ViewIds.N7;
                    LinearLayout leadingContainer = (LinearLayout)ViewBindings.findChildViewById(view, id);
                    if (leadingContainer != null) {
                        id = ViewIds.O7;
                        DirectPaymentMethodsLayout methodsLayout = (DirectPaymentMethodsLayout)ViewBindings.findChildViewById(view, id);
                        if (methodsLayout != null) {
                            id = ViewIds.P7;
                            LinearLayout trailingContainer = (LinearLayout)ViewBindings.findChildViewById(view, id);
                            if (trailingContainer != null) {
                                id = ViewIds.Q7;
                                TextView amountText = (TextView)ViewBindings.findChildViewById(view, id);
                                if (amountText != null) {
                                    id = ViewIds.R7;
                                    TextView statusText = (TextView)ViewBindings.findChildViewById(view, id);
                                    if (statusText != null) {
                                        id = ViewIds.S7;
                                        CircularProgressIndicator progressIndicator = (CircularProgressIndicator)ViewBindings.findChildViewById(view, id);
                                        if (progressIndicator != null) {
                                            // The root is cast only here, after all children are
                                            // found, so a root of the wrong type shows up only
                                            // once every lookup has succeeded.
                                            return new DirectPaymentBinding(
                                                (ScrollView)view,
                                                headerSection,
                                                footerSection,
                                                summaryText,
                                                leadingContainer,
                                                methodsLayout,
                                                trailingContainer,
                                                amountText,
                                                statusText,
                                                progressIndicator
                                            );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached when any check fails. Example: if both includes are found but nothing exists
        // under ViewIds.M7, id is still ViewIds.M7 and the message names that resource.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates with attachToRoot false so the parent can supply layout parameters without the
     * inflater adding the view; attaching is then done explicitly. parent may be null only when
     * attachToParent is false.
     */
    public static DirectPaymentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.d0, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    /**
     * Returns the same ScrollView that bind received and cast.
     */
    public ScrollView getRoot() {
        return this.root;
    }
}
