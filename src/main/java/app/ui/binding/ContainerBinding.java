/*
 * Wraps the container layout, a ScrollView root with one LinearLayout content child found by id.
 * inflate builds the layout and hands its root to bind. bind either returns a holder with a
 * non-null child or throws a NullPointerException naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBindings;

public final class ContainerBinding {
	private final ScrollView rootView;
	public final LinearLayout contentLayout;

	private ContainerBinding(ScrollView rootView, LinearLayout contentLayout) {
		this.rootView = rootView;this.contentLayout = contentLayout;
	}

	public static ContainerBinding bind(View view) {
		LinearLayout contentLayout;
		int id;
		// Stops at the first missing view, leaving its id in 'id'
		do {
		contentLayout = (LinearLayout) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.containerContentLayoutId);
		if (contentLayout == null) { break; }
		return new ContainerBinding((ScrollView) view, contentLayout);
		} while (false);
		String missingId = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + missingId);
	}

	public static ContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Passing parent with attachToRoot false lets the inflater build layout params for parent
		// without adding the view. The addView below attaches it only when asked.
		View root = inflater.inflate(app.resources.LayoutIds.layoutContainer, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public ScrollView getRoot() {
		return rootView;
	}
}
