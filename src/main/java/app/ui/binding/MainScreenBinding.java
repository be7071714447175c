/*
 * Gathers the twenty-four required children of a RelativeLayout-rooted screen into final public
 * fields. Two of them are themselves bindings: the view under ViewIds.mainSlidePanel is wrapped by
 * NestedScrollBinding and the one under ViewIds.mainBottomBar by BottomBarBinding. inflate builds
 * the tree from LayoutIds.mainScreen and calls bind. bind resolves ids in one fixed order and
 * builds each nested binding as soon as its container view is found. It either returns a complete
 * binding or throws for the first id that has no matching view, and afterwards the object only
 * holds final references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class MainScreenBinding {
    public final Button button;
    public final FloatingActionButton floatingButton;
    public final FrameLayout frameContainer;
    public final FrameLayout secondFrameContainer;
    public final ImageButton imageButton;
    public final ImageButton secondImageButton;
    public final ImageButton thirdImageButton;
    public final ImageButton fourthImageButton;
    public final ImageButton fifthImageButton;
    public final ImageView imageView;
    public final CircularProgressIndicator progressIndicator;
    public final LinearLayout linearLayout;
    public final LinearLayout secondLinearLayout;
    public final LinearLayout thirdLinearLayout;
    /**
     * Holds the NestedScrollBinding built from the view found under ViewIds.mainSlidePanel, not
     * that view; the raw view is kept nowhere in this class.
     */
    public final NestedScrollBinding slidePanel;
    public final RecyclerView recyclerView;
    public final TextInputEditText textField;
    public final TextInputLayout textFieldLayout;
    public final TextView textView;
    public final TabLayout tabLayout;
    public final ViewPager2 pager;
    /**
     * Found as a SlidingUpPanelLayout below the root. It is a separate lookup from slidePanel,
     * which comes from ViewIds.mainSlidePanel.
     */
    public final SlidingUpPanelLayout slidingPanel;
    /**
     * Like slidePanel, a nested binding: the BottomBarBinding built from the view under
     * ViewIds.mainBottomBar, the last id bind checks.
     */
    public final BottomBarBinding bottomBar;
    /**
     * The root is a RelativeLayout, unlike the LinearLayout roots of the other bindings in this
     * package, and getRoot returns it with that type.
     */
    private final RelativeLayout root;
    /**
     * Typed only as View, so any view class under ViewIds.mainView satisfies bind, and callers
     * must cast for anything beyond View methods.
     */
    public final View view;

    /**
     * Parameters follow the order in which bind finds the views, not the field order. Five
     * ImageButton, three LinearLayout and two FrameLayout parameters share types, so a swapped
     * argument compiles and binds the wrong view; change this signature and the call in bind
     * together.
     */
    private MainScreenBinding(RelativeLayout root, FloatingActionButton floatingButton, CircularProgressIndicator progressIndicator, View view, NestedScrollBinding slidePanel, FrameLayout frameContainer, ImageButton imageButton, ImageButton secondImageButton, LinearLayout linearLayout, ImageButton thirdImageButton, ImageButton fourthImageButton, ImageButton fifthImageButton, ViewPager2 pager, TabLayout tabLayout, Button button, TextInputEditText textField, LinearLayout secondLinearLayout, TextInputLayout textFieldLayout, ImageView imageView, TextView textView, FrameLayout secondFrameContainer, RecyclerView recyclerView, SlidingUpPanelLayout slidingPanel, LinearLayout thirdLinearLayout, BottomBarBinding bottomBar) {
        this.root = root;
        this.floatingButton = floatingButton;
        this.progressIndicator = progressIndicator;
        this.view = view;
        this.slidePanel = slidePanel;
        this.frameContainer = frameContainer;
        this.imageButton = imageButton;
        this.secondImageButton = secondImageButton;
        this.linearLayout = linearLayout;
        this.thirdImageButton = thirdImageButton;
        this.fourthImageButton = fourthImageButton;
        this.fifthImageButton = fifthImageButton;
        this.pager = pager;
        this.tabLayout = tabLayout;
        this.button = button;
        this.textField = textField;
        this.secondLinearLayout = secondLinearLayout;
        this.textFieldLayout = textFieldLayout;
        this.imageView = imageView;
        this.textView = textView;
        this.secondFrameContainer = secondFrameContainer;
        this.recyclerView = recyclerView;
        this.slidingPanel = slidingPanel;
        this.thirdLinearLayout = thirdLinearLayout;
        this.bottomBar = bottomBar;
    }

    /**
     * rootView must be a RelativeLayout holding all twenty-four ids somewhere below it. Each level
     * performs one findChildViewById call and enters the next level only when that call returned
     * non-null, so lookups stop at the first gap.
     */
    public static MainScreenBinding bind(View rootView) {
        // id is overwritten before each lookup, so at the throw it holds the id that failed.
        // Example: with the first eleven views present and nothing under ViewIds.mainPager,
        // control leaves the nest with id equal to mainPager. The twelve later ids, including
        // mainBottomBar, are never searched.
        int id = ViewIds.mainFloatingButton;
        // The lookup result is cast to the declared type at assignment, so a view with the right
        // id but another class throws ClassCastException here instead of reaching the missing-view
        // message.
        FloatingActionButton floatingButton = ViewBindings.findChildViewById(rootView, id);
        if (floatingButton != null) {
            id = ViewIds.mainProgressIndicator;
            CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator != null) {
                id = ViewIds.mainView;
                View view = ViewBindings.findChildViewById(rootView, id);
                if (view != null) {
                    id = ViewIds.mainSlidePanel;
                    // Fetched as a plain View because it is only passed to
                    // NestedScrollBinding.bind and is not stored.
                    View slidePanelView = ViewBindings.findChildViewById(rootView, id);
                    if (slidePanelView != null) {
                        // The nested bind runs immediately, before the remaining twenty lookups.
                        // Any exception it throws propagates unchanged, so a failure there
                        // surfaces before later ids here are checked.
                        NestedScrollBinding slidePanel = NestedScrollBinding.bind(slidePanelView);
                        id = ViewIds.mainFrameContainer;
                        FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
                        if (frameContainer != null) {
                            id = ViewIds.mainImageButton;
                            ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
                            if (imageButton != null) {
                                id = ViewIds.mainSecondImageButton;
                                ImageButton secondImageButton = ViewBindings.findChildViewById(rootView, id);
                                if (secondImageButton != null) {
                                    id = ViewIds.mainLinearLayout;
                                    LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
                                    if (linearLayout != null) {
                                        id = ViewIds.mainThirdImageButton;
                                        ImageButton thirdImageButton = ViewBindings.findChildViewById(rootView, id);
                                        if (thirdImageButton != null) {
                                            id = ViewIds.mainFourthImageButton;
                                            ImageButton fourthImageButton = ViewBindings.findChildViewById(rootView, id);
                                            if (fourthImageButton != null) {
                                                id = ViewIds.mainFifthImageButton;
                                                ImageButton fifthImageButton = ViewBindings.findChildViewById(rootView, id);
                                                if (fifthImageButton != null) {
                                                    id = ViewIds.mainPager;
                                                    ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
                                                    if (pager != null) {
                                                        id = ViewIds.mainTabLayout;
                                                        TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
                                                        if (tabLayout != null) {
                                                            id = ViewIds.mainButton;
                                                            Button button = ViewBindings.findChildViewById(rootView, id);
                                                            if (button != null) {
                                                                id = ViewIds.mainTextField;
                                                                TextInputEditText textField = ViewBindings.findChildViewById(rootView, id);
                                                                if (textField != null) {
                                                                    id = ViewIds.mainSecondLinearLayout;
                                                                    LinearLayout secondLinearLayout = ViewBindings.findChildViewById(rootView, id);
                                                                    if (secondLinearLayout != null) {
                                                                        id = ViewIds.mainTextFieldLayout;
                                                                        TextInputLayout textFieldLayout = ViewBindings.findChildViewById(rootView, id);
                                                                        if (textFieldLayout != null) {
                                                                            id = ViewIds.mainImage;
                                                                            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
                                                                            if (imageView != null) {
                                                                                id = ViewIds.mainTextView;
                                                                                TextView textView = ViewBindings.findChildViewById(rootView, id);
                                                                                if (textView != null) {
                                                                                    id = ViewIds.mainSecondFrameContainer;
                                                                                    FrameLayout secondFrameContainer = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (secondFrameContainer != null) {
                                                                                        id = ViewIds.mainRecyclerView;
                                                                                        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (recyclerView != null) {
                                                                                            id = ViewIds.mainSlidingPanel;
                                                                                            SlidingUpPanelLayout slidingPanel = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (slidingPanel != null) {
                                                                                                id = ViewIds.mainThirdLinearLayout;
                                                                                                LinearLayout thirdLinearLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (thirdLinearLayout != null) {
                                                                                                    id = ViewIds.mainBottomBar;
                                                                                                    // Same pattern as slidePanel: the bottom bar's
                                                                                                    // container is fetched as a plain View and wrapped
                                                                                                    // only after it is found.
                                                                                                    View bottomBarView = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (bottomBarView != null) {
                                                                                                        // Built last, after every other view was found. An
                                                                                                        // exception from BottomBarBinding.bind propagates,
                                                                                                        // so bind does not return in that case.
                                                                                                        BottomBarBinding bottomBar = BottomBarBinding.bind(bottomBarView);
                                                                                                        // The RelativeLayout cast runs only once all lookups
                                                                                                        // succeeded, so a root of another type reports
                                                                                                        // ClassCastException here rather than a missing
                                                                                                        // view.
                                                                                                        return new MainScreenBinding((RelativeLayout) rootView, floatingButton, progressIndicator, view, slidePanel, frameContainer, imageButton, secondImageButton, linearLayout, thirdImageButton, fourthImageButton, fifthImageButton, pager, tabLayout, button, textField, secondLinearLayout, textFieldLayout, imageView, textView, secondFrameContainer, recyclerView, slidingPanel, thirdLinearLayout, bottomBar);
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
                    }
                }
            }
        }
        // Reached only through a failed lookup. getResources().getResourceName converts id into a
        // name of the form package:type/entry for the message. The exception type is
        // NullPointerException, which a caller catching a missing view must expect.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Passing parent to inflate with attachToParent false lets the inflater build layout
     * parameters for the root from parent while returning the root itself. Attachment is then done
     * by hand, and parent may be null only when attachToParent is false.
     */
    public static MainScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.mainScreen, parent, false);
        // The root is added before bind runs, so if binding throws, the unbound tree remains
        // attached to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the RelativeLayout passed to bind, keeping its concrete type for callers.
     */
    public RelativeLayout getRoot() {
        return root;
    }
}
