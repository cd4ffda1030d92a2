/*
 * Binds the bus_header layout: two route text views, a swap icon, a date icon and three day text
 * views named today, tomorrow and afterTomorrow. The inflate overloads inflate the layout and
 * delegate to bind. Bind checks the seven children in declaration order and fails on the first
 * absent one. BusesFragmentBinding also calls bind on the header view it finds under its own root,
 * so this class serves both as a standalone binding and as a nested one.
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

public final class BusHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView afterTomorrow;

  @NonNull
  public final ImageView buttonSwap;

  @NonNull
  public final ImageView ivDate;

  @NonNull
  public final TextView routeFrom;

  @NonNull
  public final TextView routeTo;

  @NonNull
  public final TextView today;

  @NonNull
  public final TextView tomorrow;

  private BusHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView afterTomorrow,
      @NonNull ImageView buttonSwap, @NonNull ImageView ivDate, @NonNull TextView routeFrom,
      @NonNull TextView routeTo, @NonNull TextView today, @NonNull TextView tomorrow) {
    this.rootView = rootView;
    this.afterTomorrow = afterTomorrow;
    this.buttonSwap = buttonSwap;
    this.ivDate = ivDate;
    this.routeFrom = routeFrom;
    this.routeTo = routeTo;
    this.today = today;
    this.tomorrow = tomorrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here, and attaching happens through addView, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bus_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast on return requires rootView to be a ConstraintLayout, including when
   * BusesFragmentBinding passes in the view it found by the bhl id.
   */
  @NonNull
  public static BusHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first null; if routeFrom is missing, routeTo,
    // today and tomorrow are never searched and the error names routeFrom.
    missingId: {
      id = R.id.afterTomorrow;
      TextView afterTomorrow = rootView.findViewById(id);
      if (afterTomorrow == null) {
        break missingId;
      }

      id = R.id.buttonSwap;
      ImageView buttonSwap = rootView.findViewById(id);
      if (buttonSwap == null) {
        break missingId;
      }

      id = R.id.ivDate;
      ImageView ivDate = rootView.findViewById(id);
      if (ivDate == null) {
        break missingId;
      }

      id = R.id.routeFrom;
      TextView routeFrom = rootView.findViewById(id);
      if (routeFrom == null) {
        break missingId;
      }

      id = R.id.routeTo;
      TextView routeTo = rootView.findViewById(id);
      if (routeTo == null) {
        break missingId;
      }

      id = R.id.today;
      TextView today = rootView.findViewById(id);
      if (today == null) {
        break missingId;
      }

      id = R.id.tomorrow;
      TextView tomorrow = rootView.findViewById(id);
      if (tomorrow == null) {
        break missingId;
      }

      return new BusHeaderBinding((ConstraintLayout) rootView, afterTomorrow, buttonSwap, ivDate,
          routeFrom, routeTo, today, tomorrow);
    }
    // The numeric id is converted to its resource name, so the message shows the layout's id text,
    // such as one ending in "id/ivDate".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
