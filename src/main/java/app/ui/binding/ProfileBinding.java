/*
 * Binds the profile layout's name and email texts, avatar image and edit button under a ScrollView
 * root. bind resolves them in that order and throws a NullPointerException naming the first
 * missing id. inflate inflates the layout, attaches it when requested and passes the root to bind.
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

public final class ProfileBinding {
	private final ScrollView rootView;
	public final TextView nameText;
	public final TextView emailText;
	public final ImageView avatarImage;
	public final Button editButton;

	private ProfileBinding(ScrollView rootView, TextView nameText, TextView emailText, ImageView avatarImage, Button editButton) {
		// Set once here. Because bind calls this only after four successful lookups, all four
		// views are non-null.
		this.rootView = rootView;this.nameText = nameText;this.emailText = emailText;this.avatarImage = avatarImage;this.editButton = editButton;
	}

	public static ProfileBinding bind(View view) {
		TextView nameText;
		TextView emailText;
		ImageView avatarImage;
		Button editButton;
		int id;
		// Stops at the first missing view, leaving its id in 'id'
		do {
		nameText = (TextView) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.profileNameTextId);
		if (nameText == null) { break; }
		emailText = (TextView) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.profileEmailTextId);
		if (emailText == null) { break; }
		// Reaching this lookup means both text views were found. If the avatar is absent, id holds
		// avatarImageId and the message names it.
		avatarImage = (ImageView) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.avatarImageId);
		if (avatarImage == null) { break; }
		editButton = (Button) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.editButtonId);
		if (editButton == null) { break; }
		return new ProfileBinding((ScrollView) view, nameText, emailText, avatarImage, editButton);
		} while (false);
		String missingId = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + missingId);
	}

	public static ProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(app.resources.LayoutIds.layoutProfile, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Returns the same ScrollView that bind cast from its argument.
	 */
	public ScrollView getRoot() {
		return rootView;
	}
}
