/*
 * Wraps the item_header_pass_used layout: a ConstraintLayout root with an arrow image and a title
 * text view. bind resolves both children by id and either returns a binding holding them or
 * throws, naming the first one not found.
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

public final class ItemHeaderPassUsedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivArrowHeader;

  @NonNull
  public final TextView tvTitlePassItemHUsed;

  private ItemHeaderPassUsedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivArrowHeader, @NonNull TextView tvTitlePassItemHUsed) {
    this.rootView = rootView;
    this.ivArrowHeader = ivArrowHeader;
    this.tvTitlePassItemHUsed = tvTitlePassItemHUsed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderPassUsedBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderPassUsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied here rather than by the inflater, so the returned binding always
    // wraps the inflated root. With true and a null parent, addView throws.
    View root = inflater.inflate(R.layout.item_header_pass_used, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeaderPassUsedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If ivArrowHeader is missing the block exits at once and tvTitlePassItemHUsed is never looked
    // up. The message therefore names ivArrowHeader even when both views are absent.
    missingId: {
      id = R.id.ivArrowHeader;
      ImageView ivArrowHeader = rootView.findViewById(id);
      if (ivArrowHeader == null) {
        break missingId;
      }

      id = R.id.tvTitlePassItemHUsed;
      TextView tvTitlePassItemHUsed = rootView.findViewById(id);
      if (tvTitlePassItemHUsed == null) {
        break missingId;
      }

      return new ItemHeaderPassUsedBinding((ConstraintLayout) rootView, ivArrowHeader,
          tvTitlePassItemHUsed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
