/*
 * Binds three SplitRadioButton views that are inflated directly into a caller-supplied parent.
 * inflate demands a parent, inflates LayoutIds.p1 into it and binds against the parent. bind
 * resolves the three buttons in the order ViewIds.s0, ViewIds.L5 and ViewIds.Nb, and the first one
 * missing raises a NullPointerException naming its resource.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import se.drareto.client.android.base.view.SplitRadioButton;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class SplitRadioButtonsBinding {
    /**
     * Holds the view given to bind, which is the parent when created through inflate. No getter is
     * provided.
     */
    private final View root;
    public final SplitRadioButton firstRadio;
    public final SplitRadioButton secondRadio;
    public final SplitRadioButton thirdRadio;

    private SplitRadioButtonsBinding(View root, SplitRadioButton firstRadio, SplitRadioButton secondRadio, SplitRadioButton thirdRadio) {
        this.root = root;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
        this.thirdRadio = thirdRadio;
    }

    /**
     * Each id is stored before its lookup, so the error names the first radio button that is
     * absent. The cast requires each found view to be a SplitRadioButton.
     */
    public static SplitRadioButtonsBinding bind(View view) {
        int id = ViewIds.s0;
        SplitRadioButton firstRadio = (SplitRadioButton)ViewBindings.findChildViewById(view, id);
        if (firstRadio != null) {
            id = ViewIds.L5;
            SplitRadioButton secondRadio = (SplitRadioButton)ViewBindings.findChildViewById(view, id);
            if (secondRadio != null) {
                id = ViewIds.Nb;
                SplitRadioButton thirdRadio = (SplitRadioButton)ViewBindings.findChildViewById(view, id);
                if (thirdRadio != null) {
                    return new SplitRadioButtonsBinding(view, firstRadio, secondRadio, thirdRadio);
                }
            }
        }

        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static SplitRadioButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            // Without a parent there is nothing to inflate into or bind against.
            throw new NullPointerException("parent");
        } else {
            inflater.inflate(LayoutIds.p1, parent);
            // Binding the parent makes the lookups span all of its children, including any that
            // were there before this inflate.
            return bind(parent);
        }
    }
}
