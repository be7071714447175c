/*
 * Binds the onboarding layout under a ScrollView root: the pager and its RelativeLayout container,
 * skip and next buttons, a page dots indicator and a page image. bind runs six checked lookups in
 * order and builds the holder only when all of them succeed. Otherwise it throws, naming the first
 * missing id. inflate inflates the layout, optionally attaches it and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

/**
 * Holds the views of the onboarding layout, including its plusDialogViewPager and page dots indicator.
 */
public final class OnboardingBinding {
	private final ScrollView rootView;
	public final ViewPager2 plusDialogViewPager;
	public final RelativeLayout pagerLayout;
	public final Button skipButton;
	public final Button nextButton;
	public final DotsIndicator pageIndicator;
	public final ImageView pageImage;

	private OnboardingBinding(ScrollView rootView, ViewPager2 plusDialogViewPager, RelativeLayout pagerLayout, Button skipButton, Button nextButton, DotsIndicator pageIndicator, ImageView pageImage) {
		// Called only from bind with six non-null views, so callers may use every field without a
		// null check.
		this.rootView = rootView;this.plusDialogViewPager = plusDialogViewPager;this.pagerLayout = pagerLayout;this.skipButton = skipButton;this.nextButton = nextButton;this.pageIndicator = pageIndicator;this.pageImage = pageImage;
	}

	public static OnboardingBinding bind(View view) {
		ViewPager2 plusDialogViewPager;
		RelativeLayout pagerLayout;
		Button skipButton;
		Button nextButton;
		DotsIndicator pageIndicator;
		ImageView pageImage;
		int id;
		// Stops at the first missing view, leaving its id in 'id'
		do {
		// The pager field is filled from pagerId. This is the first lookup, so a layout without a
		// pager fails before the other five are tried.
		plusDialogViewPager = (ViewPager2) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.pagerId);
		if (plusDialogViewPager == null) { break; }
		pagerLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.pagerLayoutId);
		if (pagerLayout == null) { break; }
		skipButton = (Button) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.skipButtonId);
		if (skipButton == null) { break; }
		nextButton = (Button) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.nextButtonId);
		if (nextButton == null) { break; }
		// The dots indicator is a class from a separate library. The cast fails with
		// ClassCastException if the layout holds another view type under pageIndicatorId.
		pageIndicator = (DotsIndicator) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.pageIndicatorId);
		if (pageIndicator == null) { break; }
		pageImage = (ImageView) ViewBindings.findChildViewById(view, id = app.resources.ViewIds.pageImageId);
		if (pageImage == null) { break; }
		return new OnboardingBinding((ScrollView) view, plusDialogViewPager, pagerLayout, skipButton, nextButton, pageIndicator, pageImage);
		} while (false);
		String missingId = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + missingId);
	}

	public static OnboardingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Inflating against parent without attaching keeps the root's layout params suited to
		// parent. addView then attaches it only when attachToParent is true.
		View root = inflater.inflate(app.resources.LayoutIds.layoutOnboarding, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public ScrollView getRoot() {
		return rootView;
	}
}
