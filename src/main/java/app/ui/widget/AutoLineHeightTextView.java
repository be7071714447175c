/*
 * A text view that takes its line height from its text appearance when no line height is set on
 * the view itself. The constructor wraps the context with MaterialThemeOverlay, then applyStyle
 * stops in three cases: the theme turns the feature off, the view's attributes or default style
 * give a line height, or no textAppearance is set. Otherwise applyLineHeight reads the
 * appearance's line height and applies it. setTextAppearance repeats only the appearance step.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class AutoLineHeightTextView extends AppCompatTextView {
    private void applyLineHeight(Resources.Theme theme, int styleResId) {
        TypedArray appearance = theme.obtainStyledAttributes(styleResId, R.styleable.MaterialTextAppearance);
        // android:lineHeight is tried before lineHeight, so it wins when both are set.
        int lineHeight = findFirstResourceValue(getContext(), appearance, R.styleable.MaterialTextAppearance_android_lineHeight, R.styleable.MaterialTextAppearance_lineHeight);
        appearance.recycle();
        // Zero is applied as a real line height; only a negative result, such as the -1 sentinel,
        // means nothing was found.
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    private static boolean isEnabled(Context context) {
        // Defaults to true, so the feature stays on unless the theme sets
        // textAppearanceLineHeightEnabled to false.
        return MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true);
    }

    private static int getStyleResId(Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray styleAttrs = theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
        int styleResId = styleAttrs.getResourceId(R.styleable.MaterialTextView_android_textAppearance, -1);
        styleAttrs.recycle();
        return styleResId;
    }

    private void applyStyle(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = getContext();
        if (!isEnabled(context)) {
            return;
        }
        Resources.Theme theme = context.getTheme();
        if (hasLineHeightAttr(context, theme, attrs, defStyleAttr, defStyleRes)) {
            return;
        }
        // android:textAppearance is resolved from the XML attributes, then defStyleAttr, then
        // defStyleRes; -1 means none was given.
        int styleResId = getStyleResId(theme, attrs, defStyleAttr, defStyleRes);
        if (styleResId == -1) {
            return;
        }
        applyLineHeight(theme, styleResId);
    }

    // Returns the first non-negative value among the given attributes, or -1 if none is set.
    private static int findFirstResourceValue(Context context, TypedArray attrs, int... resourceIds) {
        int value = -1;
        // Example: with android:lineHeight unset and lineHeight at 20dp on a density-2 screen, the
        // first pass yields -1 and the second yields 40, so the loop stops there.
        for (int i = 0; i < resourceIds.length && value < 0; i++) {
            value = MaterialResources.getDimensionPixelSize(context, attrs, resourceIds[i], -1);
        }
        return value;
    }

    private static boolean hasLineHeightAttr(Context context, Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray styleAttrs = theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
        int value = findFirstResourceValue(context, styleAttrs, R.styleable.MaterialTextView_android_lineHeight, R.styleable.MaterialTextView_lineHeight);
        styleAttrs.recycle();
        return value != -1;
    }

    public AutoLineHeightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        if (!isEnabled(context)) {
            return;
        }
        // This path does not call hasLineHeightAttr, so an appearance with a line height replaces
        // one set directly on the view.
        applyLineHeight(context.getTheme(), resId);
    }

    public AutoLineHeightTextView(Context context, AttributeSet attrs, int defStyle) {
        // The overlay-wrapped context is what getContext returns afterward. isEnabled and the
        // styled-attribute reads in applyStyle therefore see the overlay theme.
        super(MaterialThemeOverlay.wrap(context, attrs, defStyle, 0), attrs, defStyle);
        applyStyle(attrs, defStyle, 0);
    }
}
