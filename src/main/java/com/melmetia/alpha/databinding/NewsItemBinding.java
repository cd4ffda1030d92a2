/*
 * Gives typed access to the views of one news item layout: an image, a space, and title, announce
 * and description text views. inflate produces the view tree and passes its root to bind, which
 * resolves each child by ID in a fixed order and builds the binding only when all five are found.
 * A missing child ends binding with a NullPointerException naming that child's resource, so a
 * returned binding never holds null fields.
 */
package com.melmetia.alpha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melmetia.alpha.R;

public final class NewsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivNewsTop;

  @NonNull
  public final Space spaceNewsTop;

  @NonNull
  public final TextView tvAnnounceTop;

  @NonNull
  public final TextView tvDescriptionTop;

  @NonNull
  public final TextView tvTitleTop;

  private NewsItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivNewsTop,
      @NonNull Space spaceNewsTop, @NonNull TextView tvAnnounceTop,
      @NonNull TextView tvDescriptionTop, @NonNull TextView tvTitleTop) {
    this.rootView = rootView;
    this.ivNewsTop = ivNewsTop;
    this.spaceNewsTop = spaceNewsTop;
    this.tvAnnounceTop = tvAnnounceTop;
    this.tvDescriptionTop = tvDescriptionTop;
    this.tvTitleTop = tvTitleTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only contributes layout parameters here; the view is added to it afterwards only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.news_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search so that breaking out of this block leaves the failing ID
    // behind; with ivNewsTop and spaceNewsTop present but tvAnnounceTop absent, the thrown message
    // names tvAnnounceTop.
    missingId: {
      id = R.id.ivNewsTop;
      ImageView ivNewsTop = (ImageView) rootView.findViewById(id);
      if (ivNewsTop == null) {
        break missingId;
      }

      id = R.id.spaceNewsTop;
      Space spaceNewsTop = (Space) rootView.findViewById(id);
      if (spaceNewsTop == null) {
        break missingId;
      }

      id = R.id.tvAnnounceTop;
      TextView tvAnnounceTop = (TextView) rootView.findViewById(id);
      if (tvAnnounceTop == null) {
        break missingId;
      }

      id = R.id.tvDescriptionTop;
      TextView tvDescriptionTop = (TextView) rootView.findViewById(id);
      if (tvDescriptionTop == null) {
        break missingId;
      }

      id = R.id.tvTitleTop;
      TextView tvTitleTop = (TextView) rootView.findViewById(id);
      if (tvTitleTop == null) {
        break missingId;
      }

      return new NewsItemBinding((ConstraintLayout) rootView, ivNewsTop, spaceNewsTop,
          tvAnnounceTop, tvDescriptionTop, tvTitleTop);
    }
    // getResourceName turns the numeric ID into its package-qualified resource name for the error
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
