/*
 * Binds the progress table layout under a ScrollView root: a title, a content LinearLayout, a
 * TableLayout with two label texts, a circular progress indicator, two buttons, and a footer
 * LinearLayout with its text. bind performs ten lookups in a fixed order and constructs the holder
 * only when every one returns a view. The first null ends the loop, and the resulting exception
 * names that id. inflate inflates the layout, attaches it on request and relies on bind for the
 * checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ProgressTableBinding {
	private final ScrollView rootView;
	public final TextView titleText;
	public final LinearLayout contentLayout;
	public final TableLayout dataTable;
	public final TextView tableHeader;
	public final TextView labelTwo;
	public final CircularProgressIndicator progressIndicator;
	public final Button primaryButton;
	public final Button secondaryButton;
	public final LinearLayout footerLayout;
	public final TextView footerText;

	private ProgressTableBinding(ScrollView rootView, TextView titleText, LinearLayout contentLayout, TableLayout dataTable, TextView tableHeader, TextView labelTwo, CircularProgressIndicator progressIndicator, Button primaryButton, Button secondaryButton, LinearLayout footerLayout, TextView footerText) {
		// Only bind invokes this constructor, after all ten checks, so each public field is
		// non-null for the holder's lifetime.
		this.rootView = rootView;this.titleText = titleText;this.contentLayout = contentLayout;this.dataTable = dataTable;this.tableHeader = tableHeader;this.labelTwo = labelTwo;this.progressIndicator = progressIndicator;this.primaryButton = primaryButton;this.secondaryButton = secondaryButton;this.footerLayout = footerLayout;this.footerText = footerText;
	}

	public static ProgressTableBinding bind(View view) {
		TextView titleText;
		LinearLayout contentLayout;
		TableLayout dataTable;
		TextView tableHeader;
		TextView labelTwo;
		CircularProgressIndicator progressIndicator;
		Button primaryButton;
		Button secondaryButton;
		LinearLayout footerLayout;
		TextView footerText;
		int id;
		// Stops at the first missing view, leaving its id in 'id'
		do {
		titleText = (TextView) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.tableTitleTextId);
		if (titleText == null) { break; }
		contentLayout = (LinearLayout) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.tableContentLayoutId);
		if (contentLayout == null) { break; }
		dataTable = (TableLayout) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.dataTableId);
		if (dataTable == null) { break; }
		// The tableHeader field is read from labelOneId, paired with labelTwo just below.
		tableHeader = (TextView) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.labelOneId);
		if (tableHeader == null) { break; }
		labelTwo = (TextView) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.labelTwoId);
		if (labelTwo == null) { break; }
		// This indicator is looked up under progressIndicatorId, not the progressOnlyIndicatorId
		// that ProgressBinding uses.
		progressIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.progressIndicatorId);
		if (progressIndicator == null) { break; }
		primaryButton = (Button) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.tablePrimaryButtonId);
		if (primaryButton == null) { break; }
		secondaryButton = (Button) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.tableSecondaryButtonId);
		if (secondaryButton == null) { break; }
		// Example: if the footer layout is absent, the eight views already found are discarded and
		// id holds tableFooterLayoutId. footerText is never looked up, so a second gap would not
		// be reported.
		footerLayout = (LinearLayout) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.tableFooterLayoutId);
		if (footerLayout == null) { break; }
		footerText = (TextView) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.tableFooterTextId);
		if (footerText == null) { break; }
		return new ProgressTableBinding((ScrollView) view, titleText, contentLayout, dataTable, tableHeader, labelTwo, progressIndicator, primaryButton, secondaryButton, footerLayout, footerText);
		} while (false);
		String missingId = view.getResources().getResourceName(id);
		// Only one missing id is reported per call. Fixing it and binding again may surface the
		// next one in lookup order.
		throw new NullPointerException("Missing required view with ID: " + missingId);
	}

	public static ProgressTableBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(app.resources.LayoutIds.layoutProgressTable, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public ScrollView getRoot() {
		return rootView;
	}
}
