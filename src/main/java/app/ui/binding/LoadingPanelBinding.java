/*
 * Binds seven views of the loading panel beneath a ScrollView root: an icon, a title, three
 * buttons, a circular progress indicator and a status text. bind performs the seven lookups in
 * declaration order and throws at the first absent view, naming its resource. inflate inflates the
 * layout, attaches it only on request and delegates to bind. Fields are public and final, set once
 * by the private constructor.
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

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class LoadingPanelBinding {
	private final ScrollView rootView;
	public final ImageView iconImage;
	public final TextView titleText;
	public final Button firstButton;
	public final CircularProgressIndicator progressIndicator;
	public final Button secondButton;
	public final TextView statusText;
	public final Button thirdButton;

	private LoadingPanelBinding(ScrollView rootView, ImageView iconImage, TextView titleText, Button firstButton, CircularProgressIndicator progressIndicator, Button secondButton, TextView statusText, Button thirdButton) {
		// Reached only from bind after all seven checks pass, so each field refers to a found
		// child view.
		this.rootView = rootView;this.iconImage = iconImage;this.titleText = titleText;this.firstButton = firstButton;this.progressIndicator = progressIndicator;this.secondButton = secondButton;this.statusText = statusText;this.thirdButton = thirdButton;
	}

	public static LoadingPanelBinding bind(View view) {
		ImageView iconImage;
		TextView titleText;
		Button firstButton;
		CircularProgressIndicator progressIndicator;
		Button secondButton;
		TextView statusText;
		Button thirdButton;
		int id;
		// Stops at the first missing view, leaving its id in 'id'
		do {
		// The order matters only for the error. If both the icon and the status text are missing,
		// the message names iconImageId, because the loop breaks before statusTextId is ever
		// assigned to id.
		iconImage = (ImageView) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.iconImageId);
		if (iconImage == null) { break; }
		titleText = (TextView) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.loadingTitleTextId);
		if (titleText == null) { break; }
		firstButton = (Button) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.firstButtonId);
		if (firstButton == null) { break; }
		// The indicator is cast to a Material CircularProgressIndicator. Another widget type under
		// this id fails the cast with ClassCastException, not the missing-view error.
		progressIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.loadingProgressIndicatorId);
		if (progressIndicator == null) { break; }
		secondButton = (Button) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.secondButtonId);
		if (secondButton == null) { break; }
		statusText = (TextView) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.statusTextId);
		if (statusText == null) { break; }
		thirdButton = (Button) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.thirdButtonId);
		if (thirdButton == null) { break; }
		return new LoadingPanelBinding((ScrollView) view, iconImage, titleText, firstButton, progressIndicator, secondButton, statusText, thirdButton);
		} while (false);
		String missingId = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + missingId);
	}

	public static LoadingPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(app.resources.LayoutIds.layoutLoadingPanel, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Returns the ScrollView that bind received. It is the same object inflate added to parent
	 * when attachToParent was true.
	 */
	public ScrollView getRoot() {
		return rootView;
	}
}
