/*
 * Wraps the protected dialog layout, which consists of a single EditText, and exposes it only
 * through getRoot, since no child views are bound.
 */
package com.melmetia.alpha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melmetia.alpha.R;

public final class ProtectedDialogBinding implements ViewBinding {
  @NonNull
  private final EditText rootView;

  private ProtectedDialogBinding(@NonNull EditText rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public EditText getRoot() {
    return rootView;
  }

  @NonNull
  public static ProtectedDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProtectedDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; adding the root to it happens below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.protected_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProtectedDialogBinding bind(@NonNull View rootView) {
    // bind performs no lookups: it rejects null with a NullPointerException named "rootView" and
    // otherwise casts, so a root that is not an EditText raises ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ProtectedDialogBinding((EditText) rootView);
  }
}
