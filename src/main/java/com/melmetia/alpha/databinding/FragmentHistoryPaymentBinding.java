/*
 * Binds the fragment_history_payment layout, a FrameLayout holding a NestedScrollView, a progress
 * bar, a RecyclerView and an empty-list text view. The inflate overloads inflate the layout and
 * pass the root to bind. Bind finds the four views in order and builds the binding only when all
 * are present. Each lookup searches the whole tree under the root, so a view is found however
 * deeply it is nested.
 */
package com.melmetia.alpha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melmetia.alpha.R;

public final class FragmentHistoryPaymentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NestedScrollView containerPayments;

  @NonNull
  public final ProgressBar pbPayments;

  @NonNull
  public final RecyclerView rvHistoryPayment;

  @NonNull
  public final TextView tvEmptyPayments;

  private FragmentHistoryPaymentBinding(@NonNull FrameLayout rootView,
      @NonNull NestedScrollView containerPayments, @NonNull ProgressBar pbPayments,
      @NonNull RecyclerView rvHistoryPayment, @NonNull TextView tvEmptyPayments) {
    this.rootView = rootView;
    this.containerPayments = containerPayments;
    this.pbPayments = pbPayments;
    this.rvHistoryPayment = rvHistoryPayment;
    this.tvEmptyPayments = tvEmptyPayments;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attachment out of the inflater, which still derives layout params from
    // parent; addView then attaches only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_history_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryPaymentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null: if pbPayments is missing, rvHistoryPayment and
    // tvEmptyPayments are never searched and the error names pbPayments.
    missingId: {
      id = R.id.containerPayments;
      NestedScrollView containerPayments = rootView.findViewById(id);
      if (containerPayments == null) {
        break missingId;
      }

      id = R.id.pbPayments;
      ProgressBar pbPayments = rootView.findViewById(id);
      if (pbPayments == null) {
        break missingId;
      }

      id = R.id.rvHistoryPayment;
      RecyclerView rvHistoryPayment = rootView.findViewById(id);
      if (rvHistoryPayment == null) {
        break missingId;
      }

      id = R.id.tvEmptyPayments;
      TextView tvEmptyPayments = rootView.findViewById(id);
      if (tvEmptyPayments == null) {
        break missingId;
      }

      return new FragmentHistoryPaymentBinding((FrameLayout) rootView, containerPayments, pbPayments,
          rvHistoryPayment, tvEmptyPayments);
    }
    // getResourceName maps the stored id to its package:type/entry name, so a missing empty-list
    // view gives a message ending in "id/tvEmptyPayments".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
