/*
 * Binds a title and two rows of text and icon views that are inflated straight into a caller's
 * ViewGroup. inflateInto attaches LayoutIds.textRows to parent and then binds parent, so root is
 * the parent itself and the seven fields are found among its descendants. bind throws a
 * NullPointerException naming the first of the seven ids it fails to find. root is kept as a plain
 * View with no getter.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class TextRowsBinding {
    private final View root;

    /**
     * Found under ViewIds.rowsTitle.
     */
    public final TextView titleText;

    public final LinearLayout firstRow;

    public final TextView firstText;

    public final LinearLayout secondRow;

    public final ImageView iconImage;

    public final TextView firstValue;

    public final TextView secondValue;

    private TextRowsBinding(View rootView, TextView titleText, LinearLayout firstRow,
            TextView firstText, LinearLayout secondRow, ImageView iconImage, TextView firstValue,
            TextView secondValue) {
        this.root = rootView;
        this.titleText = titleText;
        this.firstRow = firstRow;
        this.firstText = firstText;
        this.secondRow = secondRow;
        this.iconImage = iconImage;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    /**
     * parent is mandatory because the layout is attached to it and then bound through it. The null
     * check runs before any inflation takes place.
     */
    public static TextRowsBinding inflateInto(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent, this inflate overload attaches the inflated views, so no
        // separate addView is needed.
        inflater.inflate(LayoutIds.textRows, parent);
        return bind(parent);
    }

    public static TextRowsBinding bind(View rootView) {
        int id;
        missingId: {
            // The lookups run in this order: title, first row, first text, second row, icon, then
            // the two values. That order decides which id a failure reports.
            id = ViewIds.rowsTitle;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.firstRow;
            LinearLayout firstRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (firstRow == null) {
                break missingId;
            }

            id = ViewIds.firstText;
            TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = ViewIds.secondRow;
            LinearLayout secondRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (secondRow == null) {
                break missingId;
            }

            id = ViewIds.iconImage;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ViewIds.firstValue;
            TextView firstValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstValue == null) {
                break missingId;
            }

            id = ViewIds.secondValue;
            TextView secondValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondValue == null) {
                break missingId;
            }

            return new TextRowsBinding(rootView, titleText, firstRow, firstText, secondRow,
                    iconImage, firstValue, secondValue);
        }
        // Example: if the title and first row are found but firstText is absent, id is left at
        // ViewIds.firstText when control reaches here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
