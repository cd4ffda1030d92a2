/*
 * Gives typed access to the views of an old news list item: a divider, an image and three text
 * views. inflate builds the layout, and bind resolves each child by ID in the same order as the
 * fields. It stops at the first missing one and throws a NullPointerException that names its
 * resource. The divider is kept as a plain View, so its lookup needs no cast and any view type
 * with that ID is accepted.
 */
package com.melmetia.alpha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melmetia.alpha.R;

public final class OldNewsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivNewsOld;

  @NonNull
  public final TextView tvAnnounceOld;

  @NonNull
  public final TextView tvDescriptionOld;

  @NonNull
  public final TextView tvTitleOld;

  private OldNewsItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView ivNewsOld, @NonNull TextView tvAnnounceOld,
      @NonNull TextView tvDescriptionOld, @NonNull TextView tvTitleOld) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivNewsOld = ivNewsOld;
    this.tvAnnounceOld = tvAnnounceOld;
    this.tvDescriptionOld = tvDescriptionOld;
    this.tvTitleOld = tvTitleOld;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OldNewsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OldNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only shapes layout parameters; attachment happens on the
    // next lines when requested.
    View root = inflater.inflate(R.layout.old_news_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OldNewsItemBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the constructor call and leaves id set to the lookup that
    // returned null.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivNewsOld;
      ImageView ivNewsOld = (ImageView) rootView.findViewById(id);
      if (ivNewsOld == null) {
        break missingId;
      }

      id = R.id.tvAnnounceOld;
      TextView tvAnnounceOld = (TextView) rootView.findViewById(id);
      if (tvAnnounceOld == null) {
        break missingId;
      }

      id = R.id.tvDescriptionOld;
      TextView tvDescriptionOld = (TextView) rootView.findViewById(id);
      if (tvDescriptionOld == null) {
        break missingId;
      }

      id = R.id.tvTitleOld;
      TextView tvTitleOld = (TextView) rootView.findViewById(id);
      if (tvTitleOld == null) {
        break missingId;
      }

      // Casting the root requires the layout's top view to be a ConstraintLayout; otherwise a
      // ClassCastException is thrown.
      return new OldNewsItemBinding((ConstraintLayout) rootView, divider, ivNewsOld, tvAnnounceOld,
          tvDescriptionOld, tvTitleOld);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
