/*
 * Binds a form made of a title text, a RadioGroup of options and a footer text under a ScrollView
 * root. bind finds the three views in order and throws on the first one absent. inflate inflates
 * the layout and routes through bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

public final class RadioFormBinding {
	private final ScrollView rootView;
	public final TextView titleText;
	public final TextView dialogMessage;
	public final RadioGroup optionGroup;
	public final TextView footerText;

	private RadioFormBinding(ScrollView rootView, TextView titleText, RadioGroup optionGroup, TextView footerText) {
		// dialogMessage is set to the same TextView as titleText. Both fields refer to one view,
		// so text set through either shows in the same place.
		this.rootView = rootView;this.titleText = titleText;this.dialogMessage = titleText;this.optionGroup = optionGroup;this.footerText = footerText;
	}

	public static RadioFormBinding bind(View view) {
		TextView titleText;
		RadioGroup optionGroup;
		TextView footerText;
		int id;
		// Stops at the first missing view, leaving its id in 'id'
		do {
		// The title comes from textViewId, the id DetailBinding reads as its description.
		titleText = (TextView) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.textViewId);
		if (titleText == null) { break; }
		optionGroup = (RadioGroup) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.optionGroupId);
		if (optionGroup == null) { break; }
		// footerTextId is also read by DetailBinding as its footer and by ListScreenBinding as its
		// empty-state text.
		footerText = (TextView) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.footerTextId);
		if (footerText == null) { break; }
		return new RadioFormBinding((ScrollView) view, titleText, optionGroup, footerText);
		} while (false);
		String missingId = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + missingId);
	}

	public static RadioFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(app.resources.LayoutIds.layoutRadioForm, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public ScrollView getRoot() {
		return rootView;
	}
}
