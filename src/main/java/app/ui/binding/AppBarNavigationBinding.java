/*
 * Wraps one inflated app-bar-and-navigation layout so callers reach its views through typed fields
 * instead of repeated id lookups. Either inflate overload inflates LayoutIds.appBarNavigation and
 * hands the new view to bind. bind resolves every required child once, in a fixed order, and
 * throws an exception naming the first id it cannot find. The root view is itself the FrameLayout
 * exposed as contentFrame, so getRoot and contentFrame return the same object. All fields are
 * final and set only by the private constructor, so a binding does not change after bind returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class AppBarNavigationBinding {
    private final FrameLayout root;

    public final AppBarLayout appBar;

    public final FrameLayout contentFrame;

    public final BottomNavigationView bottomNavigation;

    public final ImageView logoImage;

    /**
     * Looked up by ViewIds.fragmentFrame, not by an id matching this field's name. It is a
     * different view from contentFrame, which is the root.
     */
    public final FrameLayout contentFrameLayout;

    public final LinearLayout footerLayout;

    public final TabLayout tabLayout;

    public final Toolbar toolbar;

    private AppBarNavigationBinding(FrameLayout root, AppBarLayout appBar,
            FrameLayout contentFrame, BottomNavigationView bottomNavigation, ImageView logoImage,
            FrameLayout contentFrameLayout, LinearLayout footerLayout, TabLayout tabLayout,
            Toolbar toolbar) {
        this.root = root;
        this.appBar = appBar;
        this.contentFrame = contentFrame;
        this.bottomNavigation = bottomNavigation;
        this.logoImage = logoImage;
        this.contentFrameLayout = contentFrameLayout;
        this.footerLayout = footerLayout;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
    }

    public static AppBarNavigationBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and does not attach, so the root gets no layout params from a
        // parent and the caller must add getRoot() to a hierarchy.
        return inflate(inflater, null, false);
    }

    public static AppBarNavigationBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so the returned view is the
        // layout's own root rather than parent; parent still supplies layout params. With
        // attachToParent true, parent must not be null, because addView is called on it.
        View root = inflater.inflate(LayoutIds.appBarNavigation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AppBarNavigationBinding bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.appBar;
            // Each lookup stores its id before searching rootView's descendants, so a break leaves
            // id naming the view that was absent.
            AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            // The root is cast before the remaining lookups run. A root that is not a FrameLayout
            // fails here with a ClassCastException rather than the missing-view error.
            FrameLayout contentFrame = (FrameLayout) rootView;

            id = ViewIds.bottomNavigation;
            BottomNavigationView bottomNavigation = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigation == null) {
                break missingId;
            }

            id = ViewIds.logoImage;
            ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = ViewIds.fragmentFrame;
            FrameLayout contentFrameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentFrameLayout == null) {
                break missingId;
            }

            id = ViewIds.footerLayout;
            LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = ViewIds.tabLayout;
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = ViewIds.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new AppBarNavigationBinding(contentFrame, appBar, contentFrame, bottomNavigation,
                    logoImage, contentFrameLayout, footerLayout, tabLayout, toolbar);
        }
        // Example: if appBar and bottomNavigation are found but logoImage is absent, id is left at
        // ViewIds.logoImage and the message ends with its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public FrameLayout getRoot() {
        return root;
    }
}
