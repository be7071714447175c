package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import se.drareto.client.android.base.feature.directpayment.view.DirectPaymentMethodSelector;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.views.ViewFinder;

/**
 * Binding for the direct payment method selector screen, with 23 required child views under a
 * ScrollView root. The fields are named by type and position, so the order of the lookups in bind
 * fixes which view each one refers to.
 */
public final class DirectPaymentSelectorBinding {
    private final ScrollView root;
    public final Button firstButton;
    public final TextView textOne;
    public final TextView textTwo;
    public final TextView textThree;
    public final LinearLayout layoutOne;
    public final DirectPaymentMethodSelector methodSelector;
    public final Button secondButton;
    public final TextView textFour;
    public final LinearLayout layoutTwo;
    public final TextView textFive;
    public final Button thirdButton;
    public final Button fourthButton;
    public final TextView textSix;
    public final LinearLayout layoutThree;
    public final TextView textSeven;
    public final LinearLayout layoutFour;
    public final TextView textEight;
    public final LinearLayout layoutFive;
    public final TextView textNine;
    public final LinearLayout layoutSix;
    public final TextView textTen;
    public final TextView textEleven;
    public final Button fifthButton;

    private DirectPaymentSelectorBinding(
        ScrollView root,
        Button firstButton,
        TextView textOne,
        TextView textTwo,
        TextView textThree,
        LinearLayout layoutOne,
        DirectPaymentMethodSelector methodSelector,
        Button secondButton,
        TextView textFour,
        LinearLayout layoutTwo,
        TextView textFive,
        Button thirdButton,
        Button fourthButton,
        TextView textSix,
        LinearLayout layoutThree,
        TextView textSeven,
        LinearLayout layoutFour,
        TextView textEight,
        LinearLayout layoutFive,
        TextView textNine,
        LinearLayout layoutSix,
        TextView textTen,
        TextView textEleven,
        Button fifthButton
    ) {
        this.root = root;
        this.firstButton = firstButton;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.layoutOne = layoutOne;
        this.methodSelector = methodSelector;
        this.secondButton = secondButton;
        this.textFour = textFour;
        this.layoutTwo = layoutTwo;
        this.textFive = textFive;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.textSix = textSix;
        this.layoutThree = layoutThree;
        this.textSeven = textSeven;
        this.layoutFour = layoutFour;
        this.textEight = textEight;
        this.layoutFive = layoutFive;
        this.textNine = textNine;
        this.layoutSix = layoutSix;
        this.textTen = textTen;
        this.textEleven = textEleven;
        this.fifthButton = fifthButton;
    }

    public static DirectPaymentSelectorBinding bind(View view) {
        // Each step sets id, then looks it up, and goes on only when the result is not null.
        // Leaving the chain early keeps the failing id in place for the error message.
        int id = ViewIds.g;
        Button firstButton = (Button)ViewFinder.findView(view, id);
        if (firstButton != null) {
            id = ViewIds.h;
            TextView textOne = (TextView)ViewFinder.findView(view, id);
            if (textOne != null) {
                id = ViewIds.i;
                TextView textTwo = (TextView)ViewFinder.findView(view, id);
                if (textTwo != null) {
                    id = ViewIds.j;
                    TextView textThree = (TextView)ViewFinder.findView(view, id);
                    if (textThree != null) {
                        id = ViewIds.k;
                        LinearLayout layoutOne = (LinearLayout)ViewFinder.findView(view, id);
                        if (layoutOne != null) {
                            id = ViewIds.l;
                            // The selector is a custom view type; if a view with this id in the
                            // layout has another class, the cast throws ClassCastException, not
                            // the missing-view exception.
                            DirectPaymentMethodSelector methodSelector = (DirectPaymentMethodSelector)ViewFinder.findView(view, id);
                            if (methodSelector != null) {
                                id = ViewIds.m;
                                Button secondButton = (Button)ViewFinder.findView(view, id);
                                if (secondButton != null) {
                                    id = ViewIds.n;
                                    TextView textFour = (TextView)ViewFinder.findView(view, id);
                                    if (textFour != null) {
                                        id = ViewIds.o;
                                        LinearLayout layoutTwo = (LinearLayout)ViewFinder.findView(view, id);
                                        if (layoutTwo != null) {
                                            id = ViewIds.p;
                                            TextView textFive = (TextView)ViewFinder.findView(view, id);
                                            if (textFive != null) {
                                                id = ViewIds.q;
                                                Button thirdButton = (Button)ViewFinder.findView(view, id);
                                                if (thirdButton != null) {
                                                    id = ViewIds.r;
                                                    Button fourthButton = (Button)ViewFinder.findView(view, id);
                                                    if (fourthButton != null) {
                                                        id = ViewIds.s;
                                                        TextView textSix = (TextView)ViewFinder.findView(view, id);
                                                        if (textSix != null) {
                                                            id = ViewIds.t;
                                                            LinearLayout layoutThree = (LinearLayout)ViewFinder.findView(view, id);
                                                            if (layoutThree != null) {
                                                                id = ViewIds.u;
                                                                TextView textSeven = (TextView)ViewFinder.findView(view, id);
                                                                if (textSeven != null) {
                                                                    id = ViewIds.v;
                                                                    LinearLayout layoutFour = (LinearLayout)ViewFinder.findView(view, id);
                                                                    if (layoutFour != null) {
                                                                        id = ViewIds.w;
                                                                        TextView textEight = (TextView)ViewFinder.findView(view, id);
                                                                        if (textEight != null) {
                                                                            id = ViewIds.x;
                                                                            LinearLayout layoutFive = (LinearLayout)ViewFinder.findView(view, id);
                                                                            if (layoutFive != null) {
                                                                                id = ViewIds.y;
                                                                                TextView textNine = (TextView)ViewFinder.findView(view, id);
                                                                                if (textNine != null) {
                                                                                    id = ViewIds.z;
                                                                                    LinearLayout layoutSix = (LinearLayout)ViewFinder.findView(view, id);
                                                                                    if (layoutSix != null) {
                                                                                        id = ViewIds.A;
                                                                                        TextView textTen = (TextView)ViewFinder.findView(view, id);
                                                                                        if (textTen != null) {
                                                                                            id = ViewIds.B;
                                                                                            TextView textEleven = (TextView)ViewFinder.findView(view, id);
                                                                                            if (textEleven != null) {
                                                                                                id = ViewIds.C;
                                                                                                Button fifthButton = (Button)ViewFinder.findView(view, id);
                                                                                                if (fifthButton != null) {
                                                                                                    // The 24 arguments are matched by position only.
                                                                                                    // Because many share a type, swapping two TextViews
                                                                                                    // or LinearLayouts still compiles but binds the
                                                                                                    // wrong views, so keep this call in step with the
                                                                                                    // parameter list.
                                                                                                    return new DirectPaymentSelectorBinding(
                                                                                                        (ScrollView)view,
                                                                                                        firstButton,
                                                                                                        textOne,
                                                                                                        textTwo,
                                                                                                        textThree,
                                                                                                        layoutOne,
                                                                                                        methodSelector,
                                                                                                        secondButton,
                                                                                                        textFour,
                                                                                                        layoutTwo,
                                                                                                        textFive,
                                                                                                        thirdButton,
                                                                                                        fourthButton,
                                                                                                        textSix,
                                                                                                        layoutThree,
                                                                                                        textSeven,
                                                                                                        layoutFour,
                                                                                                        textEight,
                                                                                                        layoutFive,
                                                                                                        textNine,
                                                                                                        layoutSix,
                                                                                                        textTen,
                                                                                                        textEleven,
                                                                                                        fifthButton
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

        // Only the first missing view in the lookup order is reported. Later missing views show up
        // one at a time as each is fixed.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static DirectPaymentSelectorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching still uses parent for layout params; when attachToParent is
        // true the view is added straight away, so the returned binding's root is already in the
        // hierarchy.
        View view = inflater.inflate(LayoutIds.f, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    public ScrollView getRoot() {
        return this.root;
    }
}
