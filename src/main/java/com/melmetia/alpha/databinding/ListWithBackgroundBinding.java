/*
 * Exposes the list_with_background layout: a FrameLayout root holding a progress bar and a
 * RecyclerView. The inflate overloads build the tree and call bind. bind looks up both children by
 * id and either returns them in a binding or throws.
 */
package com.melmetia.alpha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melmetia.alpha.R;

public final class ListWithBackgroundBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerWithBack;

  private ListWithBackgroundBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progress, @NonNull RecyclerView recyclerWithBack) {
    this.rootView = rootView;
    this.progress = progress;
    this.recyclerWithBack = recyclerWithBack;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListWithBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListWithBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. Adding the root to it is left to attachToParent,
    // which requires the parent to be non-null.
    View root = inflater.inflate(R.layout.list_with_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListWithBackgroundBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // progress is looked up first, so if both children are missing the message names progress.
    missingId: {
      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recyclerWithBack;
      RecyclerView recyclerWithBack = rootView.findViewById(id);
      if (recyclerWithBack == null) {
        break missingId;
      }

      // The root must be a FrameLayout. Any other root type throws ClassCastException after both
      // lookups succeed.
      return new ListWithBackgroundBinding((FrameLayout) rootView, progress, recyclerWithBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
