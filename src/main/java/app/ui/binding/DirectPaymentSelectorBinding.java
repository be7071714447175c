/*
 * Wraps a scrolling account and payment-method layout in a typed binding that exposes twenty-three
 * child views as final fields. inflate builds the tree from LayoutIds.f, attaches it to the parent
 * if asked, and passes the root to bind. bind walks a fixed chain of lookups from ViewIds.g
 * through ViewIds.C, one nested check per view, and constructs the binding only when all of them
 * are present. The first absent view ends the chain with a NullPointerException carrying that
 * view's resource name. There are no included sub-bindings, so every field is a widget found
 * directly beneath the root.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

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

public final class DirectPaymentSelectorBinding {
    /**
     * Private and reached through getRoot. It is the view given to bind, cast to ScrollView, so
     * the layout's top element must be a ScrollView.
     */
    private final ScrollView root;
    /**
     * All four Button fields are cast from the found views, so the views under ViewIds.g,
     * ViewIds.m, ViewIds.q and ViewIds.r must be Button or a subclass of it. Otherwise bind throws
     * ClassCastException.
     */
    public final Button firstButton;
    /**
     * The numbered text fields take their numbers from lookup order: textOne through textThree
     * come from ViewIds.h, ViewIds.i and ViewIds.j, the three lookups after firstButton.
     */
    public final TextView textOne;
    public final TextView textTwo;
    public final TextView textThree;
    /**
     * Bound from ViewIds.k. A missing container stops binding exactly as a missing text view does,
     * because containers sit in the same lookup chain as their contents.
     */
    public final LinearLayout accountDirectPaymentMethodLayout;
    /**
     * A custom selector view. bind casts straight to this class, so the view under ViewIds.l must
     * be a DirectPaymentMethodSelector or a subclass of it.
     */
    public final DirectPaymentMethodSelector methodSelector;
    public final Button secondButton;
    public final TextView textFour;
    /**
     * Bound from ViewIds.o, between textFour and textFive in the chain. An error naming this id
     * means the eight lookups before it all succeeded.
     */
    public final LinearLayout accountManageAccountLayout;
    public final TextView textFive;
    public final Button thirdButton;
    public final Button fourthButton;
    public final TextView textSix;
    /**
     * Bound from ViewIds.t, the fifteenth lookup. Its position in the chain decides which id the
     * error reports when several views are missing, because only the first failure is reached.
     */
    public final LinearLayout accountManageUpgradeAccountLayout;
    public final TextView textSeven;
    /**
     * Unlike the other LinearLayout fields it carries a positional name. It is bound from
     * ViewIds.v, directly after textSeven.
     */
    public final LinearLayout layoutFour;
    public final TextView textEight;
    /**
     * Bound from ViewIds.x, followed by textNine from ViewIds.y and accountUserInfoCard from
     * ViewIds.z.
     */
    public final LinearLayout accountUserIdLayout;
    public final TextView textNine;
    public final LinearLayout accountUserInfoCard;
    public final TextView textTen;
    public final TextView textEleven;
    /**
     * Last in both declaration and lookup order. Its check under ViewIds.C is the innermost one,
     * and only past it is the binding constructed.
     */
    public final Button accountVerifyEmailButton;

    /**
     * Parameters match the field declaration order and the lookup order one for one. Adding or
     * removing a view means changing the fields, this signature, the assignments and the lookup
     * chain in bind together.
     */
    private DirectPaymentSelectorBinding(
        ScrollView root,
        Button firstButton,
        TextView textOne,
        TextView textTwo,
        TextView textThree,
        LinearLayout accountDirectPaymentMethodLayout,
        DirectPaymentMethodSelector methodSelector,
        Button secondButton,
        TextView textFour,
        LinearLayout accountManageAccountLayout,
        TextView textFive,
        Button thirdButton,
        Button fourthButton,
        TextView textSix,
        LinearLayout accountManageUpgradeAccountLayout,
        TextView textSeven,
        LinearLayout layoutFour,
        TextView textEight,
        LinearLayout accountUserIdLayout,
        TextView textNine,
        LinearLayout accountUserInfoCard,
        TextView textTen,
        TextView textEleven,
        Button accountVerifyEmailButton
    ) {
        // Every field is final and set once here, so a binding keeps pointing at the same view
        // instances for its lifetime.
        this.root = root;
        this.firstButton = firstButton;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.accountDirectPaymentMethodLayout = accountDirectPaymentMethodLayout;
        this.methodSelector = methodSelector;
        this.secondButton = secondButton;
        this.textFour = textFour;
        this.accountManageAccountLayout = accountManageAccountLayout;
        this.textFive = textFive;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.textSix = textSix;
        this.accountManageUpgradeAccountLayout = accountManageUpgradeAccountLayout;
        this.textSeven = textSeven;
        this.layoutFour = layoutFour;
        this.textEight = textEight;
        this.accountUserIdLayout = accountUserIdLayout;
        this.textNine = textNine;
        this.accountUserInfoCard = accountUserInfoCard;
        this.textTen = textTen;
        this.textEleven = textEleven;
        this.accountVerifyEmailButton = accountVerifyEmailButton;
    }

    /**
     * Resolves the twenty-three children by nesting each lookup inside the previous null check.
     * Control reaches the constructor only when all of them are non-null, and otherwise falls
     * through to the shared error path with id naming the first failure. Lookups go through
     * findChildViewById, which searches beneath view but not view itself.
     */
    public static DirectPaymentSelectorBinding bind(View view) {
        // id is reassigned before every lookup, so the value left when a check fails identifies
        // the missing view.
        int id = ViewIds.g;
        Button firstButton = (Button)ViewBindings.findChildViewById(view, id);
        if (firstButton != null) {
            id = ViewIds.h;
            TextView textOne = (TextView)ViewBindings.findChildViewById(view, id);
            if (textOne != null) {
                id = ViewIds.i;
                TextView textTwo = (TextView)ViewBindings.findChildViewById(view, id);
                if (textTwo != null) {
                    id = ViewIds.j;
                    TextView textThree = (TextView)ViewBindings.findChildViewById(view, id);
                    if (textThree != null) {
                        id = ViewIds.k;
                        LinearLayout accountDirectPaymentMethodLayout = (LinearLayout)ViewBindings.findChildViewById(view, id);
                        if (accountDirectPaymentMethodLayout != null) {
                            id = ViewIds.l;
                            // The cast comes before the null check, so a view of the wrong type
                            // under ViewIds.l throws ClassCastException even though a view was
                            // found.
                            DirectPaymentMethodSelector methodSelector = (DirectPaymentMethodSelector)ViewBindings.findChildViewById(view, id);
                            if (methodSelector != null) {
                                id = ViewIds.m;
                                Button secondButton = (Button)ViewBindings.findChildViewById(view, id);
                                if (secondButton != null) {
                                    id = ViewIds.n;
                                    TextView textFour = (TextView)ViewBindings.findChildViewById(view, id);
                                    if (textFour != null) {
                                        id = ViewIds.o;
                                        LinearLayout accountManageAccountLayout = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                        if (accountManageAccountLayout != null) {
                                            id = ViewIds.p;
                                            TextView textFive = (TextView)ViewBindings.findChildViewById(view, id);
                                            if (textFive != null) {
                                                id = ViewIds.q;
                                                Button thirdButton = (Button)ViewBindings.findChildViewById(view, id);
                                                if (thirdButton != null) {
                                                    id = ViewIds.r;
                                                    // Two Button lookups in a row. If ViewIds.q is found
                                                    // but ViewIds.r is not, id already holds ViewIds.r
                                                    // and the message names that resource.
                                                    Button fourthButton = (Button)ViewBindings.findChildViewById(view, id);
                                                    if (fourthButton != null) {
                                                        id = ViewIds.s;
                                                        TextView textSix = (TextView)ViewBindings.findChildViewById(view, id);
                                                        if (textSix != null) {
                                                            id = ViewIds.t;
                                                            LinearLayout accountManageUpgradeAccountLayout = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                            if (accountManageUpgradeAccountLayout != null) {
                                                                id = ViewIds.u;
                                                                TextView textSeven = (TextView)ViewBindings.findChildViewById(view, id);
                                                                if (textSeven != null) {
                                                                    id = ViewIds.v;
                                                                    LinearLayout layoutFour = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                    if (layoutFour != null) {
                                                                        id = ViewIds.w;
                                                                        TextView textEight = (TextView)ViewBindings.findChildViewById(view, id);
                                                                        if (textEight != null) {
                                                                            id = ViewIds.x;
                                                                            LinearLayout accountUserIdLayout = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                            if (accountUserIdLayout != null) {
                                                                                id = ViewIds.y;
                                                                                TextView textNine = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                if (textNine != null) {
                                                                                    id = ViewIds.z;
                                                                                    // The twentieth lookup. Three more follow,
                                                                                    // ViewIds.A, ViewIds.B and ViewIds.C, before the
                                                                                    // binding can be built.
                                                                                    LinearLayout accountUserInfoCard = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                    if (accountUserInfoCard != null) {
                                                                                        id = ViewIds.A;
                                                                                        TextView textTen = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                        if (textTen != null) {
                                                                                            id = ViewIds.B;
                                                                                            TextView textEleven = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                            if (textEleven != null) {
                                                                                                id = ViewIds.C;
                                                                                                Button accountVerifyEmailButton = (Button)ViewBindings.findChildViewById(view, id);
                                                                                                if (accountVerifyEmailButton != null) {
                                                                                                    // The root cast happens only after all twenty-three
                                                                                                    // lookups succeed, so a non-ScrollView root shows up
                                                                                                    // as ClassCastException only when the children are
                                                                                                    // complete.
                                                                                                    return new DirectPaymentSelectorBinding(
                                                                                                        (ScrollView)view,
                                                                                                        firstButton,
                                                                                                        textOne,
                                                                                                        textTwo,
                                                                                                        textThree,
                                                                                                        accountDirectPaymentMethodLayout,
                                                                                                        methodSelector,
                                                                                                        secondButton,
                                                                                                        textFour,
                                                                                                        accountManageAccountLayout,
                                                                                                        textFive,
                                                                                                        thirdButton,
                                                                                                        fourthButton,
                                                                                                        textSix,
                                                                                                        accountManageUpgradeAccountLayout,
                                                                                                        textSeven,
                                                                                                        layoutFour,
                                                                                                        textEight,
                                                                                                        accountUserIdLayout,
                                                                                                        textNine,
                                                                                                        accountUserInfoCard,
                                                                                                        textTen,
                                                                                                        textEleven,
                                                                                                        accountVerifyEmailButton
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

        // Shared by every failed check. getResourceName turns the leftover numeric id into its
        // resource name for the message. An id with no resource name makes that call throw
        // Resources.NotFoundException instead.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates LayoutIds.f with attachToRoot false, so the parent only supplies layout parameters,
     * then attaches the view itself when asked.
     */
    public static DirectPaymentSelectorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.f, parent, false);
        // Attaching needs a non-null parent. With attachToParent false a null parent is accepted
        // and the view is returned detached.
        if (attachToParent) {
            parent.addView(view);
        }

        // bind receives the inflated root, not the parent, so lookups stay within this layout's
        // own tree.
        return bind(view);
    }

    /**
     * Returns the same ScrollView that bind received and cast.
     */
    public ScrollView getRoot() {
        return this.root;
    }
}
