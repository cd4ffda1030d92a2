/*
 * Binds the pass list header layout, whose only view is a TextView root, so tvTitlePassItemH and
 * getRoot return the same object.
 */
package com.melmetia.alpha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melmetia.alpha.R;

public final class PassItemHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvTitlePassItemH;

  private PassItemHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView tvTitlePassItemH) {
    this.rootView = rootView;
    this.tvTitlePassItemH = tvTitlePassItemH;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PassItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PassItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters; the root is added to it only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.pass_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PassItemHeaderBinding bind(@NonNull View rootView) {
    // With no children to look up, the only checks are this null test, which throws a
    // NullPointerException carrying "rootView", and the cast below, which throws
    // ClassCastException for a view that is not a TextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView tvTitlePassItemH = (TextView) rootView;

    return new PassItemHeaderBinding((TextView) rootView, tvTitlePassItemH);
  }
}
