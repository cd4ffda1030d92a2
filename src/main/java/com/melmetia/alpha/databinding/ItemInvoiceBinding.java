/*
 * Turns the item_invoice layout into typed fields: a ConstraintLayout root with a pay button, a
 * barrier, a plain divider view, and sum and title text views. Both inflate overloads produce the
 * tree and delegate to bind. bind resolves all five children by id, in field order, before the
 * private constructor stores them.
 */
package com.melmetia.alpha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melmetia.alpha.R;

public final class ItemInvoiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton bPayInvoice;

  @NonNull
  public final Barrier barrierInvoice;

  /**
   * Typed as plain View, so any view class found under that id is accepted.
   */
  @NonNull
  public final View dividerInvoice;

  @NonNull
  public final TextView tvSumInvoice;

  @NonNull
  public final TextView tvTitleInvoice;

  private ItemInvoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton bPayInvoice, @NonNull Barrier barrierInvoice,
      @NonNull View dividerInvoice, @NonNull TextView tvSumInvoice,
      @NonNull TextView tvTitleInvoice) {
    this.rootView = rootView;
    this.bPayInvoice = bPayInvoice;
    this.barrierInvoice = barrierInvoice;
    this.dividerInvoice = dividerInvoice;
    this.tvSumInvoice = tvSumInvoice;
    this.tvTitleInvoice = tvTitleInvoice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the inflater returns the new root, which bind needs.
    // The parent, when given, only supplies layout params, and a true attachToParent with a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.item_invoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInvoiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks here with id set to that view's id. With bPayInvoice and
    // barrierInvoice found but dividerInvoice missing, id is R.id.dividerInvoice and the two text
    // views are not searched.
    missingId: {
      id = R.id.bPayInvoice;
      AppCompatButton bPayInvoice = rootView.findViewById(id);
      if (bPayInvoice == null) {
        break missingId;
      }

      id = R.id.barrierInvoice;
      Barrier barrierInvoice = rootView.findViewById(id);
      if (barrierInvoice == null) {
        break missingId;
      }

      id = R.id.dividerInvoice;
      View dividerInvoice = rootView.findViewById(id);
      if (dividerInvoice == null) {
        break missingId;
      }

      id = R.id.tvSumInvoice;
      TextView tvSumInvoice = rootView.findViewById(id);
      if (tvSumInvoice == null) {
        break missingId;
      }

      id = R.id.tvTitleInvoice;
      TextView tvTitleInvoice = rootView.findViewById(id);
      if (tvTitleInvoice == null) {
        break missingId;
      }

      // Only reached when all five lookups returned non-null. The root cast can still fail if the
      // view passed to bind is not a ConstraintLayout.
      return new ItemInvoiceBinding((ConstraintLayout) rootView, bPayInvoice, barrierInvoice,
          dividerInvoice, tvSumInvoice, tvTitleInvoice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
