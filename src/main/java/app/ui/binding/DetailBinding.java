/*
 * Binds five views of the detail layout to fields of an immutable holder under a ScrollView root:
 * an image, a text, two buttons and a footer text. bind looks them up one by one in a fixed order
 * and gives up at the first absent view with a NullPointerException naming that id. inflate builds
 * the layout and then delegates to bind, so both routes produce the same checked holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

public final class DetailBinding {
	private final ScrollView rootView;
	public final ImageView dialogImageView;
	public final TextView descriptionText;
	public final Button primaryButton;
	public final Button secondaryButton;
	public final TextView footerText;

	private DetailBinding(ScrollView rootView, ImageView dialogImageView, TextView descriptionText, Button primaryButton, Button secondaryButton, TextView footerText) {
		// Only bind calls this constructor, and only after every lookup returned non-null, so no
		// public field is ever null.
		this.rootView = rootView;this.dialogImageView = dialogImageView;this.descriptionText = descriptionText;this.primaryButton = primaryButton;this.secondaryButton = secondaryButton;this.footerText = footerText;
	}

	public static DetailBinding bind(View view) {
		ImageView dialogImageView;
		TextView descriptionText;
		Button primaryButton;
		Button secondaryButton;
		TextView footerText;
		int id;
		// Stops at the first missing view, leaving its id in 'id'
		do {
		dialogImageView = (ImageView) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.heroImageId);
		if (dialogImageView == null) { break; }
		// The description is looked up under textViewId, the same id RadioFormBinding reads as its
		// title.
		descriptionText = (TextView) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.textViewId);
		if (descriptionText == null) { break; }
		primaryButton = (Button) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.primaryButtonId);
		if (primaryButton == null) { break; }
		secondaryButton = (Button) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.secondaryButtonId);
		if (secondaryButton == null) { break; }
		footerText = (TextView) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.footerTextId);
		if (footerText == null) { break; }
		// The cast requires view to be a ScrollView. Any other root type ends in
		// ClassCastException rather than the NullPointerException below.
		return new DetailBinding((ScrollView) view, dialogImageView, descriptionText, primaryButton, secondaryButton, footerText);
		} while (false);
		// getResourceName turns the int id into its full resource name, so the message shows a
		// readable name rather than a bare number.
		String missingId = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + missingId);
	}

	public static DetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(app.resources.LayoutIds.layoutDetail, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public ScrollView getRoot() {
		return rootView;
	}
}
