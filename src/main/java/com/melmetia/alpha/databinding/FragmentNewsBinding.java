/*
 * Wraps the fragment_news layout, whose root is itself a WebView, so bind does no child lookups
 * and the root and the webView field are the same object. The inflate overloads inflate that
 * layout and pass it to bind.
 */
package com.melmetia.alpha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melmetia.alpha.R;

public final class FragmentNewsBinding implements ViewBinding {

  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView webView;

  private FragmentNewsBinding(@NonNull WebView rootView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsBinding bind(@NonNull View rootView) {
    // Explicit check, because without child lookups a null root would otherwise get as far as the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails this cast with ClassCastException. No ID lookup is needed
    // because the WebView is the root.
    WebView webView = (WebView) rootView;

    return new FragmentNewsBinding((WebView) rootView, webView);
  }
}
