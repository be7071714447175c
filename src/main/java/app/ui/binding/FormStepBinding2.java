package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import se.drareto.client.android.base.view.FormStepIndicator;

/**
 * Binding for the form step layout: a fragment host, a scrolling area, a nested step-content
 * binding, a step indicator and a footer.
 */
public final class FormStepBinding2 {
    private final RelativeLayout rootView;

    public final FragmentContainerView fragmentContainer;
    public final ScrollView scrollView;
    /**
     * A nested binding rather than a plain view, so the children of the included step layout are
     * reached through its own fields.
     */
    public final RelativeImageBinding stepContent;
    public final FormStepIndicator formStepIndicator;
    public final LinearLayout footerContainer;

    private FormStepBinding2(
            RelativeLayout rootView,
            FragmentContainerView fragmentContainer,
            ScrollView scrollView,
            RelativeImageBinding stepContent,
            FormStepIndicator formStepIndicator,
            LinearLayout footerContainer
    ) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.scrollView = scrollView;
        this.stepContent = stepContent;
        this.formStepIndicator = formStepIndicator;
        this.footerContainer = footerContainer;
    }

    /**
     * Inflates without attaching, then adds the root to parent by hand when asked; parent must be
     * non-null in that case.
     */
    public static FormStepBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(app.resources.LayoutIds.formStep, parent, false);
        if (attachToRoot) parent.addView(root);
        return bind(root);
    }

    /**
     * Lookups stop at the first missing ID, which is then named in the thrown exception.
     * RelativeImageBinding.bind runs only after the included step view itself is found.
     */
    public static FormStepBinding2 bind(View view) {
        int id;

        id = app.resources.ViewIds.fragmentContainer;
        FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(view, id);
        if (fragmentContainer != null) {
            id = app.resources.ViewIds.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(view, id);
            if (scrollView != null) {
                id = app.resources.ViewIds.stepContent;
                // Looked up as a plain View because the ID marks an included layout whose own root
                // is then handed to its binding.
                View stepView = ViewBindings.findChildViewById(view, id);
                if (stepView != null) {
                    // A failure inside the nested bind surfaces as that binding's exception, not
                    // through the ID reported below.
                    RelativeImageBinding stepContent = RelativeImageBinding.bind(stepView);
                    id = app.resources.ViewIds.formStepIndicator;
                    FormStepIndicator formStepIndicator = ViewBindings.findChildViewById(view, id);
                    if (formStepIndicator != null) {
                        id = app.resources.ViewIds.footerContainer;
                        LinearLayout footerContainer = ViewBindings.findChildViewById(view, id);
                        if (footerContainer != null) {
                            return new FormStepBinding2((RelativeLayout) view, fragmentContainer, scrollView, stepContent, formStepIndicator, footerContainer);
                        }
                    }
                }
            }
        }
        // The ID is the last one tried, which is the one whose lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public RelativeLayout getRootView() {
        return rootView;
    }
}
