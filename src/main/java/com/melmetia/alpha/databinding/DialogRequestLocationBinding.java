/*
 * Binds the dialog_request_location layout, a RelativeLayout whose only checked child is the pbLoc
 * progress bar. Both inflate overloads lead to bind, which throws if that bar is absent.
 */
package com.melmetia.alpha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melmetia.alpha.R;

public final class DialogRequestLocationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pbLoc;

  private DialogRequestLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar pbLoc) {
    this.rootView = rootView;
    this.pbLoc = pbLoc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRequestLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRequestLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps layout params from parent; the root is then added to
    // parent only when attachToParent is set.
    View root = inflater.inflate(R.layout.dialog_request_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRequestLocationBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup there is only one possible name in the error, but the root must also be a
    // RelativeLayout or the cast on return throws ClassCastException.
    missingId: {
      id = R.id.pbLoc;
      ProgressBar pbLoc = rootView.findViewById(id);
      if (pbLoc == null) {
        break missingId;
      }

      return new DialogRequestLocationBinding((RelativeLayout) rootView, pbLoc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
