/*
 * Binds the web_view2 layout: a LinearLayout root holding a WebView, a view under the overlay id
 * and an included image layout. inflate inflates the tree without attaching it and passes it to
 * bind. bind finds the three children in order and wraps the include in RelativeImageBinding. A
 * missing child stops bind with a NullPointerException naming that id; otherwise every field is
 * set once and never changes.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ViewIds;
import app.resources.LayoutIds;

/**
 * View binding for {@code layout/web_view2.xml}.
 */
public final class WebPageBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Taken from web_view, the first lookup.
   */
  @NonNull
  public final WebView webView;

  /**
   * Taken from overlay and left as a plain View, so no cast can fail for it.
   */
  @NonNull
  public final View maxHeightView;

  /**
   * The include's own binding; the header's children are reached through it, not through this
   * class.
   */
  @NonNull
  public final RelativeImageBinding header;

  /**
   * Private, so instances come only from bind with all arguments already checked against null.
   */
  private WebPageBinding(@NonNull LinearLayout rootView, @NonNull WebView webView,
      @NonNull View maxHeightView, @NonNull RelativeImageBinding header) {
    this.rootView = rootView;
    this.webView = webView;
    this.maxHeightView = maxHeightView;
    this.header = header;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The parent only supplies layout parameters to the inflater. When attachToParent is true,
   * parent must not be null or addView throws.
   */
  @NonNull
  public static WebPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.web_view2, parent, false);
    if (attachToParent) {
      // Runs before bind, so a failed lookup leaves the view already attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebPageBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup, so the error names the first missing view.
    int id;
    missingId: {
      id = ViewIds.web_view;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = ViewIds.overlay;
      View maxHeightView = ViewBindings.findChildViewById(rootView, id);
      if (maxHeightView == null) {
        break missingId;
      }

      id = ViewIds.image_layout;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // image_layout is an include, so it is wrapped in its own binding rather than stored as a
      // view.
      RelativeImageBinding binding_imageBinding = RelativeImageBinding.bind(header);

      // Throws a ClassCastException unless rootView is the LinearLayout at the top of web_view2.
      return new WebPageBinding((LinearLayout) rootView, webView, maxHeightView, binding_imageBinding);
    }
    // Reached only through a break, with id naming the lookup that found nothing; for example,
    // overlay when the WebView exists but overlay does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
