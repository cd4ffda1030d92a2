/*
 * Provides typed fields for the item_old_invoice layout: a ConstraintLayout root with a barrier, a
 * divider view, and sum, time and title text views. bind looks up each child once and either
 * returns a binding with five non-null fields or throws, so no field needs a null check later.
 */
package com.melmetia.alpha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melmetia.alpha.R;

public final class ItemOldInvoiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierInvoiceOld;

  @NonNull
  public final View dividerInvoiceOld;

  @NonNull
  public final TextView tvSumInvoiceOld;

  @NonNull
  public final TextView tvTimeOld;

  @NonNull
  public final TextView tvTitleInvoiceOld;

  private ItemOldInvoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierInvoiceOld, @NonNull View dividerInvoiceOld,
      @NonNull TextView tvSumInvoiceOld, @NonNull TextView tvTimeOld,
      @NonNull TextView tvTitleInvoiceOld) {
    this.rootView = rootView;
    this.barrierInvoiceOld = barrierInvoiceOld;
    this.dividerInvoiceOld = dividerInvoiceOld;
    this.tvSumInvoiceOld = tvSumInvoiceOld;
    this.tvTimeOld = tvTimeOld;
    this.tvTitleInvoiceOld = tvTitleInvoiceOld;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The child fields are this view or its descendants, since findViewById also matches the view
    // it is called on.
    return rootView;
  }

  @NonNull
  public static ItemOldInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOldInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching keeps the returned view as the inflated root.
    // attachToParent then adds it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_old_invoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOldInvoiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With tvTimeOld missing, the barrier, divider and sum were found, id is R.id.tvTimeOld and
    // tvTitleInvoiceOld is skipped, so the message names tvTimeOld.
    missingId: {
      id = R.id.barrierInvoiceOld;
      Barrier barrierInvoiceOld = rootView.findViewById(id);
      if (barrierInvoiceOld == null) {
        break missingId;
      }

      id = R.id.dividerInvoiceOld;
      View dividerInvoiceOld = rootView.findViewById(id);
      if (dividerInvoiceOld == null) {
        break missingId;
      }

      id = R.id.tvSumInvoiceOld;
      TextView tvSumInvoiceOld = rootView.findViewById(id);
      if (tvSumInvoiceOld == null) {
        break missingId;
      }

      id = R.id.tvTimeOld;
      TextView tvTimeOld = rootView.findViewById(id);
      if (tvTimeOld == null) {
        break missingId;
      }

      id = R.id.tvTitleInvoiceOld;
      TextView tvTitleInvoiceOld = rootView.findViewById(id);
      if (tvTitleInvoiceOld == null) {
        break missingId;
      }

      return new ItemOldInvoiceBinding((ConstraintLayout) rootView, barrierInvoiceOld,
          dividerInvoiceOld, tvSumInvoiceOld, tvTimeOld, tvTitleInvoiceOld);
    }
    // getResourceName throws Resources.NotFoundException instead if the id is not in the view's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
