/*
 * Re-exports styleable arrays and attribute indices for custom views. Each int[] is what
 * obtainStyledAttributes takes, and each int is a position in one of those arrays, valid only on a
 * TypedArray obtained with that same array: the DirectPaymentMethodLayout_ indices go with
 * DirectPaymentMethodLayout, approvedDescription with approvedDiscountAttrs and
 * availableDescription with availableDiscountAttrs.
 */
package app.resources;

import se.drareto.client.android.R;

/**
 * Styleable attributes of the custom views.
 */
public final class CustomViewAttributes {

    public static final int[] DirectPaymentMethodLayout = R.styleable.DirectPaymentMethodLayout;
    public static final int DirectPaymentMethodLayout_dpmlLayoutText =
            R.styleable.DirectPaymentMethodLayout_dpmlLayoutText;
    public static final int DirectPaymentMethodLayout_dpmlLogo =
            R.styleable.DirectPaymentMethodLayout_dpmlLogo;
    /**
     * DirectPaymentMethodsLayout, with an s, is a separate array from DirectPaymentMethodLayout,
     * and its two indices apply only to it.
     */
    public static final int[] DirectPaymentMethodsLayout = R.styleable.DirectPaymentMethodsLayout;
    public static final int DirectPaymentMethodsLayout_dpmlHideIdentifiers =
            R.styleable.DirectPaymentMethodsLayout_dpmlHideIdentifiers;
    public static final int DirectPaymentMethodsLayout_dpmlText =
            R.styleable.DirectPaymentMethodsLayout_dpmlText;
    public static final int[] ErrorLayout = R.styleable.ErrorLayout;
    public static final int ErrorLayout_errorLayoutButtonText =
            R.styleable.ErrorLayout_errorLayoutButtonText;
    public static final int ErrorLayout_errorLayoutText = R.styleable.ErrorLayout_errorLayoutText;
    public static final int approvedDescription =
            R.styleable.ApprovedDiscountLayout_approvedDescription;
    public static final int[] approvedDiscountAttrs = R.styleable.ApprovedDiscountLayout;
    public static final int availableDescription =
            R.styleable.AvailableDiscountLayout_availableDescription;
    public static final int[] availableDiscountAttrs = R.styleable.AvailableDiscountLayout;
}
