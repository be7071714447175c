/*
 * Binds the form-step layout to typed fields. The inflate overloads create the view tree from
 * LayoutIds.formStep and pass it to bind, which looks up six required children in a fixed order.
 * The first lookup that returns null stops the sequence, and the id it was searching for is
 * reported in a NullPointerException. The root is cast to RelativeLayout only when the constructor
 * is called, after every lookup has succeeded.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import se.drareto.client.android.base.view.FormStepIndicator;

public final class FormStepBinding {
    private final RelativeLayout root;

    public final AppBarLayout appBar;

    public final FragmentContainerView fragmentContainer;

    public final ScrollView scrollView;

    /**
     * The view found under ViewIds.stepIndicator is only cast to this type. A view of another type
     * under that id raises a ClassCastException.
     */
    public final FormStepIndicator stepIndicator;

    public final LinearLayout contentLayout;

    public final Toolbar toolbar;

    private FormStepBinding(RelativeLayout root, AppBarLayout appBar,
            FragmentContainerView fragmentContainer, ScrollView scrollView,
            FormStepIndicator stepIndicator, LinearLayout contentLayout, Toolbar toolbar) {
        this.root = root;
        this.appBar = appBar;
        this.fragmentContainer = fragmentContainer;
        this.scrollView = scrollView;
        this.stepIndicator = stepIndicator;
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
    }

    public static FormStepBinding inflate(LayoutInflater inflater) {
        // Uses a null parent and no attaching, so the caller is responsible for adding getRoot()
        // to a hierarchy.
        return inflate(inflater, null, false);
    }

    public static FormStepBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                          boolean attachToParent) {
        // Passing parent while attachToRoot is false lets it provide layout params without adding
        // the view. Adding happens only on the next line when requested, which needs parent to be
        // non-null.
        View root = inflater.inflate(LayoutIds.formStep, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FormStepBinding bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.appBar;
            AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = ViewIds.fragmentContainer;
            FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = ViewIds.scrollView;
            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = ViewIds.stepIndicator;
            FormStepIndicator stepIndicator = (FormStepIndicator) ViewBindings.findChildViewById(rootView, id);
            if (stepIndicator == null) {
                break missingId;
            }

            id = ViewIds.contentLayout;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast only here, so a root of the wrong type is detected after all six
            // lookups rather than before them.
            return new FormStepBinding((RelativeLayout) rootView, appBar, fragmentContainer, scrollView,
                    stepIndicator, contentLayout, toolbar);
        }
        // getResourceName turns the stored int back into a readable package:type/entry name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public RelativeLayout getRoot() {
        return root;
    }
}
