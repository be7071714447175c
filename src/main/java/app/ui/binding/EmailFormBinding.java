/*
 * Holds the three views of the email form under a ScrollView root: an input, the Material layout
 * that wraps it and a submit button. inflate builds the layout detached, attaches it when asked
 * and hands the root to bind. bind looks the views up in order and throws on the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class EmailFormBinding {
	private final ScrollView rootView;
	public final TextInputEditText emailInput;
	public final TextInputLayout emailLayout;
	public final Button submitButton;

	private EmailFormBinding(ScrollView rootView, TextInputEditText emailInput, TextInputLayout emailLayout, Button submitButton) {
		this.rootView = rootView;this.emailInput = emailInput;this.emailLayout = emailLayout;this.submitButton = submitButton;
	}

	public static EmailFormBinding bind(View view) {
		TextInputEditText emailInput;
		TextInputLayout emailLayout;
		Button submitButton;
		int id;
		// Stops at the first missing view, leaving its id in 'id'
		do {
		// If the input is absent, id still equals emailFormInputId when the loop breaks, so the
		// message names that entry and the two later lookups never run.
		emailInput = (TextInputEditText) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.emailFormInputId);
		if (emailInput == null) { break; }
		emailLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.emailFormLayoutId);
		if (emailLayout == null) { break; }
		submitButton = (Button) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.submitButtonId);
		if (submitButton == null) { break; }
		return new EmailFormBinding((ScrollView) view, emailInput, emailLayout, submitButton);
		} while (false);
		String missingId = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + missingId);
	}

	public static EmailFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Passing parent with attachToRoot false lets the inflater size the root from parent's
		// layout params without adding it. The addView below adds it only on request.
		View root = inflater.inflate(app.resources.LayoutIds.layoutEmailForm, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public ScrollView getRoot() {
		return rootView;
	}
}
