/*
 * Binds the item_info layout to typed fields: a ConstraintLayout root with a call image and name
 * and position text views. bind looks up the three children by id, and the inflate overloads build
 * the tree first and then call bind.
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

public final class ItemInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clInfo;

  @NonNull
  public final ImageView ivCallInfo;

  @NonNull
  public final TextView tvNameInfo;

  @NonNull
  public final TextView tvPositionInfo;

  private ItemInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clInfo,
      @NonNull ImageView ivCallInfo, @NonNull TextView tvNameInfo,
      @NonNull TextView tvPositionInfo) {
    this.rootView = rootView;
    this.clInfo = clInfo;
    this.ivCallInfo = ivCallInfo;
    this.tvNameInfo = tvNameInfo;
    this.tvPositionInfo = tvPositionInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachment is left to the flag below, so a null
    // parent works only when attachToParent is false.
    View root = inflater.inflate(R.layout.item_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before id is assigned. id is read only after a break, and each break
      // follows an assignment.
      ConstraintLayout clInfo = (ConstraintLayout) rootView;

      id = R.id.ivCallInfo;
      ImageView ivCallInfo = rootView.findViewById(id);
      if (ivCallInfo == null) {
        break missingId;
      }

      id = R.id.tvNameInfo;
      TextView tvNameInfo = rootView.findViewById(id);
      if (tvNameInfo == null) {
        break missingId;
      }

      id = R.id.tvPositionInfo;
      TextView tvPositionInfo = rootView.findViewById(id);
      if (tvPositionInfo == null) {
        break missingId;
      }

      return new ItemInfoBinding((ConstraintLayout) rootView, clInfo, ivCallInfo, tvNameInfo,
          tvPositionInfo);
    }
    // Names the first missing child, for example tvNameInfo when the call image was found but the
    // name text view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
