/*
 * Wraps a layout whose root is itself a FragmentContainerView. bind does no child lookups; it
 * null-checks the given view and casts it, so root and fragmentContainer hold the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;

import app.resources.LayoutIds;

public final class FragmentContainerBinding {
    private final FragmentContainerView rootContainer;

    public final FragmentContainerView fragmentContainer;

    private FragmentContainerBinding(FragmentContainerView rootContainer, FragmentContainerView fragmentContainer) {
        this.rootContainer = rootContainer;
        this.fragmentContainer = fragmentContainer;
    }

    public FragmentContainerView getRoot() {
        return rootContainer;
    }

    public static FragmentContainerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentContainerBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                   boolean attachToParent) {
        // Inflated without attaching, so the returned view is the layout's root. parent, when
        // given, only supplies layout params, and it must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.fragmentContainer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentContainerBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type fails here with a ClassCastException.
        FragmentContainerView root = (FragmentContainerView) rootView;

        FragmentContainerView fragmentContainer = (FragmentContainerView) rootView;

        return new FragmentContainerBinding(root, fragmentContainer);
    }
}
