/*
 * Binds web_view, whose root is itself a WebView, so bind does no child lookups and has no
 * missing-view error; only a null or non-WebView root can fail.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.drareto.client.android.R;

public final class WebViewBinding {
  @NonNull
  private final WebView rootView;

  /**
   * The same WebView as rootView; bind passes the one cast root for both.
   */
  @NonNull
  public final WebView webView;

  private WebViewBinding(@NonNull WebView rootView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the WebView itself, and attaching happens only when requested, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at runtime, so this line fails early on null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a WebView throws ClassCastException here.
    WebView webView = (WebView) rootView;

    return new WebViewBinding(webView, webView);
  }
}
