/*
 * Binds the activity_webview layout, exposing the refresh button and its container, the progress
 * bar, vBlank and the WebView as typed fields. The inflate overloads create the tree from the
 * layout and pass the root to bind. Bind resolves the five children in a fixed order and builds
 * the object only when all are present. The root must itself be a LinearLayout, or the cast on
 * return throws ClassCastException.
 */
package com.melmetia.alpha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melmetia.alpha.R;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bRefresh;

  @NonNull
  public final LinearLayout llRefresh;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View vBlank;

  @NonNull
  public final WebView webView;

  private ActivityWebviewBinding(@NonNull LinearLayout rootView, @NonNull Button bRefresh,
      @NonNull LinearLayout llRefresh, @NonNull ProgressBar progressBar, @NonNull View vBlank,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.bRefresh = bRefresh;
    this.llRefresh = llRefresh;
    this.progressBar = progressBar;
    this.vBlank = vBlank;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With the one-argument overload, parent is null and attachToParent is false, so the root
    // comes back detached and without layout params taken from a parent.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    int id;
    // The search stops at the first null, so later ids are never looked up; if llRefresh is
    // missing, progressBar, vBlank and webView go unchecked and the error names llRefresh.
    missingId: {
      id = R.id.bRefresh;
      Button bRefresh = rootView.findViewById(id);
      if (bRefresh == null) {
        break missingId;
      }

      id = R.id.llRefresh;
      LinearLayout llRefresh = rootView.findViewById(id);
      if (llRefresh == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.vBlank;
      View vBlank = rootView.findViewById(id);
      if (vBlank == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityWebviewBinding((LinearLayout) rootView, bRefresh, llRefresh, progressBar,
          vBlank, webView);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so a missing
    // progressBar gives a message ending in "id/progressBar" rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
