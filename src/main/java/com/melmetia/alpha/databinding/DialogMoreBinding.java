/*
 * Binds the dialog_more layout, a ConstraintLayout with two text views. The inflate overloads
 * inflate the layout and pass its root to bind. Bind looks up both text views and constructs the
 * binding only if each is found.
 */
package com.melmetia.alpha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melmetia.alpha.R;

public final class DialogMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvActiveCitD;

  @NonNull
  public final TextView tvVoteD;

  private DialogMoreBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvActiveCitD,
      @NonNull TextView tvVoteD) {
    this.rootView = rootView;
    this.tvActiveCitD = tvActiveCitD;
    this.tvVoteD = tvVoteD;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params here; it receives the root through addView when
    // attachToParent is true, so it must not be null then.
    View root = inflater.inflate(R.layout.dialog_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMoreBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order: if tvActiveCitD is found but tvVoteD is not, id holds
    // R.id.tvVoteD at the break and the message names that view.
    missingId: {
      id = R.id.tvActiveCitD;
      TextView tvActiveCitD = rootView.findViewById(id);
      if (tvActiveCitD == null) {
        break missingId;
      }

      id = R.id.tvVoteD;
      TextView tvVoteD = rootView.findViewById(id);
      if (tvVoteD == null) {
        break missingId;
      }

      return new DialogMoreBinding((ConstraintLayout) rootView, tvActiveCitD, tvVoteD);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
