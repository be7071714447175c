/*
 * Binds the list screen: a header text, a RecyclerView and a text for the empty state, all under a
 * LinearLayout root. bind checks each lookup in turn and throws a NullPointerException naming the
 * first missing id. inflate inflates the layout and routes through bind, so the returned holder
 * always has every view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

public final class ListScreenBinding {
	private final LinearLayout rootView;
	public final TextView headerText;
	public final RecyclerView recyclerList;
	public final TextView emptyText;

	private ListScreenBinding(LinearLayout rootView, TextView headerText, RecyclerView recyclerList, TextView emptyText) {
		this.rootView = rootView;this.headerText = headerText;this.recyclerList = recyclerList;this.emptyText = emptyText;
	}

	public static ListScreenBinding bind(View view) {
		TextView headerText;
		RecyclerView recyclerList;
		TextView emptyText;
		int id;
		// Stops at the first missing view, leaving its id in 'id'
		do {
		headerText = (TextView) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.headerTextId);
		if (headerText == null) { break; }
		recyclerList = (RecyclerView) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.recyclerListId);
		if (recyclerList == null) { break; }
		// The empty-state text is found under footerTextId, the id that other bindings here expose
		// as footerText.
		emptyText = (TextView) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.footerTextId);
		if (emptyText == null) { break; }
		return new ListScreenBinding((LinearLayout) view, headerText, recyclerList, emptyText);
		} while (false);
		String missingId = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + missingId);
	}

	public static ListScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(app.resources.LayoutIds.layoutListScreen, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Returns the root as a LinearLayout, unlike most bindings here, because bind cast the view to
	 * that type.
	 */
	public LinearLayout getRoot() {
		return rootView;
	}
}
