/*
 * Gives typed access to a pass list item whose root is a CardView, exposing that card together
 * with an icon and two text views. bind treats the root itself as cvPass and then looks up the
 * three children by ID, throwing a NullPointerException naming the first one missing.
 */
package com.melmetia.alpha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.melmetia.alpha.R;

public final class PassItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cvPass;

  @NonNull
  public final ImageView iconPass;

  @NonNull
  public final TextView tvPass;

  @NonNull
  public final TextView tvTypePass;

  private PassItemBinding(@NonNull CardView rootView, @NonNull CardView cvPass,
      @NonNull ImageView iconPass, @NonNull TextView tvPass, @NonNull TextView tvTypePass) {
    this.rootView = rootView;
    this.cvPass = cvPass;
    this.iconPass = iconPass;
    this.tvPass = tvPass;
    this.tvTypePass = tvTypePass;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PassItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PassItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only layout parameters; the root is added to it below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.pass_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PassItemBinding bind(@NonNull View rootView) {
    // The card field is the root view itself, so cvPass and getRoot return the same object; this
    // cast also fails with ClassCastException before any lookup if the root is not a CardView.
    CardView cvPass = (CardView) rootView;

    int id;
    // The IDs are tried in the order iconPass, tvPass, tvTypePass, and id keeps the last one tried
    // so the error can name it.
    missingId: {
      id = R.id.iconPass;
      ImageView iconPass = (ImageView) rootView.findViewById(id);
      if (iconPass == null) {
        break missingId;
      }

      id = R.id.tvPass;
      TextView tvPass = (TextView) rootView.findViewById(id);
      if (tvPass == null) {
        break missingId;
      }

      id = R.id.tvTypePass;
      TextView tvTypePass = (TextView) rootView.findViewById(id);
      if (tvTypePass == null) {
        break missingId;
      }

      return new PassItemBinding((CardView) rootView, cvPass, iconPass, tvPass, tvTypePass);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
