/*
 * Binds the login form under a ScrollView root: a title, email and password inputs each with their
 * Material wrapper layout, a content LinearLayout and a login button. bind looks up all seven
 * children in a fixed order, starting with the button, and throws a NullPointerException naming
 * the first one absent. inflate builds the layout and funnels through bind, so every holder it
 * returns is complete.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class LoginFormBinding {
	private final ScrollView rootView;
	public final Button loginButton;
	public final TextInputEditText emailInput;
	public final TextInputLayout emailLayout;
	public final LinearLayout contentLayout;
	public final TextView titleText;
	public final TextInputEditText passwordInput;
	public final TextInputLayout passwordLayout;

	private LoginFormBinding(ScrollView rootView, Button loginButton, TextInputEditText emailInput, TextInputLayout emailLayout, LinearLayout contentLayout, TextView titleText, TextInputEditText passwordInput, TextInputLayout passwordLayout) {
		// Only bind constructs instances, after all seven lookups succeed, so none of these
		// references is null.
		this.rootView = rootView;this.loginButton = loginButton;this.emailInput = emailInput;this.emailLayout = emailLayout;this.contentLayout = contentLayout;this.titleText = titleText;this.passwordInput = passwordInput;this.passwordLayout = passwordLayout;
	}

	public static LoginFormBinding bind(View view) {
		Button loginButton;
		TextInputEditText emailInput;
		TextInputLayout emailLayout;
		LinearLayout contentLayout;
		TextView titleText;
		TextInputEditText passwordInput;
		TextInputLayout passwordLayout;
		int id;
		// Stops at the first missing view, leaving its id in 'id'
		do {
		loginButton = (Button) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.loginButtonId);
		if (loginButton == null) { break; }
		// Example: if the button is found but the email input is not, id now holds
		// loginEmailInputId and the loop breaks. The button reference is dropped and the exception
		// names the email input.
		emailInput = (TextInputEditText) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.loginEmailInputId);
		if (emailInput == null) { break; }
		emailLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.loginEmailLayoutId);
		if (emailLayout == null) { break; }
		contentLayout = (LinearLayout) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.loginContentLayoutId);
		if (contentLayout == null) { break; }
		titleText = (TextView) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.loginTitleTextId);
		if (titleText == null) { break; }
		// Inputs are cast to TextInputEditText and wrappers to TextInputLayout. A plain EditText
		// or another container under these ids throws ClassCastException here.
		passwordInput = (TextInputEditText) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.loginPasswordInputId);
		if (passwordInput == null) { break; }
		passwordLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.loginPasswordLayoutId);
		if (passwordLayout == null) { break; }
		return new LoginFormBinding((ScrollView) view, loginButton, emailInput, emailLayout, contentLayout, titleText, passwordInput, passwordLayout);
		} while (false);
		String missingId = view.getResources().getResourceName(id);
		// Throws instead of returning null, so callers get either a full binding or an error
		// naming the first missing id.
		throw new NullPointerException("Missing required view with ID: " + missingId);
	}

	public static LoginFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(app.resources.LayoutIds.layoutLoginForm, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public ScrollView getRoot() {
		return rootView;
	}
}
