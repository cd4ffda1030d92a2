/*
 * Holds typed references to the views of the login layout so callers can reach the enter button,
 * phone field, progress bar and text views without repeated lookups. The inflate overloads build
 * the layout and hand its root to bind. bind finds every required child by ID and fails with a
 * NullPointerException naming the first one absent. Each reference is final and set once in the
 * private constructor, so a binding only exists when all seven child views were found.
 */
package com.melmetia.alpha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melmetia.alpha.R;

public final class LoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton bEnter;

  @NonNull
  public final AppCompatEditText editTextPhone;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tv7;

  @NonNull
  public final TextView tvInput;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOttageOmplex;

  private LoginBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton bEnter,
      @NonNull AppCompatEditText editTextPhone, @NonNull ProgressBar progressBar,
      @NonNull TextView tv7, @NonNull TextView tvInput, @NonNull TextView tvName,
      @NonNull TextView tvOttageOmplex) {
    this.rootView = rootView;
    this.bEnter = bEnter;
    this.editTextPhone = editTextPhone;
    this.progressBar = progressBar;
    this.tv7 = tv7;
    this.tvInput = tvInput;
    this.tvName = tvName;
    this.tvOttageOmplex = tvOttageOmplex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false lets a non-null parent supply layout parameters, while
    // attachment stays under the attachToParent flag, which adds the root itself on the next
    // lines.
    View root = inflater.inflate(R.layout.login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, and a miss breaks out of this labeled
    // block, so id still holds the ID that failed; for example, if bEnter and editTextPhone
    // resolve but progressBar does not, the message names the progressBar resource.
    missingId: {
      id = R.id.bEnter;
      AppCompatButton bEnter = (AppCompatButton) rootView.findViewById(id);
      if (bEnter == null) {
        break missingId;
      }

      id = R.id.editTextPhone;
      AppCompatEditText editTextPhone = (AppCompatEditText) rootView.findViewById(id);
      if (editTextPhone == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv7;
      TextView tv7 = (TextView) rootView.findViewById(id);
      if (tv7 == null) {
        break missingId;
      }

      id = R.id.tvInput;
      TextView tvInput = (TextView) rootView.findViewById(id);
      if (tvInput == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvСottageСomplex;
      TextView tvOttageOmplex = (TextView) rootView.findViewById(id);
      if (tvOttageOmplex == null) {
        break missingId;
      }

      // The root cast assumes the layout's top view is a ConstraintLayout; any other type raises
      // ClassCastException here.
      return new LoginBinding((ConstraintLayout) rootView, bEnter, editTextPhone, progressBar, tv7,
          tvInput, tvName, tvOttageOmplex);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
