/*
 * Wraps a layout holding only a circular progress indicator inside a FrameLayout root. bind
 * resolves the indicator by id and throws a NullPointerException naming that id when it is absent.
 * inflate inflates the layout, attaches it to parent only on request and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ProgressBinding {
	private final FrameLayout rootView;
	public final CircularProgressIndicator progressIndicator;

	private ProgressBinding(FrameLayout rootView, CircularProgressIndicator progressIndicator) {
		this.rootView = rootView;this.progressIndicator = progressIndicator;
	}

	public static ProgressBinding bind(View view) {
		CircularProgressIndicator progressIndicator;
		int id;
		// Stops at the first missing view, leaving its id in 'id'
		do {
		// With a single lookup, a failure can only report progressOnlyIndicatorId.
		progressIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.progressOnlyIndicatorId);
		if (progressIndicator == null) { break; }
		// The root must be a FrameLayout; any other root type throws ClassCastException here.
		return new ProgressBinding((FrameLayout) view, progressIndicator);
		} while (false);
		String missingId = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + missingId);
	}

	public static ProgressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(app.resources.LayoutIds.layoutProgress, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public FrameLayout getRoot() {
		return rootView;
	}
}
